package mpi.client.trans;

import mpi.client.trans.base.IPayTrans;
import mpi.client.trans.imp.PayTrans;

/**
 *
 *<ul>
 * <p>Title: 银企直联接口转帐业务实现类工厂</p>
 * <p>Description: 	 银企直联接口IPayTrans接口实现类的工厂类
 *                    方法：IPayTrans getInstance(); 返回IPayTrans接口实现类的一个实例对象</p>
 *</ul>
 */

public class PayTransFactory {
    /**
     * 
     * <ul>
     * 获取IPayTrans接口实现类的对象
     * </ul>
     * 
     * @return 返回IPayTrans实现类的对象
     */
    public static IPayTrans getInstance()
    {
        // A new PayTrans is made on every call, so no state carries over between requests through
        // this factory.
        return new PayTrans();
    }
}
