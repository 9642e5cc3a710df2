package mpi.client.trans.base;

import mpi.client.data.OrderData;
import mpi.client.data.TaxData;
import mpi.client.exception.PayException;

/**
 * 功能：银行帐户操作接口定义
 * 
 */
public interface IPayTrans {

	/**
	 * 上传明细文件，返回明细下载结果URL<br>
	 * 
	 * @param inOrderData
	 *            入参订单对象<br>
	 * @return String 明细下载结果的路径URL<br>
	 * @throws PayException
	 *             ,Exception
	 */
	String inPayTrans(OrderData inOrderData) throws PayException, Exception;

	/**
	 * 发送查询明细结果交易请求，返回也用订单类形式的入参<br>
	 * 
	 * @param inOrderData
	 *            入参订单对象<br>
	 * @return inOrderData 返回订单对象 <br>
	 * @throws PayException
	 *             ,Exception
	 */
	OrderData inOtherTrans(OrderData inOrderData) throws PayException,
			Exception;

	/**
	 * 处理文件类交易
	 * 
	 * @param inOrderData
	 * @throws PayException
	 * @throws Exception
	 */
	OrderData fileTrans(OrderData inOrderData) throws PayException, Exception;

	/**
	 * 查询代发流水<br>
	 * 
	 * @param inData
	 *            入参订单对象<br>
	 * @return inOrderData 返回订单对象<br>
	 * @throws PayException
	 *             ,Exception
	 */
	OrderData inOtherTrans2(OrderData inData) throws PayException, Exception;

	/**
	 * 发送带附加参数的其他交易请求<br>
	 * 
	 * @param inOrderData
	 *            入参订单对象<br>
	 * @param sLocalFile
	 *            本地文件路径<br>
	 * @param flag
	 *            文件传输的方式：false-PULL方式 true-PUSH方式<br>
	 * @return 返回订单对象<br>
	 * @throws PayException
	 *             ,Exception
	 */
	OrderData inOtherTrans(OrderData inOrderData, String sLocalFile,
			boolean flag) throws PayException, Exception;

	/**
	 * 写文件,并返回DB需要的HOSTPKGSEQ等内容<br>
	 * 
	 * @param inOrderData
	 *            入参订单对象<br>
	 * @param sLocalFile
	 *            本地文件路径<br>
	 * @param isDeflater
	 *            是否对文件内容压缩编码<br>
	 * @return outOrderData 新的订单对象 <br>
	 * @throws PayException
	 *             , Exception<br>
	 */
	OrderData genFileContent(OrderData inOrderData, String sLocalFile,
			boolean isDeflater) throws PayException, Exception;

	/**
	 * 将XML字串转换成订单数据，并返回<br>
	 * 
	 * @param inXMLString
	 *            入参xml字串
	 * @param orderData
	 *            订单数据
	 * @return OrderData:已转换后的订单数据<br>
	 * @throws PayException
	 *             ,Exception
	 */
	OrderData convXml2OrderData(String inXMLString, OrderData orderData)
			throws PayException, Exception;

	/**
	 * 读取MPI.properties配置值<br>
	 * 
	 * @param propName
	 *            属性名称<br>
	 * 
	 * @return String 属性值<br>
	 */
	String getMPIProperties(String propName);

	/**
	 * 传入MPI属性文件绝对路径配置文件
	 * 
	 * @param propertyFilePathName
	 *            属性文件名 <br>
	 */
	void setMPIpropertiesFilePath(String propertyFilePathName);

	/**
	 * 密码解密方法<br>
	 * 
	 * @param pin
	 *            加密后的密码<br>
	 * 
	 * @return String 解码出的密码<br>
	 * @throws Exception
	 */
	String decryptedPin(String pin) throws Exception;

	/**
	 * 使用指定密钥的密码解密方法<br>
	 * 
	 * @param pin
	 *            加密后的密码<br>
	 * @param pinKey
	 *            密钥<br>
	 * 
	 * @return String 解码出的密码<br>
	 * @throws Exception
	 */
	String decryptedPin(String pin, String pinKey) throws Exception;

	/**
	 * 密码加密方法<br>
	 * 
	 * @param pin
	 *            明文密码<br>
	 * @return String 加密后密码<br>
	 * @throws PayException
	 *             , Exception<br>
	 */
	String encryptedPin(String pin) throws PayException, Exception;

	/**
	 * 根据卡号生成PINBlock并加密<br>
	 * 
	 * @param pin
	 *            明文密码<br>
	 * @param sPan
	 *            卡号<br>
	 * @return String 加密后密码<br>
	 * @throws PayException
	 *             , Exception<br>
	 */
	String encryptedPin(String pin, String sPan) throws PayException,
			Exception;

	/**
	 * base64Decode
	 * 
	 * @param encodeDataByte
	 * @throws Exception
	 */
	byte[] base64Decode(byte[] encodeDataByte) throws Exception;

	/**
	 * 将8583类型字串转换成TAXData对象
	 * 
	 * @param inputData
	 *            税票数据字串
	 * @param taxData
	 *            税票数据对象
	 * @return TaxData 税票数据对象
	 * @throws PayException
	 *             , Exception
	 * 
	 */
	TaxData coverStr2TaxData(String inputData, TaxData taxData)
			throws PayException, Exception;

	/**
	 * 设置错误消息
	 * 
	 * @param s
	 */
	void setErrorMessage(String s);

	/**
	 * 读取错误消息
	 */
	String getErrorMessage();
}
