package mpi.client.trans;

import java.util.HashMap;

import mpi.client.data.OrderData;
import mpi.client.data.TaxData;
import mpi.client.exception.PayException;

/**
 *
 *<ul>
 * <p>Title: 银企直联接口</p>
 * <p>Description: 	提供对商户的支行系统调用银企接口支持
 *					支行的接入系统,可以通过以下方法调用银企接口服务</p>
 *</ul>
 */


public class TopPayLink {

    public TopPayLink() {
    }

    /**
     * <ul>
     * 向支行发出交易请求
     * inOrderData 请求数据在InOrderDate中
     * </ul>
     * @param inOrderData 发送给支行的报文数据，支行交易请求的数据在inOrderData
     * @return 返回支行应答的报文数据
     */
    public static String PayTrans(OrderData inOrderData) throws PayException,Exception {

        // The only entry point that returns the reply as a string; the other calls return
        // OrderData.
        return PayTransFactory.getInstance().inPayTrans(inOrderData);

    }

    /**
     * <ul>
     * 呈交非支付类其它业务到支行
     * </ul>
     * @param inOrderData 发送给支行的报文数据，支行交易请求的数据在inOrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData PayOtherTrans(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }
    /**
     * <ul>
     * 向支行发出汇款交易请求
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData RemitTrans(OrderData inOrderData) throws PayException,Exception
    {
    	// Remittance is the only request that uses inOtherTrans2; the other non-payment requests
    	// use inOtherTrans.
    	return PayTransFactory.getInstance().inOtherTrans2(inOrderData);
    }

    /**
     * <ul>
     * 向远程支行发出收款交易请求
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData CollPayTrans(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }

    /**
     * <ul>
     * 向远程支行发出单位结算卡代发交易请求
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData BillPayTrans(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }

    /**
     * <ul>
     * 向远程支行发出密码支付交易
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData PayWithPWD(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }

    /**
     * <ul>
     * 向远程支行发出交易金额查询请求
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData QueryTranAmt(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }

    /**
     * <ul>
     * 向远程支行发出交易请求
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData CreitPay(OrderData inOrderData) throws PayException,Exception
    {
    	return PayTransFactory.getInstance().inOtherTrans(inOrderData);
    }

    /**
     * <ul>
     * 签名方式取对账文件
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @param sLocalFile 文件名及路径，传入该参数需要符合MPI.properties
     * 内Merchant.File.Encode大小写一致
     * @param flag 文件传输的方式：false-PULL方式 true-PUSH方式
     * @return 返回支行应答的报文数据
     */
    public static OrderData GetFile(OrderData inOrderData,String sLocalFile, boolean flag) throws Exception {

        return PayTransFactory.getInstance().inOtherTrans(inOrderData,sLocalFile,flag);

    }
    public static OrderData GetFile(OrderData inOrderData,String sLocalFile) throws Exception {

        // Defaults the transfer mode to true, which the GetFile documentation calls PUSH mode.
        return PayTransFactory.getInstance().inOtherTrans(inOrderData,sLocalFile,true);

    }
    public static OrderData GetFile(OrderData inOrderData) throws Exception {

        // An empty local file name is passed on; how it is handled depends on inOtherTrans.
        return PayTransFactory.getInstance().inOtherTrans(inOrderData,"",true);

    }

    /**
     * <ul>
     * 签名方式传送文件
     * </ul>
     * @param inOrderData 发送给支行的报文数据,请求交易的数据存在OrderData
     * @param sLocalFile 文件名及路径，传入该参数需要符合MPI.properties
     * 内Merchant.File.Encode大小写一致
     * @return 返回支行应答的报文数据
     */
    public static OrderData PutFile(OrderData inOrderData,String sLocalFile) throws Exception {

        // Uploads always use mode true; there is no overload that takes a mode flag.
        return PayTransFactory.getInstance().inOtherTrans(inOrderData,sLocalFile,true);

    }
    public static OrderData PutFile(OrderData inOrderData) throws Exception {

        return PayTransFactory.getInstance().inOtherTrans(inOrderData,"",true);

    }

    /**
     * <ul>
     * 向支行发出交易请求
     * inOrderData 请求数据在InOrderDate中
     * </ul>
     * @param inOrderData 发送给支行的报文数据，支行交易请求的数据在inOrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData QueryTrans(OrderData inOrderData) throws PayException,Exception {

        return PayTransFactory.getInstance().inOtherTrans(inOrderData);

    }

    /**
     * <ul>
     * 向支行发出交易请求
     * inOrderData 请求数据在InOrderDate中
     * </ul>
     * @param inOrderData 发送给支行的报文数据，支行交易请求的数据在inOrderData
     * @return 返回支行应答的报文数据
     */
    public static OrderData PPPTrans(OrderData inOrderData) throws PayException,Exception {

        return PayTransFactory.getInstance().inOtherTrans(inOrderData);

    }

    /**
     * <ul>
     * 解析处理支行应答的报文
     * </ul>
     * @param inString 字符串形式应答报文的数据内容
     * @param outOrderData 解析后的数据存放在OrderDate中
     */
    public static OrderData ConvXml2OrderData(String inString, OrderData outOrderData) throws PayException,Exception {

       // The reply is parsed by a new PayTrans instance; the returned object may or may not be
       // outOrderData.
       return PayTransFactory.getInstance().convXml2OrderData(inString, outOrderData);
    }

    /**
     * 更新主机前置的配置文件
     */
    public static void UpdateProperties(HashMap inHashMap) throws Exception {
        // Delegates to a new ManagerTrans for each update.
        ManagerTransFactory.getInstance().updateProperties( inHashMap) ;
    }


    /**
     * 取MPI.property内的值
     * @param propName 属性名
     */
	  public static String GetMPIProperties(String propName)throws PayException,Exception
	    {
	    	return PayTransFactory.getInstance().getMPIProperties(propName);
	    }


    /**
     * 对SSL安全加密的密码加密
     * @param encStr String 密码串
     * @return String 加密串
     */
    public static String EncryptedPin(String encStr)throws Exception
    {
    	return PayTransFactory.getInstance().encryptedPin(encStr);
    }

    /**
     * 对连接加密的密码加密
     * @param clrPin String 密码串
     * @param sPan String 主账号
     * @return String 加密串
     */
    public static String EncryptedPin(String clrPin,String sPan)throws Exception
    {
    	return PayTransFactory.getInstance().encryptedPin(clrPin,sPan);
    }

    /**
     * 对加密的密码解密
     * @param encStr String 密码串
     * @return String 解密串
     */
    public static String DecryptedPin(String encStr)throws Exception
    {
    	return PayTransFactory.getInstance().decryptedPin(encStr);
    }
    /**
     * base64解码
     * @param encodeDataByte byte[]
     * @return byte[]
     */
    public static byte[] Base64Decode(byte[] encodeDataByte) throws Exception
    {
        return PayTransFactory.getInstance().base64Decode(encodeDataByte);
    }
    /**
     * 设置MPI.properties的路径
     * @param fileNamePath 文件名路径
     */
    public static void setMPIpropertiesFilePath(String fileNamePath)throws Exception{
         // Goes through a new PayTrans instance.
         PayTransFactory.getInstance().setMPIpropertiesFilePath(fileNamePath);
    }
    /**
     * 解析税费xml报文结构数据
     */
	  public static TaxData ConvTaxData(String inString, TaxData taxData) throws PayException,Exception {

	       return PayTransFactory.getInstance().coverStr2TaxData(inString, taxData);
	    }

}
