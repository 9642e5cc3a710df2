package mpi.client.trans.base;

import java.util.HashMap;

import mpi.client.data.MgmtData;
import mpi.client.exception.PayException;

/**
 * 功能：银联代发、银行检测接口定义<br>
 * 这些交易主要是查询类的操作<br>
 *
 */
public interface IManagerTrans {

	/**
	 * 会员下载指定日期的交易明细文件<br>
	 * filename：下载的文件名，采用绝对路径方式。 例如：c:/temp/20080815det.txt<br>
	 * 
	 * @param inMngData
	 *            入参管理对象<br>
	 * @throws PayException
	 */
	void getDetailFile(MgmtData inMngData) throws PayException;

	/**
	 * 更新配置的属性值 <br>
	 * 
	 * @param inHashMap
	 *            传入hashmap,即为要修改的属性值<br>
	 * @throws Exception
	 */
	void updateProperties(HashMap inHashMap) throws Exception;

}
