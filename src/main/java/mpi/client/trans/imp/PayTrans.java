/*
 * Turns OrderData requests into signed, deflate-compressed XML, posts them to gateway URLs read
 * from MPIProperties, and maps the replies back into OrderData. Each transmitting method takes the
 * same path: checkOrderData, convReq2XML, createXmlSign, deflateEncode, an HTTP post with a
 * version field, a status check, stripping the MPIRes= prefix, decodeInflate, checkXmlSign and
 * convXML2Res. Validation failures before the send are thrown to the caller, while failures after
 * it are folded into the returned OrderData's response code and description. File transactions
 * first read and check a local file with genFileContent and hand its text to fileTrans, and the
 * PIN helpers wrap EncProc with Base64. The Merchant.Foreign.Mark setting chooses between the
 * English log and error texts and the other set of texts.
 */
package mpi.client.trans.imp;

import java.io.File;
import java.io.IOException;

import mpi.client.cert.CertificateUnit;
import mpi.client.common.CommFunction;
import mpi.client.common.MsgTransFunction;
import mpi.client.common.file.TxtFileReader;
import mpi.client.common.msg.Base64Coder;
import mpi.client.common.msg.EncProc;
import mpi.client.common.msg.IXmlSign;
import mpi.client.common.msg.XmlSignFactory;
import mpi.client.data.OrderData;
import mpi.client.data.OrderDataTools;
import mpi.client.data.TaxData;
import mpi.client.data.TaxDataTools;
import mpi.client.exception.PayException;
import mpi.client.http.HttpClientNOSSL;
import mpi.client.resource.ErrorMessage;
import mpi.client.resource.MPIProperties;
import mpi.client.trans.base._PayTrans;

import org.apache.log4j.Logger;

/**
 * 实现<code>_PayTrans</code>类。
 * 
 */
public class PayTrans extends _PayTrans {

	/**
	 * Shared by all instances; its info lines include full signed requests and decoded replies.
	 */
	private static Logger logger = Logger.getLogger(PayTrans.class);

	
	/**
	 * Holds the status string returned by HttpClientNOSSL.process in the latest inOtherTrans,
	 * inOtherTrans2 or fileTrans call; only "000000" lets the reply body be read.
	 */
	private String rescode; 
	
	/**
	 * Set from OrderData.getRespDesc or ErrorMessage just before a validation PayException is
	 * thrown, and used as that exception's message; it keeps the last failure until overwritten.
	 */
	private String errorMessage;
	

	/**
	 * 将OrderData转换为XML，签名后压缩编码，用于发送给银联前置系统之用。
	 * 
	 * @param inOrderData
	 *            付款类交易报文对象
	 * @return String 签名并压缩编码后的报文
	 * @exception PayException
	 */
	public String inPayTrans(OrderData inOrderData) throws PayException {
		// 配置是否支持签名与验签
		String ifSign = null;	
		// 待压缩的xml报文
		String mpiReq = null;	
		// 签名算法
		IXmlSign signTool = null;
		
		// A missing or empty setting is treated as "0", so only the exact value "1" picks the
		// English texts below.
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		if(merAddr ==null || "".equals(merAddr)){
			merAddr = "0";
		}

		logger.info("inPayTrans begin(Ver 2.0.0)");
		
		// 1. 对报文进行内容检查
		if (inOrderData.checkOrderData() != 0) {
			if("1".equals(merAddr)){
				logger.error("inOtherTrans: checkOrderData error!");
			}else{
				logger.error("inOtherTrans: \u9a8c\u8bc1 OrderData\u5931\u8d25!");
			}
			// checkOrderData leaves its reason in the order's RespDesc, which reaches the
			// exception message through the errorMessage field.
			setErrorMessage(inOrderData.getRespDesc());
			throw new PayException("inPayTrans", "MP18",errorMessage);
		}
		// 2.如果不是对公卡的付款，则设为对私卡支付
		if (inOrderData.getPanType() == null
				|| ! "01".equals(inOrderData.getPanType())) {
			// Any pan type other than "01", including null or an unknown code such as "02", is
			// overwritten with "00" on the caller's own object before conversion.
			inOrderData.setPanType("00");
		}
		// 3.将报文转换为xml格式
		String xmlPkt = MsgTransFunction.convReq2XML(inOrderData);

		// A null conversion result is only left unlogged; it is still handed to createXmlSign
		// below.
		if (xmlPkt  != null) {
			if("1".equals(merAddr)){
				logger.info("Transfer OrderData to XML message finish");
			}else{
				logger.info("\u8f6c\u6362OrderData\u5230XML\u62a5\u6587\u7ed3\u675f");
			}
		}
		
		// 4.xml报文签名并压缩
		try{
			// 对发起交易报文，请求前置机是否进行签名的标志
			ifSign = MPIProperties.getString("Merchant.Sign");
			// Only Merchant.Sign equal to "1" lets the request go on; any other value, null
			// included, ends in the MP18 PayException below, so signing is mandatory on this path.
			if ("1".equals(ifSign)) {
				// 获取签名信息
				signTool = XmlSignFactory.getInstance();
				// The signer gets "sig_id" and the merchant ID, and its signed text, not xmlPkt,
				// is what gets compressed.
				mpiReq = signTool.createXmlSign(xmlPkt, "sig_id",inOrderData.getMerchantID());
				if("1".equals(merAddr)){
					logger.info(new StringBuffer("Before Deflater_Encoder Buffer:").append(mpiReq).toString());
				}else{
					logger.info(new StringBuffer("\u7b7e\u540d\u540e\u7684\u62a5\u6587\u4e3a:").append(mpiReq).toString());
				}
			} else {
				throw new PayException("","MP18","1".equals(merAddr)? "Transfer OrderData to XML message failed" : "\u53d1\u8d77\u4ea4\u6613\u5fc5\u987b\u8fdb\u884c\u7b7e\u540d");
			} 
			// The signed XML is taken as UTF-8 bytes, compressed and encoded, and the result is
			// turned back into a String with the platform default charset; nothing is sent from
			// here, the caller transmits it and passes the reply to convXml2OrderData.
			return new String(MsgTransFunction.deflateEncode(mpiReq.getBytes("UTF-8")));
		}catch(PayException ex){
			// Rethrown as is, so the MP18 code is not rewrapped by the generic handler below.
			throw ex;
		}catch(Exception ex){
			// Any other failure, for example in signing or encoding, is wrapped with the original
			// exception as its cause.
			throw new PayException("1".equals(merAddr)? "Transfer OrderData to XML message failed" : "\u8f6c\u6362OrderData\u5230XML\u62a5\u6587\u5931\u8d25",ex);
		}finally{
			ifSign = null;	
		}
	}

