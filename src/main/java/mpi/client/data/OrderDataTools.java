/*
 * Validates order data by transaction code and turns a file carried in an order into text, either
 * put back into the order or written to disk. checkComm checks the four fields every order needs.
 * checkByTrans then checks the fields its transaction code needs and may fill in a default account
 * type. checkChargeOff adds further checks for account opening. analytical verifies the file's
 * digest, optionally unpacking it first, and passes the text to writeFileByEncode. File failures
 * come back as numeric codes, while their messages go to the static commerror, which every
 * instance and call shares, so it should be read right after the failing call.
 */
package mpi.client.data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import mpi.client.common.CommFunction;
import mpi.client.common.MPIConstants;
import mpi.client.common.MsgTransFunction;
import mpi.client.resource.ErrorMessage;
import mpi.client.resource.MPIProperties;

import org.apache.log4j.Logger;

public class OrderDataTools {
	private static final Logger logger = Logger.getLogger(OrderDataTools.class);
	/**
	 * Public and static, so setting it to false turns off the product-segment length checks for
	 * code 1014 for every caller in the process.
	 */
	public static boolean checkProFlag = true;// 校验产品标志
	/**
	 * Holds the message of the last failure in analytical or writeFileByEncode; success paths
	 * leave it unchanged, so an earlier message can remain after a later success.
	 */
	public static String commerror = null;
	
	/**
	 * Returns a fresh object on each call; the state that matters, commerror and checkProFlag, is
	 * static and shared anyway.
	 */
	public static OrderDataTools getInstance() {
		return new OrderDataTools();
	}
	
	/**
	 * Checks tranCode, merchantID, merOrderNum and tranDateTime in that order and returns the
	 * message for the first one that is null or blank after trimming, or null when all are
	 * present. For example, with both merchantID and merOrderNum blank, only the error.mercode
	 * message comes back.
	 */
	public String checkComm(OrderData orderdata){
		logger.info("checkOrderData:Xtype = ["+orderdata.getTranCode()+"].");
		if(orderdata.getTranCode() == null || "".equals(orderdata.getTranCode().trim())){
			logger.error("checkOrderData:tranCode error = ["+orderdata.getTranCode()+"].");
			return ErrorMessage.getValue("error.tranCode");
		}else if(orderdata.getMerchantID() == null || "".equals(orderdata.getMerchantID().trim())){
			logger.error("checkOrderData:merchantID error = ["+orderdata.getMerchantID()+"].");
			return ErrorMessage.getValue("error.mercode");
		}else if(orderdata.getMerOrderNum() == null || "".equals(orderdata.getMerOrderNum().trim())){
			logger.error("checkOrderData:merOrderNum error = ["+orderdata.getMerOrderNum()+"].");
			return ErrorMessage.getValue("error.order");
		}else if(orderdata.getTranDateTime() == null || "".equals(orderdata.getTranDateTime().trim())){
			logger.error("checkOrderData:tranDateTime error = ["+orderdata.getTranDateTime()+"].");
			return ErrorMessage.getValue("error.date");
		}
		return null;
	}
	
