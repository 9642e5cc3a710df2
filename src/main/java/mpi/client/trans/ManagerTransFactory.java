package mpi.client.trans;

import mpi.client.trans.base.IManagerTrans;
import mpi.client.trans.imp.ManagerTrans;

/**
 * 
 *<ul>
 * <p>Title: 转帐业务实现类工厂</p>
 * <p>Description: IManagerTrans接口实现类的工厂类</p>
 *</ul>
 */

public class ManagerTransFactory {
   
    /**
     * 
     * <ul>
     * 获取IManagerTrans接口实现类的对象
     * </ul>
     * 
     * @return 返回IManagerTrans实现类的对象
     */
    public static IManagerTrans getInstance()
    {
        // Each call builds a new instance; nothing is cached or shared between callers.
        return new ManagerTrans();
   }
}