	/**
	 * 所有交易处理，均通过此方法与商户前置系统通讯。
	 * 
	 * @param inOrderData
	 *            付款类交易报文对象
	 * @return OrderData 应答报文对象
	 * @exception PayException
	 */
	public OrderData inOtherTrans(OrderData inOrderData) throws PayException {
		// Stays null until convXML2Res succeeds; the catch blocks create a blank OrderData when it
		// is still null, so once the try block is entered an object is always returned.
		OrderData outOrderData = null;
		 
		// 配置是否支持签名与验签
		String ifSign = null;	
		// 签名算法
		IXmlSign signTool = null;
		// 待压缩的xml报文
		String mpiReq = null;	
		// Endpoint for this method only; inOtherTrans2 uses HostBackAuth.URL and fileTrans picks
		// its URL by transaction code.
		String gwsvrurl = MPIProperties.getString("HostCancel.URL");
		
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		if(merAddr ==null || "".equals(merAddr)){
			merAddr = "0";
		}
		
		// Both checks below run before the try block, so their PayExceptions reach the caller
		// instead of being turned into a response code.
		logger.info("inOtherTrans begin(Ver 2.0.0)");

		// 4.1 对报文进行内容检查
		if (inOrderData.checkOrderData() != 0) {
			if("1".equals(merAddr)){
				logger.error("inOtherTrans: checkOrderData error!");
			}else{
				logger.error("inOtherTrans: \u9a8c\u8bc1 OrderData\u5931\u8d25!");
			}
			setErrorMessage(inOrderData.getRespDesc());
			throw new PayException("inPayTrans", "MP18",errorMessage);
		}
		// 4.2 验证交易码
		if (inOrderData.checkTranCode() != 0) {
			if("1".equals(merAddr)){
				logger.error("inOtherTrans: checkTranCode error!");
			}else{
				logger.error("inOtherTrans: \u9a8c\u8bc1\u4ea4\u6613\u7801\u5931\u8d25!");
			}
			setErrorMessage(inOrderData.getRespDesc());
			// A failed transaction-code check uses MP19, distinct from the MP18 of the content
			// check above.
			throw new PayException("inPayTrans", "MP19",errorMessage);
		}

		// 将OrderData转换为XML
		String xmlPkt = MsgTransFunction.convReq2XML(inOrderData);
		if (xmlPkt != null) {
			if("1".equals(merAddr)){
				logger.info("Transfer OrderData to XML message finish");
			}else{
				logger.info("\u8f6c\u6362OrderData\u5230XML\u62a5\u6587\u7ed3\u675f");
			}
		}
		
		// From here on every PayException or other exception is caught and reported through the
		// returned OrderData, never thrown.
		try {
			// 对发起交易报文，请求前置机是否进行签名的标志
			ifSign = MPIProperties.getString("Merchant.Sign");
			// Same rule as inPayTrans: without Merchant.Sign "1" the MP18 thrown below is caught
			// at the end and returned as the response code.
			if ("1".equals(ifSign)) {
				// 获取签名信息
				signTool = XmlSignFactory.getInstance();
				mpiReq = signTool.createXmlSign(xmlPkt, "sig_id",inOrderData.getMerchantID());
				if("1".equals(merAddr)){
					logger.info("XML message signed");
				}else{
					logger.info("\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d\u7ed3\u675f");
				}
				if("1".equals(merAddr)){
					logger.info(new StringBuffer("Message after the signature is:").append(mpiReq).toString());
				}else{
					logger.info(new StringBuffer("\u7b7e\u540d\u540e\u7684\u62a5\u6587\u4e3a:").append(mpiReq).toString());
				}
			} else {
				if("1".equals(merAddr)){
					logger.info("Configuration based on XML messages do not sign");
				}else{
					logger.info("\u4f9d\u636e\u914d\u7f6e\u4e0d\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d");
				}
				throw new PayException("","MP18","1".equals(merAddr)? "Transfer OrderData to XML message failed" : "\u53d1\u8d77\u4ea4\u6613\u5fc5\u987b\u8fdb\u884c\u7b7e\u540d");
			}
			// 压缩
			byte[] xmlByte = MsgTransFunction.deflateEncode(mpiReq.getBytes("UTF-8"));
					
			// 发送xml报文至银联前置系统
			HttpClientNOSSL httpclient = new HttpClientNOSSL(gwsvrurl);
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("Send to URL: ").append(gwsvrurl).toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001\u5730\u5740\u4e3a: ").append(gwsvrurl).toString());
			}
			
			// 附带报文版本标记
			rescode = httpclient.process("MPIReq", xmlByte, "Version", "2.0.0".getBytes());
		
			// The post carries the compressed request in the MPIReq field and the literal "2.0.0"
			// in Version; any status other than "000000" stops here with MP10 before the reply
			// body is read.
			if (!"000000".equals(rescode)) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans", "MP10", "Comm gateway error!");
				}else{
					throw new PayException("inOtherTrans", "MP10", "\u901a\u8baf\u5931\u8d25!");
				}
			}
			// 获取应答报文XML
			// 消息返回格式 MPIRes=[ InputStream ]
			String rspBuf = new String(httpclient.getResultInputByte());
			
			// The request is logged only after a successful post, and in its compressed, encoded
			// form rather than as plain XML.
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("CUP send XML messages to the gateway: ")
				.append(gwsvrurl)
				.append("\nMessage is:")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001XML\u62a5\u6587\u5230\u94f6\u8054\u7f51\u5173\uff1a")
				.append(gwsvrurl)
				.append("\n\u62a5\u6587\u4e3a\uff1a")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}
			
			// The body must begin with the seven characters of "MPIRes="; the substring(7) below
			// strips exactly that prefix, so "MPIRes=ABC" leaves "ABC".
			if (!rspBuf.startsWith("MPIRes=")) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans", "MP15", "Receive gateway rsp buffer ,format error");
				}else{
					throw new PayException("inOtherTrans", "MP15", "\u63a5\u6536\u5230\u7684MPIRes\u683c\u5f0f\u9519\u8bef");
				}
			}

			// 获取前置系统返回的xml数据
			rspBuf = rspBuf.substring(7);
			
			// The remaining text is decoded and inflated back to the gateway's XML, which is read
			// as UTF-8 for logging, signature checking and parsing.
			byte[] outByte = MsgTransFunction.decodeInflate(rspBuf.getBytes());
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("get original message returned by gateway MPIRes:")
				.append(new String(outByte,"UTF-8")));
			}else{
				logger.info(new StringBuffer("\u83b7\u53d6\u94f6\u8054\u7f51\u5173\u8fd4\u56de\u539f\u59cb\u62a5\u6587MPIRes\u4e3a\uff1a")
				.append(new String(outByte,"UTF-8")));
			}

			

			// Verification reuses the signer created above; a false result gives MP17 and the
			// reply is never parsed.
			if ("1".equals(ifSign)) {
				boolean chkSigFlag = signTool.checkXmlSign(new String(outByte,"UTF-8"));
				if (!chkSigFlag) {
					if("1".equals(merAddr)){
						throw new PayException("inOtherTrans", "MP17","validation and signature for returned message failure");	
					}else{
						throw new PayException("inOtherTrans", "MP17","\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u5931\u8d25");	
					}
				}else{
					if("1".equals(merAddr)){
						logger.info("validation and signature for returned message success");
					}else{
						logger.info("\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u6210\u529f");
					}
				}
			}
			// 转为OrderData输出
			outOrderData = MsgTransFunction.convXML2Res(new String(outByte,"UTF-8"));
			
			if("1".equals(merAddr)){
				logger.info("transfer XML message to OrderData successful");
			}else{
				logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u6210\u529f");
			}
			// Logs the parsed reply fields through OrderData's own printer.
			outOrderData.printOrderData();
		}catch(PayException apiex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
	        logger.error(apiex);
	        // A reply already parsed before the failure is reused with its other fields; otherwise
	        // a blank OrderData carries only the code and message.
	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // The PayException's own code, such as MP10, MP15 or MP17, becomes the response code.
	        outOrderData.setRespCode(apiex.getErrCd());
	        outOrderData.setRespDesc(apiex.getErrMsg());	        
		}catch(Exception ex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
            if("1".equals(merAddr)){
            	logger.info("The failure of XML messages into OrderData",ex);
            }else{
            	logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u5931\u8d25",ex);
            }

	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // Every other exception, such as a malformed compressed reply, is reported as MP10
	        // with the exception's message, which may be null.
	        outOrderData.setRespCode("MP10");
	        outOrderData.setRespDesc(ex.getMessage());	        
		}

		return outOrderData;
	}

	/**
	 * 将压缩编码的应答报文解压、验签并转换为OrderData。
	 * 与inPayTrans成对使用，用于商户系统自行与银联系统通讯时处理应答报文。
	 * 
	 * @param inString
	 *            压缩编码的应答报文
	 * @param outOrderData
	 *            出错时用于返回应答码的报文对象
	 * @return OrderData 应答报文对象
	 * @exception PayException
	 */
	public OrderData convXml2OrderData(String inString, OrderData outOrderData) throws PayException {	
		
		// Not defaulted as in the other methods, but "1".equals still treats null as not English.
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		byte[] outByte = null;
		try{
			logger.info("convXml2OrderData begin (Version 2.0.0 )");
			// Unlike inOtherTrans, no MPIRes= prefix is stripped here, so the caller passes only
			// the encoded part.
			outByte = MsgTransFunction.decodeInflate(inString.getBytes("UTF-8"));//解压缩
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("get original message returned by gateway MPIRes:")
				.append(new String(outByte,"UTF-8")).toString());
			}else{
				logger.info(new StringBuffer("\u83b7\u53d6\u94f6\u8054\u7f51\u5173\u8fd4\u56de\u539f\u59cb\u62a5\u6587MPIRes\u4e3a\uff1a")
				.append(new String(outByte,"UTF-8")).toString());
			}

			//配置文件中配置商户是否需要做验签
            if (MPIProperties.getString("Merchant.Sign").equals("1")) {
            	// 对返回的XML报文验签
                boolean chkSigFlag = XmlSignFactory.getInstance().checkXmlSign(new String(outByte,"UTF-8"));
                // Unlike the transmitting methods, a Merchant.Sign other than "1" skips
                // verification here instead of failing; a bad signature gives MP17.
                if (!chkSigFlag) {
                	throw new PayException("convXml2OrderData", "MP17","Verify rsp buffer signature error");	
                }
            }
			// The outOrderData argument is replaced by the parsed reply; the caller's object is
			// only filled in on the error paths below, and only when it was passed non-null.
			outOrderData = MsgTransFunction.convXML2Res(new String(outByte,"UTF-8"));            
            outOrderData.printOrderData();	
            
        }catch(PayException apiex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        outOrderData.setRespCode(apiex.getErrCd());
	        outOrderData.setRespDesc(apiex.getErrMsg());	        
			// Returning from a catch block ends the method before the final return; the finally
			// block still runs and clears the local byte array.
			return outOrderData;
		}catch(Exception ex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
            if("1".equals(merAddr)){
            	logger.info("transfer XML message to OrderData failed",ex);
            }else{
            	logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u5931\u8d25",ex);
            }
	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // Any non-PayException failure maps to MP10 with the exception's message.
	        outOrderData.setRespCode("MP10");
	        outOrderData.setRespDesc(ex.getMessage());	        
			return outOrderData;
		}finally{
			outByte = null;
		}

		// Reached only when parsing succeeded.
		return outOrderData;
	}

	
	/**
	 * 所有加密转PIN处理，均通过此方法完成。
	 * 
	 * @param clrPin
	 *            明文PIN
	 * @return java.lang.String 加密转PIN返回
	 */
	public String encryptedPin(String clrPin) throws PayException {
		
		// Read only to pick the language of the wrapping message.
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		try {
			// 加密转PIN处理
			EncProc encProc = new EncProc();
			Base64Coder base64 = new Base64Coder();

			// The plain PIN's platform-default bytes are encrypted with the acquirer PIN public
			// key from CertificateUnit, then Base64 encoded.
			byte[] data = encProc.encryptedPin(CertificateUnit.getACQPinPubKey(), clrPin.getBytes());

			byte[] raw = base64.encode(data);
			return new String(raw);
		}catch(PayException e){
			// PayExceptions raised inside pass through unchanged; others are wrapped with the
			// cause.
			throw e;
		}catch (Exception e) {
			if("1".equals(merAddr)){
				throw new PayException("encryption and PIN transfer failed", e);
			}else{
				throw new PayException("\u52a0\u5bc6\u8f6cPIN\u5931\u8d25", e);
			}
			
		}
	}

	/**
	 * 所有解密PIN处理，均通过此方法完成。
	 * 
	 * @param encStr
	 *            密文PIN
	 * @return java.lang.String 解密PIN明文
	 */
	public String decryptedPin(String encStr) throws PayException {

		try {
			EncProc encProc = new EncProc();

			Base64Coder base64 = new Base64Coder();

			byte[] raw = base64.decode(encStr.getBytes());

			// Reverses encryptedPin: the Base64 text is decoded, then decrypted with the MPI
			// private key from a new CertificateUnit.
			byte[] data = encProc.decryptedPin(new CertificateUnit().getMPIPrivateKey(), raw);
			// The decrypted bytes become a String with the platform default charset.
			return new String(data);
		} catch (Exception e) {
			// Every failure is wrapped with one fixed message, with no English variant.
			throw new PayException("\u89e3\u5bc6\u8f6cPIN\u5931\u8d25", e);
		}
	}


	/**
	 * 根据卡号生成PINBlock并加密。
	 * 
	 * @param clrPin
	 *            明文PIN
	 * @param sPan
	 *            卡号
	 * @return java.lang.String 加密转PIN返回，PIN或卡号为空时返回null
	 */
	public String encryptedPin(String clrPin, String sPan) throws Exception {
		
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		// 加密转PIN处理
		EncProc encProc = new EncProc();
		Base64Coder base64 = new Base64Coder();
		
		// Whitespace-only values count as blank too, so "  " returns null just like null or "".
		if (clrPin == null || "".equals(clrPin.trim())) {
			return null;
		}
		if (sPan == null || "".equals(sPan.trim())) {
			return null;
		}	
		
		// Unlike the one-argument form, the encrypted data is the PIN block built from PIN and
		// card number, not the raw PIN bytes; every failure, PayException included, is wrapped.
		try {
			// 根据帐号生成PINBlock
			byte[] pinBlock = encProc.pin2PinBlockWithCardNO(clrPin, sPan);
			// RSA加密PINBlock
			byte[] data = encProc.encryptedPin(CertificateUnit.getACQPinPubKey(), pinBlock);

			byte[] raw = base64.encode(data);
			return new String(raw);
		}catch (Exception e) {
			if("1".equals(merAddr)){
				throw new PayException("encryption and PIN transfer failed", e);
			}else{
				throw new PayException("\u52a0\u5bc6\u8f6cPIN\u5931\u8d25", e);
			}
		}		
	}

	/**
	 * 未实现，总是返回null。
	 * 
	 * @param encStr
	 *            密文PIN
	 * @return null
	 */
	public static String DecryptedPin(String encStr, String sMerId) throws Exception {
		return null;
	}

	/**
	 * BASE64解码。
	 * 
	 * @param encodeDataByte
	 *            请求报文
	 * @return byte[] 方式: 解码后的报文
	 */
	public byte[] base64Decode(byte[] encodeDataByte) throws Exception {
		// A new coder is made per call, and its decoded bytes are returned as is.
		Base64Coder base64 = new Base64Coder();
		return base64.decode(encodeDataByte);
	}
	
	/**
	 * Splits a sample pipe-delimited record and prints each field and the field count; split drops
	 * trailing empty strings, so "a||b|" gives three fields: "a", "" and "b".
	 */
	public static void main(String[] args) {
		String str = "4403994000000025|156|1.00||\u4e2d\u56fd\u90ae\u50a8|603020006214247003|1|\u751f\u4ea7\u6d4b\u8bd5|01|111111111111111|||123456|";
		String[] arrStr = str.split("\\|");
		for(int i=0; i<arrStr.length;i++){
			System.out.println(arrStr[i]);
		}
		System.out.println(arrStr.length);
		
	}
	

	/**
	 * 读取本地文件内容并校验格式，将文件内容及其摘要写入OrderData。
	 * 
	 * @param inOrderData
	 *            文件类交易报文对象
	 * @param sLocalFile
	 *            本地文件路径
	 * @param isDeflater
	 *            是否对文件内容压缩编码
	 * @return OrderData 写入文件内容后的报文对象
	 * @exception PayException
	 */
	public OrderData genFileContent(OrderData inOrderData,String sLocalFile, boolean isDeflater)
			throws PayException,Exception {
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		if(merAddr ==null || "".equals(merAddr)){
			merAddr = "0";
		}
		
		//文件编码
		String encode = MPIProperties.getString("Merchant.File.Encode");
		// An empty or missing Merchant.File.Encode falls back to "GBK", used both to read the file
		// and, when compressing, to turn the content into bytes.
		encode = (encode == null || "".equals(encode)) ?
					"GBK" : encode;
		
		// The reader is closed in the finally block below even when a record check throws.
		TxtFileReader reader = new TxtFileReader(sLocalFile, logger, encode);
		StringBuffer content = new StringBuffer("");
		String line = null;
		// 文件内容的单行字段验证及最大记录条数限制
		try {
		    // 文件最大记录条数
	        int max = 20000;
	        int recCount = 0;
	        boolean isFirst = true;
	        //行分隔符
	        String lineFlag = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                // The count rises before the check, so 20000 lines pass and the 20001st throws
                // MP18.
                ++recCount;
                if (recCount > max) {
                    //文件记录条数超过最大限制
                    throw new PayException(inOrderData.getTranCode(), "MP18", "1".equals(merAddr)? "File records exceeds the maximum limit" : "\u6587\u4ef6\u8bb0\u5f55\u6761\u6570\u8d85\u8fc7\u6700\u5927\u9650\u5236");
                }
                // Only the first line is treated as a header, and it is checked only for
                // transaction code 4060; for other codes it is accepted as is.
                if(isFirst){
                    //对第一行记录进行验证
                    if("4060".equals(inOrderData.getTranCode())){
                        // For example "H|B01|a|b|c|d|3" has 7 fields; heads[1] "B01" must equal
                        // the batch number and heads[6] "3" the file aggregate, compared as
                        // strings. Trailing empty fields are dropped by split and do not count.
                        String[] heads = line.split("\\|");
                        //文件头至少7个字段
                        if(heads.length < 7){
                            throw new PayException(inOrderData.getTranCode(), "MP18", "1".equals(merAddr)? "File head Format error" : "\u6587\u4ef6\u5934\u683c\u5f0f\u9519\u8bef-\u5b57\u6bb5\u6570\u76ee\u4e0d\u7b26");
                        }
                        //批次号
                        if(inOrderData.getBatchNumber() == null || !inOrderData.getBatchNumber().equals(heads[1])){
                            throw new PayException(inOrderData.getTranCode(), "MP18", "1".equals(merAddr)? "File head Format error" : "\u6587\u4ef6\u5934\u8bb0\u5f55-\u6587\u4ef6\u6279\u6b21\u53f7\u4e0d\u7b26");
                        }
                        //总笔数校验
                        if(inOrderData.getFileAggregate() == null || !inOrderData.getFileAggregate().equals(heads[6])){
                            throw new PayException(inOrderData.getTranCode(), "MP18", "1".equals(merAddr)? "File head Format error" : "\u6587\u4ef6\u5934\u8bb0\u5f55-\u6587\u4ef6\u603b\u7b14\u6570\u4e0d\u7b26");
                        }
                    }
                    isFirst = false;
                }else{
                    //对除第一行外的每行进行简单校验
                    String[] fields = line.split("\\|");
                    //文件明细记录至少10个字段
                    if(fields.length < 10){
                        // Every later line needs at least 10 pipe-separated fields after trailing
                        // empties are dropped; only the count is checked, not the values.
                        throw new PayException(inOrderData.getTranCode(), "MP18", "1".equals(merAddr)? "File Content Format error" : "\u6587\u4ef6\u660e\u7ec6\u8bb0\u5f55\u683c\u5f0f\u4e0d\u7b26");
                    }
                }
                // Each accepted line, header included, is stored with the platform line separator,
                // so line endings follow the running system rather than the file.
                content.append(line).append(lineFlag);
            }
		} finally{
			reader.close();
		}
		
		String fileContent = null;
		//是否进行压缩并转码成base64
		if (isDeflater) {
			// When compressing, the content's bytes in the file encoding are deflated and encoded;
			// an empty file gives empty content without any error.
			fileContent = new String(MsgTransFunction
					.deflateEncode(content.toString().getBytes(encode))) ;
		} else {
			fileContent = content.toString();
		}
		inOrderData.setFileContent(fileContent);
		// The digest is computed over the final content, compressed or not, as UTF-8 bytes, and
		// stored beside it on the same object that is returned.
		String fileMD5 = MsgTransFunction.algorithm(fileContent.getBytes("UTF-8"));
		
		inOrderData.setFileMD5(fileMD5);
		return inOrderData;
	
	}

	/*
	 * 读取MPI配置项
	 */	
	public String getMPIProperties(String propName){
		// Thin pass-through to the static configuration.
		return MPIProperties.getString(propName);
	}
	
	/**
	 * 未实现，总是返回null。
	 * 
	 * @param encStr
	 *            密文PIN
	 * @return null
	 */
	public String decryptedPin(String encStr, String sMerId) throws Exception {
		return null;
	}

	/**
	 * Delegates to the static MPIProperties, so nothing is stored on this instance.
	 */
	public void setMPIpropertiesFilePath(String fileNamePath){
		MPIProperties.setMPIpropertiesFilePath(fileNamePath);
	}

	public OrderData inOtherTrans(OrderData inOrderData,String sLocalFile, boolean flag)
			throws PayException,Exception {
		
		// Only code 4060 loads a file before sending; other codes go straight to fileTrans with
		// the order as given.
		if ("4060".equals(inOrderData.getTranCode())) {
			//对于文件类交易，将文件内容读取，写入orderData的对应属性，再进行下一步
			if (sLocalFile != null && sLocalFile.length() > 0) {
				// An explicit local path takes priority over Merchant.File.Path, and the content
				// is read uncompressed because isDeflater is false.
				inOrderData = genFileContent(inOrderData, sLocalFile, false);
			} else {
				String cfPath = MPIProperties.getString("Merchant.File.Path");
				// With no explicit path and no configured folder the call fails with MP18 and the
				// configured error text.
				if (cfPath == null || "".equals(cfPath)) {
					setErrorMessage(ErrorMessage.getValue("error.fileType.path"));
					throw new PayException("inOtherTrans", "MP18",errorMessage);
				}
				String fileName = inOrderData.getFileName();
				// A separator is added only when the folder lacks one, so "/data/in" or
				// "/data/in/" with "f.txt" both give "/data/in/f.txt".
				String fullFilePath = new StringBuffer(cfPath)
					.append(cfPath.endsWith(File.separator) ?  fileName : new StringBuffer(File.separator).append(fileName)
							.toString()).toString();
				// Rejects file names that resolve outside the folder, such as "../f.txt".
				if (!isInsideFolder(cfPath, fullFilePath)) {
					setErrorMessage(ErrorMessage.getValue("error.fileType.path"));
					throw new PayException("inOtherTrans", "MP18",errorMessage);
				}
				inOrderData = genFileContent(inOrderData, fullFilePath, false);
			}
		}
		
		//将更新后的orderData转换为xml，发送至前置机，并将返回信息转换为orderdata
		OrderData outOrderData = fileTrans(inOrderData);
		
		// 对解压文件打包交易，将返回的文件内容经处理后生成结果文件
		// 对拆分文件打包交易，将生成新的文件流信息，保存至之前上传的文件
		if("4070".equals(outOrderData.getTranCode())  && "000000".equals(outOrderData.getRespCode())){
			String encode = MPIProperties.getString("Merchant.File.Encode");
			encode = (encode == null || "".equals(encode)) ?
						"GBK" : encode;
			// Only a successful 4070 reply reaches here; it is handed to OrderDataTools.analytical
			// with the local path, encoding, flag and true as the last argument.
			int result = OrderDataTools.analytical(outOrderData,sLocalFile, encode, flag, true);
			// A nonzero result throws with OrderDataTools.commerror, a static field read right
			// after the call.
			if (result != 0){
				throw new PayException(OrderDataTools.commerror);
			}
		
		}else if(!"4060".equals(outOrderData.getTranCode())
				&& "4061".equals(outOrderData.getTranCode()) 
				&& "000000".equals(outOrderData.getRespCode())){
			String encode = MPIProperties.getString("Merchant.File.Encode");
			encode = (encode == null || "".equals(encode)) ?
						"GBK" : encode;
			// A successful 4061 reply is handled the same way except that the last argument is
			// false.
			int result = OrderDataTools.analytical(outOrderData,sLocalFile, encode, flag, false);
			if (result != 0){
				throw new PayException(OrderDataTools.commerror);
			}
		}
		// Other codes and failed replies are returned unchanged, carrying their response code.
		return outOrderData;
	}

	public OrderData fileTrans(OrderData inOrderData) throws PayException, Exception {
		
		OrderData outOrderData = null;
		 
		// 配置是否支持签名与验签
		String ifSign = null;	
		// 签名算法
		IXmlSign signTool = null;
		// 待压缩的xml报文
		String mpiReq = null;	
		String gwsvrurl = null;
		// Code 4070 posts to FileTrans.URL; every other code, 4060 included, posts to BatBack.URL.
		if ("4070".equals(inOrderData.getTranCode())) {
			gwsvrurl = MPIProperties.getString("FileTrans.URL");
		} else {
			gwsvrurl = MPIProperties.getString("BatBack.URL");
		}
		
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		if(merAddr ==null || "".equals(merAddr)){
			merAddr = "0";
		}
		
		logger.info("inOtherTrans begin(Ver 2.0.0)");

		// 4.1 对报文进行内容检查
		if (inOrderData.checkOrderData() != 0) {
			if("1".equals(merAddr)){
				logger.error("inOtherTrans: checkOrderData error!");
			}else{
				logger.error("inOtherTrans: \u9a8c\u8bc1 OrderData\u5931\u8d25!");
			}
			setErrorMessage(inOrderData.getRespDesc());
			// The caller's object loses its file content before the throw, so the failed order no
			// longer carries the file text.
			inOrderData.setFileContent("");
			throw new PayException("inPayTrans", "MP18",errorMessage);
		}

		// 将OrderData转换为XML
		String xmlPkt = MsgTransFunction.convReq2XML(inOrderData);
		if (xmlPkt != null) {
			if("1".equals(merAddr)){
				logger.info("Transfer OrderData to XML message finish");
			}else{
				logger.info("\u8f6c\u6362OrderData\u5230XML\u62a5\u6587\u7ed3\u675f");
			}
		}
		
		try {
			// 对发起交易报文，请求前置机是否进行签名的标志
			ifSign = MPIProperties.getString("Merchant.Sign");
			if ("1".equals(ifSign)) {
				// 获取签名信息
				signTool = XmlSignFactory.getInstance();
				mpiReq = signTool.createXmlSign(xmlPkt, "sig_id",inOrderData.getMerchantID());
				if("1".equals(merAddr)){
					logger.info("XML message signed");
				}else{
					logger.info("\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d\u7ed3\u675f");
				}
				if("1".equals(merAddr)){
					logger.info(new StringBuffer("Message after the signature is:").append(mpiReq).toString());
				}else{
					logger.info(new StringBuffer("\u7b7e\u540d\u540e\u7684\u62a5\u6587\u4e3a:").append(mpiReq).toString());
				}
				// 将文件内容以<FileContent>插入到</Message>之前
				String content = inOrderData.getFileContent();
				// The content is added after createXmlSign, into the already-signed text just
				// before the first "</Message>"; if that tag were absent, indexOf returns -1,
				// insert throws, and the result is MP10.
				if (!CommFunction.isNull(content)) {
					int offset = mpiReq.indexOf("</Message>");
					StringBuffer sb = new StringBuffer(mpiReq);
					sb = sb.insert(offset, new StringBuffer("<FileContent>")
							.append(content).append("</FileContent>")
							.toString());
					mpiReq = sb.toString();
					// The file content is logged at debug level only.
					logger.debug(new StringBuffer("\u6587\u4ef6\u5185\u5bb9=[").append(content)
							.append("]").toString());
				}
			} else {
				if("1".equals(merAddr)){
					logger.info("Configuration based on XML messages do not sign");
				}else{
					logger.info("\u4f9d\u636e\u914d\u7f6e\u4e0d\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d");
				}
				throw new PayException("","MP18","1".equals(merAddr)? "Transfer OrderData to XML message failed" : "\u53d1\u8d77\u4ea4\u6613\u5fc5\u987b\u8fdb\u884c\u7b7e\u540d");
			}

			// 压缩
			byte[] xmlByte = MsgTransFunction.deflateEncode(mpiReq.getBytes("UTF-8"));
			
			
			// 发送xml报文至银联前置系统
			HttpClientNOSSL httpclient = new HttpClientNOSSL(gwsvrurl);
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("Send to URL: ").append(gwsvrurl).toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001\u5730\u5740\u4e3a: ").append(gwsvrurl).toString());
			}
				
			// 附带报文版本标记
			rescode = httpclient.process("MPIReq", xmlByte, "Version", "2.0.0".getBytes());
					
			// Same status rule as inOtherTrans: anything but "000000" gives MP10.
			if (!"000000".equals(rescode)) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans", "MP10", "Comm gateway error!");
				}else{
					throw new PayException("inOtherTrans", "MP10", "\u901a\u8baf\u5931\u8d25!");
				}
			}
			// 获取应答报文XML
			// 消息返回格式 MPIRes=[ InputStream ]
			String rspBuf = new String(httpclient.getResultInputByte());
			
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("CUP send XML messages to the gateway: ")
				.append(gwsvrurl)
				.append("\nMessage is:")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001XML\u62a5\u6587\u5230\u94f6\u8054\u7f51\u5173\uff1a")
				.append(gwsvrurl)
				.append("\n\u62a5\u6587\u4e3a\uff1a")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}
			
			// The reply must start with "MPIRes=", which substring(7) removes below.
			if (!rspBuf.startsWith("MPIRes=")) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans", "MP15", "Receive gateway rsp buffer ,format error");
				}else{
					throw new PayException("inOtherTrans", "MP15", "\u63a5\u6536\u5230\u7684MPIRes\u683c\u5f0f\u9519\u8bef");
				}
			}

			// 获取前置系统返回的xml数据
			rspBuf = rspBuf.substring(7);
			
			byte[] outByte = MsgTransFunction.decodeInflate(rspBuf.getBytes());
			if("1".equals(merAddr)){
				// Replies of 5*1024 = 5120 bytes or more are not logged, keeping large file
				// replies out of the info log.
				if(outByte.length<5*1024)
					logger.info(new StringBuffer("get original message returned by gateway MPIRes:")
					.append(new String(outByte,"UTF-8")));
			}else{
				if(outByte.length<5*1024)
					logger.info(new StringBuffer("\u83b7\u53d6\u94f6\u8054\u7f51\u5173\u8fd4\u56de\u539f\u59cb\u62a5\u6587MPIRes\u4e3a\uff1a")
					.append(new String(outByte,"UTF-8")));
			}

			

			// The reply is verified with the signer that signed the request; failure gives MP17.
			if ("1".equals(ifSign)) {
				boolean chkSigFlag = signTool.checkXmlSign(new String(outByte,"UTF-8"));
				if (!chkSigFlag) {
					if("1".equals(merAddr)){
						throw new PayException("inOtherTrans", "MP17","validation and signature for returned message failure");	
					}else{
						throw new PayException("inOtherTrans", "MP17","\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u5931\u8d25");	
					}
				}else{
					if("1".equals(merAddr)){
						logger.info("validation and signature for returned message success");
					}else{
						logger.info("\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u6210\u529f");
					}
				}
			}
			// 转为OrderData输出
			outOrderData = MsgTransFunction.convXML2Res(new String(outByte,"UTF-8"));
			// The success log also records the parsed response code and description.
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("transfer XML message to OrderData successful; respCode=[").append(outOrderData.getRespCode()).append("];respDesc=[").append(outOrderData.getRespDesc()).append("]").toString());
			}else{
				logger.info(new StringBuffer("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u6210\u529f; respCode=[").append(outOrderData.getRespCode()).append("];respDesc=[").append(outOrderData.getRespDesc()).append("]").toString());
		
			}	

			outOrderData.printOrderData();
		}catch(PayException apiex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
	        logger.error(apiex);
	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // As in inOtherTrans, a PayException's code and message become the response fields.
	        outOrderData.setRespCode(apiex.getErrCd());
	        outOrderData.setRespDesc(apiex.getErrMsg());	        
		}catch(Exception ex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
            if("1".equals(merAddr)){
            	logger.info("The failure of XML messages into OrderData",ex);
            }else{
            	logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u5931\u8d25",ex);
            }

	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // Every other exception becomes MP10 with the exception's message.
	        outOrderData.setRespCode("MP10");
	        outOrderData.setRespDesc(ex.getMessage());	        
		}

		return outOrderData;
		
	}

	/* @see mpi.client.trans.base._PayTrans#coverStr2TaxData(java.lang.String, mpi.client.data.TaxData)
	 */
	public TaxData coverStr2TaxData(String str, TaxData taxData) throws PayException,Exception {		
		// The second call takes no arguments, so it depends on what initTaxData set up; keep the
		// two in this order.
		TaxDataTools.initTaxData(str,taxData);
		return TaxDataTools.coverStr2TaxData();
	}
	
	/**
	 * 所有交易处理，均通过此方法与商户前置系统通讯。
	 * 
	 * @param inOrderData
	 *            付款类交易报文对象
	 * @return OrderData 应答报文对象
	 * @exception PayException
	 */
	public OrderData inOtherTrans2(OrderData inOrderData) throws PayException {
		OrderData outOrderData = null;
		 
		// 配置是否支持签名与验签
		String ifSign = null;	
		// 签名算法
		IXmlSign signTool = null;
		// 待压缩的xml报文
		String mpiReq = null;	
		// Same flow as inOtherTrans, but posts to HostBackAuth.URL and skips checkTranCode.
		String gwsvrurl = MPIProperties.getString("HostBackAuth.URL");
		
		String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
		if(merAddr ==null || "".equals(merAddr)){
			merAddr = "0";
		}
		
		logger.info("inOtherTrans2 begin(Ver 2.0.0)");

		// 4.1 对报文进行内容检查
		if (inOrderData.checkOrderData() != 0) {
			if("1".equals(merAddr)){
				logger.error("inOtherTrans2: checkOrderData error!");
			}else{
				logger.error("inOtherTrans2: \u9a8c\u8bc1 OrderData\u5931\u8d25!");
			}
			setErrorMessage(inOrderData.getRespDesc());
			// Thrown before the try block, so it reaches the caller rather than the response code.
			throw new PayException("inPayTrans", "MP18",errorMessage);
		}

		// 将OrderData转换为XML
		String xmlPkt = MsgTransFunction.convReq2XML(inOrderData);
		if (xmlPkt != null) {
			if("1".equals(merAddr)){
				logger.info("Transfer OrderData to XML message finish");
			}else{
				logger.info("\u8f6c\u6362OrderData\u5230XML\u62a5\u6587\u7ed3\u675f");
			}
		}
		
		try {
			// 对发起交易报文，请求前置机是否进行签名的标志
			ifSign = MPIProperties.getString("Merchant.Sign");
			if ("1".equals(ifSign)) {
				// 获取签名信息
				signTool = XmlSignFactory.getInstance();
				mpiReq = signTool.createXmlSign(xmlPkt, "sig_id",inOrderData.getMerchantID());
				if("1".equals(merAddr)){
					logger.info("XML message signed");
				}else{
					logger.info("\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d\u7ed3\u675f");
				}
				if("1".equals(merAddr)){
					logger.info(new StringBuffer("Message after the signature is:").append(mpiReq).toString());
				}else{
					logger.info(new StringBuffer("\u7b7e\u540d\u540e\u7684\u62a5\u6587\u4e3a:").append(mpiReq).toString());
				}
			} else {
				if("1".equals(merAddr)){
					logger.info("Configuration based on XML messages do not sign");
				}else{
					logger.info("\u4f9d\u636e\u914d\u7f6e\u4e0d\u5bf9XML\u62a5\u6587\u505a\u7b7e\u540d");
				}
				throw new PayException("","MP18","1".equals(merAddr)? "Transfer OrderData to XML message failed" : "\u53d1\u8d77\u4ea4\u6613\u5fc5\u987b\u8fdb\u884c\u7b7e\u540d");
			}
			// 压缩
			byte[] xmlByte = MsgTransFunction.deflateEncode(mpiReq.getBytes("UTF-8"));
					
			// 发送xml报文至银联前置系统
			HttpClientNOSSL httpclient = new HttpClientNOSSL(gwsvrurl);
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("Send to URL: ").append(gwsvrurl).toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001\u5730\u5740\u4e3a: ").append(gwsvrurl).toString());
			}
			
			// 附带报文版本标记
			rescode = httpclient.process("MPIReq", xmlByte, "Version", "2.0.0".getBytes());
		
			// Any status other than "000000" ends with MP10 before the body is read.
			if (!"000000".equals(rescode)) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans2", "MP10", "Comm gateway error!");
				}else{
					throw new PayException("inOtherTrans2", "MP10", "\u901a\u8baf\u5931\u8d25!");
				}
			}
			// 获取应答报文XML
			// 消息返回格式 MPIRes=[ InputStream ]
			String rspBuf = new String(httpclient.getResultInputByte());
			
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("CUP send XML messages to the gateway: ")
				.append(gwsvrurl)
				.append("\nMessage is:")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}else{
				logger.info(new StringBuffer("\u53d1\u9001XML\u62a5\u6587\u5230\u94f6\u8054\u7f51\u5173\uff1a")
				.append(gwsvrurl)
				.append("\n\u62a5\u6587\u4e3a\uff1a")
				.append(new String(xmlByte,"UTF-8"))
				.toString());
			}
			
			// The body must start with "MPIRes=", stripped by substring(7) below.
			if (!rspBuf.startsWith("MPIRes=")) {
				if("1".equals(merAddr)){
					throw new PayException("inOtherTrans2", "MP15", "Receive gateway rsp buffer ,format error");
				}else{
					throw new PayException("inOtherTrans2", "MP15", "\u63a5\u6536\u5230\u7684MPIRes\u683c\u5f0f\u9519\u8bef");
				}
			}

			// 获取前置系统返回的xml数据
			rspBuf = rspBuf.substring(7);
			
			byte[] outByte = MsgTransFunction.decodeInflate(rspBuf.getBytes());
			if("1".equals(merAddr)){
				logger.info(new StringBuffer("get original message returned by gateway MPIRes:")
				.append(new String(outByte,"UTF-8")));
			}else{
				logger.info(new StringBuffer("\u83b7\u53d6\u94f6\u8054\u7f51\u5173\u8fd4\u56de\u539f\u59cb\u62a5\u6587MPIRes\u4e3a\uff1a")
				.append(new String(outByte,"UTF-8")));
			}
			// The reply is verified with the same signer; failure gives MP17.
			if ("1".equals(ifSign)) {
				boolean chkSigFlag = signTool.checkXmlSign(new String(outByte,"UTF-8"));
				if (!chkSigFlag) {
					if("1".equals(merAddr)){
						throw new PayException("inOtherTrans2", "MP17","validation and signature for returned message failure");	
					}else{
						throw new PayException("inOtherTrans2", "MP17","\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u5931\u8d25");	
					}
				}else{
					if("1".equals(merAddr)){
						logger.info("validation and signature for returned message success");
					}else{
						logger.info("\u5bf9\u8fd4\u56de\u62a5\u6587\u505a\u9a8c\u7b7e\u6210\u529f");
					}
				}
			}
			// 转为OrderData输出
			outOrderData = MsgTransFunction.convXML2Res(new String(outByte,"UTF-8"));
			if("1".equals(merAddr)){
				logger.info("transfer XML message to OrderData successful");
			}else{
				logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u6210\u529f");
			}
			outOrderData.printOrderData();
		}catch(PayException apiex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
	        logger.error(apiex);
	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        outOrderData.setRespCode(apiex.getErrCd());
	        outOrderData.setRespDesc(apiex.getErrMsg());	        
		}catch(Exception ex){
	        //可能存在交易后，未返回码没有返回银联的返回码只有空值。这时返回一个默认平台的 异常
            if("1".equals(merAddr)){
            	logger.info("The failure of XML messages into OrderData",ex);
            }else{
            	logger.info("\u5c06XML\u62a5\u6587\u8f6c\u4e3aOrderData\u5931\u8d25",ex);
            }

	        if (outOrderData == null) {
	            outOrderData = new OrderData();
	        }
	        // Any non-PayException failure maps to MP10.
	        outOrderData.setRespCode("MP10");
	        outOrderData.setRespDesc(ex.getMessage());	        
		}

		return outOrderData;
	}
	/**
	 * Resolves both paths with getCanonicalPath, which removes "." and ".." and may resolve
	 * symbolic links, then requires the target to start with the folder plus a separator. With
	 * "/data/in" it accepts "/data/in/f.txt" but rejects "/data/inbox/f.txt" and
	 * "/data/in/../out/f.txt", whose canonical form is "/data/out/f.txt"; the folder itself is
	 * rejected, and an IOException from resolution reaches the caller.
	 */
	private static boolean isInsideFolder(String baseDir, String filePath) throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		String targetPath = new File(filePath).getCanonicalPath();
		// Roots such as "/" already end with a separator, so no second one is added.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * Also called internally before each validation PayException, whose message is read back from
	 * this field.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the last stored message, or null if none was ever set on this instance.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

}