	/**
	 * 根据交易的不同，判断相应字段非空及其合法性
	 * 
	 * @param orderdata
	 * @return null —— 检验通过，否则为错误信息
	 */
	public  String checkByTrans(OrderData orderdata){
		
		// Unlike checkComm, the emptiness checks below do not trim, so a field of spaces passes
		// them; amounts must also pass CommFunction.isNumeric.
		String tranCode = orderdata.getTranCode();
		String tranAmt = orderdata.getTranAmt();
		String curType = orderdata.getCurType();
		String pan = orderdata.getPan();
		String chInfo = orderdata.getChInfo();
		String orgOrderNum = orderdata.getOrgOrderNum();
		String orgTranDateTime = orderdata.getOrgTranDateTime();
		String orgTranAmt = orderdata.getOrgTranAmt();
		// The branch is chosen by exact tranCode. Each branch checks its fields in a fixed order
		// and returns the message for the first failure, and a code not listed here gets no check
		// and falls through to null.
		if ("1010".equals(tranCode)) {
			// 消费
			if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			} else if (curType == null || "".equals(curType)) {
				logger.error("checkOrderData:curType error = [" + curType + "].");
				return ErrorMessage.getValue("error.curType");
			}

		} else if ("4021".equals(tranCode)||"4020".equals(tranCode)) {
			// 代收，不校验

		}  else if ("1040".equals(tranCode)) {
			// 预授权
			if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			} else if (curType == null || "".equals(curType)) {
				logger.error("checkOrderData:curType error = [" + curType + "].");
				return ErrorMessage.getValue("error.curType");
			}

		} else if ("1070".equals(tranCode)) {
			// 预授受撤销
			if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				// For this code only the amount is checked, not the currency as in 1010 and 1040.
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			}

		} else if ("3030".equals(tranCode)) {
			// 退款
			if (orgOrderNum == null || "".equals(orgOrderNum)) {
				// A refund needs the original order number, time and amount, then its own amount;
				// the original amount is only checked for presence, not with isNumeric.
				logger.error("checkOrderData:orgOrderNum error = [" + orgOrderNum + "].");
				return ErrorMessage.getValue("error.orgOrderNum");
			} else if (orgTranDateTime == null || "".equals(orgTranDateTime)) {
				logger.error("checkOrderData:orgTranDateTime error = [" + orgTranDateTime + "].");
				return ErrorMessage.getValue("error.orgTranDateTime");
			} else if (orgTranAmt == null || "".equals(orgTranAmt)) {
				logger.error("checkOrderData:orgTranAmt error = [" + orgTranAmt + "].");
				return ErrorMessage.getValue("error.orgTranAmt");
			} else if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			}
		} else if ("4040".equals(tranCode)) {
			// 单笔查询
			if (orgOrderNum == null || "".equals(orgOrderNum)) {
				logger.error("checkOrderData:orgOrderNum error = [" + orgOrderNum + "].");
				return ErrorMessage.getValue("error.orgOrderNum");
			} else if (orgTranDateTime == null || "".equals(orgTranDateTime)) {
				logger.error("checkOrderData:orgTranDateTime error = [" + orgTranDateTime + "].");
				return ErrorMessage.getValue("error.orgTranDateTime");
			}
			
		} else if ("3010".equals(tranCode)) {
			// 消费撤销
			if (orgOrderNum == null || "".equals(orgOrderNum)) {
				logger.error("checkOrderData:orgOrderNum error = [" + orgOrderNum + "].");
				return ErrorMessage.getValue("error.orgOrderNum");
			} else if (orgTranDateTime == null || "".equals(orgTranDateTime)) {
				logger.error("checkOrderData:orgTranDateTime error = [" + orgTranDateTime + "].");
				return ErrorMessage.getValue("error.orgTranDateTime");
			} else if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			}

		} else if ("5020".equals(tranCode)||"5021".equals(tranCode)) {
			// B2C关联
			if (tranAmt == null || "".equals(tranAmt) || !CommFunction.isNumeric(tranAmt)) {
				logger.error("checkOrderData:puramt error = [" + tranAmt + "].");
				return ErrorMessage.getValue("error.tranAmt");
			} else if (curType == null || "".equals(curType)) {
				logger.error("checkOrderData:curType error = [" + curType + "].");
				return ErrorMessage.getValue("error.curType");
			}

		} else if("1012".equals(tranCode)){//客户开户
			  if(orderdata.getTranAmt()==null || "".equals(orderdata.getTranAmt()) || !CommFunction.isNumeric(orderdata.getTranAmt())) {
					logger.error("checkOrderData:puramt error = ["+orderdata.getTranAmt()+"].");
					return ErrorMessage.getValue("error.tranAmt");
				} else if(orderdata.getPanType()==null || "".equals(orderdata.getPanType().trim())){//默认为对私账户
					// A blank account type is not an error: the order is changed in place to type
					// 00, so the caller sees the new value even though null is returned.
					orderdata.setPanType("00");	
				}
		  
		} else if("4010".equals(orderdata.getTranCode())){//账号注册
			  if(orderdata.getPan()==null || "".equals(orderdata.getPan())) {
				  logger.error("checkOrderData:pant error = ["+orderdata.getPan()+"].");
				  return ErrorMessage.getValue("error.pan");	
			  }else if(orderdata.getPanType()==null || "".equals(orderdata.getPanType().trim())){//默认为对私账户
					orderdata.setPanType("00");	
				}
		} else if("1013".equals(orderdata.getTranCode())){//账号认证
				
				if(orderdata.getPan()==null || "".equals(orderdata.getPan())) {
					logger.error("checkOrderData:pant error = ["+orderdata.getPan()+"].");
					return ErrorMessage.getValue("error.pan");
				} else if(orderdata.getTranAmt()==null || "".equals(orderdata.getTranAmt()) || !CommFunction.isNumeric(orderdata.getTranAmt())) {
					logger.error("checkOrderData:puramt error = ["+orderdata.getTranAmt()+"].");
					return ErrorMessage.getValue("error.tranAmt");
				} else if(orderdata.getPanType()==null || "".equals(orderdata.getPanType().trim())){//默认为对私账户
					orderdata.setPanType("00");	
				}
		} else if("4070".equals(orderdata.getTranCode())){
			//查询下载对账文件
			if(orderdata.getFileType() == null || "".equals(orderdata.getFileType())){
				return ErrorMessage.getValue("error.fileType.null");
			}else if(!CommFunction.transInArray(MPIConstants.FILE_TYPE_ARRAY, orderdata.getFileType())){
				return ErrorMessage.getValue("error.fileType.error");
			}
		} else if("1014".equals(orderdata.getTranCode())){
			// 电信业专缴
			if (CommFunction.isNull(orderdata.getAreaCode())) return ErrorMessage.getValue("error.area.format");
			if (CommFunction.isNull(orderdata.getProdInfo())) return ErrorMessage.getValue("error.product.format");
			// Product info is split and length-checked only while checkProFlag is set, and it is
			// trimmed first, so spaces around the whole string are not counted.
			if(checkProFlag) {
				String checkProdResult = checkProduct(orderdata.getProdInfo().trim());
				if(!CommFunction.isNull(checkProdResult)) {
					return checkProdResult;
				}
			}
		}else if("1015".equals(tranCode)) {
			// 批量代发业务
			if (curType == null || "".equals(curType)) {
				// Currency is checked before amount here, the reverse of 1010, so when both are
				// missing the currency message is returned.
				logger.error("checkOrderData:curType error = [" + curType + "].");
				return ErrorMessage.getValue("error.curType");
			} else if(orderdata.getTranAmt()==null || "".equals(orderdata.getTranAmt()) || !CommFunction.isNumeric(orderdata.getTranAmt())) {
				logger.error("checkOrderData:puramt error = ["+orderdata.getTranAmt()+"].");
				return ErrorMessage.getValue("error.tranAmt");
			} else if(orderdata.getPan()==null || "".equals(orderdata.getPan())) {
				logger.error("checkOrderData:pant error = ["+orderdata.getPan()+"].");
				return ErrorMessage.getValue("error.pan");	
			}
		} else if ("4050".equals(tranCode) 
				|| "4051".equals(tranCode) 
				|| "4052".equals(tranCode)) {
			//批量代付查询，不校验
		} else if("4030".equals(tranCode)){
			// 对账文件下载，不校验
		}else if("5013".equals(tranCode)) {
			// 电费缴费
			if (orderdata.getBillType() == null || "".equals(orderdata.getBillType()) || !CommFunction.isNumeric(orderdata.getBillType())) {
				logger.error("checkOrderData:billType error = [" + orderdata.getBillType() + "].");
				return ErrorMessage.getValue("error.billType");
			} else if (orderdata.getBillNum() == null || "".equals(orderdata.getBillNum()) || orderdata.getBillNum().length() > 40) {
				logger.error("checkOrderData:billNum error = [" + orderdata.getBillNum() + "].");
				return ErrorMessage.getValue("error.billNum");
			} else if (CommFunction.isNull(orderdata.getAreaCode())) return ErrorMessage.getValue("error.area.format");
		} else if("5022".equals(tranCode)) {
			// 粮食直补
			if (curType == null || "".equals(curType)) {
				logger.error("checkOrderData:curType error = [" + curType + "].");
				return ErrorMessage.getValue("error.curType");
			} else if(orderdata.getTranAmt()==null || "".equals(orderdata.getTranAmt()) || !CommFunction.isNumeric(orderdata.getTranAmt())) {
				logger.error("checkOrderData:puramt error = ["+orderdata.getTranAmt()+"].");
				return ErrorMessage.getValue("error.tranAmt");
			} else if (orderdata.getBillType() == null || "".equals(orderdata.getBillType()) || !CommFunction.isNumeric(orderdata.getBillType())) {
				logger.error("checkOrderData:billType error = [" + orderdata.getBillType() + "].");
				return ErrorMessage.getValue("error.billType");
			} else if (orderdata.getBillNum() == null || "".equals(orderdata.getBillNum()) || orderdata.getBillNum().length() > 40) {
				logger.error("checkOrderData:billNum error = [" + orderdata.getBillNum() + "].");
				return ErrorMessage.getValue("error.billNum");
			} else if (CommFunction.isNull(orderdata.getAreaCode())) return ErrorMessage.getValue("error.area.format");
		} else if("4060".equals(tranCode)) {
			// 批量扣款申请业务
			if (CommFunction.isNull(orderdata.getBatchNumber()) || !CommFunction.isNumeric(orderdata.getBatchNumber())) return ErrorMessage.getValue("error.batchNumber");
			else if (orderdata.getFileType() == null || !CommFunction.transInArray(MPIConstants.FILE_TYPE_ARRAY, orderdata.getFileType())) 
				return ErrorMessage.getValue("error.fileType.error");
			else if (CommFunction.isNull(orderdata.getFileAggregate()) || !CommFunction.isNumeric(orderdata.getFileAggregate())) return ErrorMessage.getValue("error.fileAggregate");
			else if (CommFunction.isNull(orderdata.getFileAmt()) || !CommFunction.isNumeric(orderdata.getFileAmt())) return ErrorMessage.getValue("error.fileAmt");
			else if (CommFunction.isNull(orderdata.getFileContent())) return ErrorMessage.getValue("error.fileContent");
			else if (CommFunction.isNull(orderdata.getFileMD5())) return ErrorMessage.getValue("error.fileType.md5.va");
		} else if("4061".equals(tranCode)) {
			// 批量扣款申请查询
			if (CommFunction.isNull(orderdata.getBatchNumber()) || !CommFunction.isNumeric(orderdata.getBatchNumber())) return ErrorMessage.getValue("error.batchNumber");
		}
		// Reached when the code has no checks or every check for it passed.
		return null;
	}
	
	/**
	 * 电信业专缴校验
	 * @param productString 以"||"分隔的四段产品信息
	 * @return 校验通过返回null，段数不为4返回空串，否则为错误信息
	 */
	private static String checkProduct(String productString) {
		// The limit -1 keeps trailing empty segments, so "a||b||c||" gives four segments with the
		// last one empty and passes the count check; without the limit it would give three.
		String[] segments = productString.split("\\|\\|",-1);
        // Any count other than four returns an empty string rather than null or a message.
        if(4 != segments.length) return "";
        try {
    		// The limits count encoded bytes, not characters. The first three segments are
    		// measured in UTF-8, where a common Chinese character takes three bytes, so seven such
    		// characters (21 bytes) exceed 20. The last segment is measured in GBK, two bytes per
    		// such character.
    		if(segments[0].getBytes("UTF-8").length > 20) return ErrorMessage.getValue("error.tax.user.format");
    		if(segments[1].getBytes("UTF-8").length > 12) return ErrorMessage.getValue("error.tax.code.format");
    		if(segments[2].getBytes("UTF-8").length > 20) return ErrorMessage.getValue("error.tax.elcode.format");
    		if(segments[3].getBytes("GBK").length > 409)  return ErrorMessage.getValue("error.tax.elcode.format");
		} catch(UnsupportedEncodingException e) {
			return null;
		}
		return null;
	}
	
	/** 
	* @Title: checkChargeOff 
	* @Description:  客户开户时银行参数检验
	* @param @param orderdata
	* @param @return 0检验成功，1检验失败
	* @throws 
	*/
	public static int checkChargeOff(OrderData orderdata){
		// Only tranCode 1012 is checked, and any other code returns 0. Besides the amount, this
		// also requires a currency and a businessType that is not blank after trimming, and it
		// reports failure only as 1, with the reason in the log.
		if("1012".equals(orderdata.getTranCode())){//客户开户
			  if(orderdata.getTranAmt()==null || "".equals(orderdata.getTranAmt()) || !CommFunction.isNumeric(orderdata.getTranAmt())) {
					logger.error("checkChargeOff:puramt error = ["+orderdata.getTranAmt()+"].");
					return 1;
				} else if(orderdata.getCurType()==null || "".equals(orderdata.getCurType())) {
					logger.error("checkChargeOff:curType error = ["+orderdata.getCurType()+"].");
					return 1;
				} else if(orderdata.getBusinessType()==null || "".equals(orderdata.getBusinessType().trim())){
					logger.error("checkChargeOff: businessType error = null");
					return 1;
				}
		}
		return 0;
	}
	
	/**
	 * flag chooses between putting the text back into the order and writing it to disk, and
	 * isInflater says the content must go through MsgTransFunction.decodeInflate. Returns 0 when
	 * there is no content or on success, 2 on a digest mismatch, and otherwise the code from
	 * writeFileByEncode.
	 */
	public static int analytical(OrderData orderData, String sLocalFile, String encode, boolean flag, boolean isInflater) throws Exception {
		String fileContent = orderData.getFileContent();
		if(fileContent != null && !"".equals(fileContent)){
			byte[] outbytes = null;
			String newMD5 = null;
			// The digest covers different bytes in each case: the unpacked bytes when isInflater
			// is set, otherwise the UTF-8 bytes of the text, while the content kept is its GBK
			// bytes.
			if(isInflater){//compress
				outbytes = MsgTransFunction.decodeInflate(fileContent.getBytes("GBK"));
				newMD5 = MsgTransFunction.algorithm(outbytes);
			}else{
				outbytes = fileContent.getBytes("GBK");
				newMD5 = MsgTransFunction.algorithm(fileContent.getBytes("UTF-8"));
			}
			String orderMD5 = orderData.getFileMD5();
			// An order that has file content but no MD5 is a mismatch too.
			if(!newMD5.equals(orderMD5)){
				commerror = ErrorMessage.getValue("error.fileType.md5.va");
				return 2;
			}
			// The bytes are read back as GBK text whichever path produced them.
			String content = new String(outbytes,"GBK");
			if(!flag){//无需写文件，仅返回文件内容
				// The order's content is replaced in place by the plain text, so its original
				// encoded form is gone afterwards.
				orderData.setFileContent(content);
				return 0;
			}
			// A name is built only when neither a target path nor a file name is given. Code 4070
			// uses fileType plus settleDate; other codes use the first 8 characters of
			// tranDateTime plus batchNumber, so tranDateTime must have at least 8 characters. Both
			// names end with _ and the current time.
			if(CommFunction.isNull(sLocalFile) && CommFunction.isNull(orderData.getFileName())) {
				if ("4070".equals(orderData.getTranCode())) // 查询下载对账文件
					orderData.setFileName(orderData.getFileType()+orderData.getSettleDate()+"_"+CommFunction.getCurrTime());
				else orderData.setFileName(orderData.getTranDateTime().substring(0, 8)+orderData.getBatchNumber()+"_"+CommFunction.getCurrTime());
			}
			// When sLocalFile is given it is used as the full path, and the file name only matters
			// otherwise.
			return writeFileByEncode(orderData.getFileName(),content,sLocalFile,encode);
		}else{
			logger.info("");
		}
		return 0;
	}
	
	/**
	 * Returns 0 after writing, 5 when no path is given and Merchant.File.Path is unset, 3 when the
	 * folder does not exist and 4 when it is not a folder; each nonzero code leaves its message in
	 * commerror.
	 */
	public static int writeFileByEncode(String name, String fileContent, String sLocalFile, String encode) throws IOException{
		
		String path = null;
		String fullFilePath = null;
		if(sLocalFile != null && !"".equals(sLocalFile)){
			fullFilePath = sLocalFile;
			// The folder of the file; a bare file name stands in the working folder.
			path = new File(fullFilePath).getAbsoluteFile().getParent();
		}else{
			path = MPIProperties.getString("Merchant.File.Path");
			if(path==null || "".equals(path)){
				commerror = ErrorMessage.getValue("error.fileType.path");
				logger.info(commerror);
				return 5;
			}else{
				// Adds File.separator only when the folder lacks a trailing one: with separator
				// "/", folder "out" and name "a.txt" give "out/a.txt", and folder "out/" gives the
				// same result.
				fullFilePath = new StringBuffer(path).append(path.endsWith(File.separator)?name:new StringBuffer(File.separator).append(name).toString()).toString();
			}
		}
		// The folder is checked but not created, so it must already exist.
		File file = new File(path);
		if( !file.exists()){
			commerror = ErrorMessage.getValue("error.fileType.path.notexsit");
			logger.info(commerror);
			return 3;
		}else if( !file.isDirectory()){
			commerror = ErrorMessage.getValue("error.fileType.path.notDirectory");
			logger.info(commerror);
			return 4;
		}
		File downFile = new File(fullFilePath);
		// An existing file is removed and recreated, so the content replaces the file rather than
		// being appended.
		if(downFile.exists()){
			downFile.delete();
		}
		
		
		downFile.createNewFile();
		// The text is encoded with the caller's encode, which may differ from the GBK used to
		// decode it; an unknown charset name throws UnsupportedEncodingException.
		InputStream stream = new ByteArrayInputStream(fileContent.getBytes(encode));
		OutputStream bos = new FileOutputStream(downFile);
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		// Copies in blocks of 8192 bytes until read returns -1.
		while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
			bos.write(buffer, 0, bytesRead);
		}
		bos.close();
		stream.close();
		return 0;
	}
	
	/**
	 * Reads the static field, so the value may come from any earlier call in the process.
	 */
	public String getCommerror() {
		return commerror;
	}


	public void setCommerror(String commerrors) {
		commerror = commerrors;
	}
	
	/**
	 * Prints each segment of a sample using the same split as checkProduct; with its three
	 * segments, checkProduct would return an empty string.
	 */
	public static void main(String[] args) {
		String str = "1243||324312||3432";
		String[] strs = str.split("\\|\\|",-1);
		for (int i = 0; i < strs.length; i++) {
			System.out.println(strs[i]);
		}
	}
	
}
