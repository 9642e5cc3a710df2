package mpi.client.data;

import java.util.ArrayList;
import java.util.List;

import mpi.client.common.CommFunction;
import mpi.client.resource.ErrorMessage;

import org.apache.log4j.Logger;

public class OrderData
{
	/**
	 * A single logger is shared by all instances; printOrderData and checkTranCode write through
	 * it.
	 */
	private static Logger logger = Logger.getLogger(OrderData.class);

	/**
	 * Message name for this request type; it is package-visible so classes in the same package can
	 * use it.
	 */
	final static String MSG_NAME = "MPIReq";

	/**
	 * The numbers in the field comments give each field's position in the request layout. Some
	 * fields have no number, and 27 is skipped.
	 */
	private String tranCode ;		// 0:交易类型
	private String merchantID;		// 1:商户代码
	private String businessType;		// 2:商户类型
	private String merOrderNum;		// 3:订单编号
	private String panType;		        // 4:账户类型
	private String pan;			// 5:主账号
	private String pin;			// 6:密码
	private String entryCode;		// 7:使用标志(IC卡刷卡标志)
	/**
	 * Track data is masked when the order is logged.
	 */
	private String secondTrackData;		// :磁道二信息 
	private String thirdTrackData;		// :磁道三信息 
	private String seqNum;		// 卡序列号
	private String icData;		// IC卡数据
	private String tranAmt;			// 8:交易金额
	private String sysTraceNum;		// 9:系统跟踪号
	private String tranDateTime;	// 10:交易时间
	private String orgTranDate;		// 11:交易日期
	private String orgTranBeginTime;	// 12:交易起始时间
	private String orgTranEndTime;	// 13:交易结束时间
	private String curType;			// 14:交易币种
	private String merURL;			// 15:商户URL
	private String custName;			// 16:客户姓名
	private String prodInfo;					// 17:产品信息
	private String deliveredTag;					// 18:货到地点标志
	private String custEMail;		// 19:客户EMAIL
	private String respCode;		// 20:响应代码
	private String settleDate;		// 21:清算日期
	private String setlAmt;			// 22:清算金额
	private String converRate;		// 23:交易汇率
	private String setlCurrency;		// 24:清算币种
	private String addAmt;				// 25:金额新增
	private String authID;			// 26:授权码
	private String orgOrderNum;	// 28:原始订单号
	private String orgTranCode;		// 29:原始交易码
	private String orgRespCode;		// 30:原交易响应码
	private String orgTranDateTime;	// 31:原交易交易时间
	private String orgSettleDate;	// 32:原交易清算日期
	private String orgTranAmt;		// 33:原交易金额
	private String orgCurrencyType;				// 34:原交易币种
	private String orgCupsTraceNum; // 35:原CUP交易系统跟踪号
	private String orgCupsSysTime;	// 36:原CUP交易系统时间
	private String returnReason;	// 37:撤销原因
	/**
	 * This field is normally filled by the six-argument setChInfo, which packs several values into
	 * one fixed-width string.
	 */
	private String chInfo;          // 38:持卡人信息
	private String fundCo; 				// 39:业务公司编号 
	private String fundCode;				// 40:基金代码组 
	private String quantity;				// 41:定投份数据组
	private String fundType;				// 42 分红方式
	private String newFundCode;			// 43 新购基金对应的基金代码组
	private String newQuantity;		 	// 44 定投份额(新购基金使用)
	private String newFundType;			// 45 分红方式(新购基金使用)
	private String payerPan;        // 46:持卡人卡号
	private String payerPin;        // 47:持卡人卡密码
	private String msgExt;					// 48:支付渠道扩展信息
	private String misc;						// 49 请求方保留域
	private String oprId;                                 	// 50 操作员代码
	private String cupsTraceNum;            // 51:CUP交易系统跟踪号
	private String cupsSysTime;             // 52:CUP交易系统时间
	private String issBin;
	private String fileType;
	private String fileName;
	private String fileAggregate;
	private String fileAmt;
	private String fileMD5;
	private String batchNumber;
	
	/**
	 * errMsg is separate from respDesc; only respDesc is set by the check methods.
	 */
	private String errMsg;
	private String issName;//开户行名称

	private String payerTel;//持卡人电话
	private String termId;//终端号
	private String payerSign;// 持卡人签名
	private String payerCert;// 持卡人证书
	private String payerIP;// 持卡人IP
	/**
	 * This field is logged only at DEBUG level.
	 */
	private String fileContent;// 用户补充资料域
	/**
	 * May hold several ids separated by '|'; genBindInfo splits it and indexes the other bind
	 * fields by the same position.
	 */
	private String userId;// 关联id
	private String riskFlag; // 风险事件标识
	// 子商户及账单信息
	private String subMerId;
	private String subMerName;
	private String billType;
	private String billNum;
	private String billMonth;
	private String billInfo;
	private String billAmtSign;
	private String billAmt;
	private String addBillInfo;

	/**
	 * Set by checkOrderData and checkTranCode when a check fails.
	 */
	private String respDesc;		// 返回体错误描述
	private String areaCode;//地区代码
	private String addAreaCode;//附加地区代码


	/**
	 * @return Returns the termId.
	 */
	public String getTermId() {
		return termId;
	}
	/**
	 * 持卡人IP
	 * 
	 * @return Returns the payerIP.
	 */
	public String getPayerIP() {
		return payerIP;
	}

	/**
	 * @param payerIP
	 *            The payerIP to set.
	 */
	public void setPayerIP(String payerIP) {
		this.payerIP = payerIP;
	}
	/**
	 * 持卡人证书
	 * 
	 * @return Returns the payerCert.
	 */
	public String getPayerCert() {
		return payerCert;
	}

	/**
	 * @param payerCert
	 *            The payerCert to set.
	 */
	public void setPayerCert(String payerCert) {
		this.payerCert = payerCert;
	}
	/**
	 * 持卡人签名
	 * 
	 * @return Returns the payerSign.
	 */
	public String getPayerSign() {
		return payerSign;
	}

	/**
	 * 设置持卡人签名
	 * 
	 * @param payerSign
	 *            The payerSign to set.
	 */
	public void setPayerSign(String payerSign) {
		this.payerSign = payerSign;
	}
	/**
	 * @param termId The termId to set.
	 */
	public void setTermId(String termId) {
		this.termId = termId;
	}
	/**
	 * @return Returns the payerTel.
	 */
	public String getPayerTel() {
		return payerTel;
	}
	/**
	 * @param payerTel The payerTel to set.
	 */
	public void setPayerTel(String payerTel) {
		this.payerTel = payerTel;
	}
	/**
	 * @return Returns the respDesc.
	 */
	public String getRespDesc() {
		return respDesc;
	}
	/**
	 * @param respDesc The respDesc to set.
	 */
	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
	
	public String getTranCode() {
		return tranCode;
	}

	public void setTranCode(String tranCode) {
		this.tranCode = tranCode;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getMerOrderNum() {
		return merOrderNum;
	}

	public void setMerOrderNum(String merOrderNum) {
		this.merOrderNum = merOrderNum;
	}

	public String getPanType() {
		return panType;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
	

	/**
	 * @return Returns the entryCode.
	 */
	public String getEntryCode() {
		return entryCode;
	}
	/**
	 * @param entryCode The entryCode to set.
	 */
	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}
	/**
	 * @return Returns the secondTrackData.
	 */
	public String getSecondTrackData() {
		return secondTrackData;
	}
	/**
	 * @param secondTrackData The secondTrackData to set.
	 */
	public void setSecondTrackData(String secondTrackData) {
		this.secondTrackData = secondTrackData;
	}
	/**
	 * @return Returns the thirdTrackData.
	 */
	public String getThirdTrackData() {
		return thirdTrackData;
	}
	/**
	 * @param thirdTrackData The thirdTrackData to set.
	 */
	public void setThirdTrackData(String thirdTrackData) {
		this.thirdTrackData = thirdTrackData;
	}
	/**
	 * @return Returns the seqNum.
	 */
	public String getSeqNum() {
		return seqNum;
	}
	/**
	 * @param seqNum The seqNum to set.
	 */
	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}
	/**
	 * @return Returns the icData.
	 */
	public String getIcData() {
		return icData;
	}
	/**
	 * @param icData The icData to set.
	 */
	public void setIcData(String icData) {
		this.icData = icData;
	}

	public String getTranAmt() {
		return tranAmt;
	}

	public void setTranAmt(String tranAmt) {
		this.tranAmt = tranAmt;
	}

	public String getSysTraceNum() {
		return sysTraceNum;
	}

	public void setSysTraceNum(String sysTraceNum) {
		this.sysTraceNum = sysTraceNum;
	}

	public String getTranDateTime() {
		return tranDateTime;
	}

	public void setTranDateTime(String tranDateTime) {
		this.tranDateTime = tranDateTime;
	}

	public String getOrgTranDate() {
		return orgTranDate;
	}

	public void setOrgTranDate(String orgTranDate) {
		this.orgTranDate = orgTranDate;
	}

	public String getOrgTranBeginTime() {
		return orgTranBeginTime;
	}

	public void setOrgTranBeginTime(String orgTranBeginTime) {
		this.orgTranBeginTime = orgTranBeginTime;
	}

	public String getOrgTranEndTime() {
		return orgTranEndTime;
	}

	public void setOrgTranEndTime(String orgTranEndTime) {
		this.orgTranEndTime = orgTranEndTime;
	}

	public String getCurType() {
		return curType;
	}

	public void setCurType(String curType) {
		this.curType = curType;
	}

	public String getMerURL() {
		return merURL;
	}

	public void setMerURL(String merURL) {
		this.merURL = merURL;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getProdInfo() {
		return prodInfo;
	}

	public void setProdInfo(String prodInfo) {
		this.prodInfo = prodInfo;
	}

	public String getDeliveredTag() {
		return deliveredTag;
	}

	public void setDeliveredTag(String deliveredTag) {
		this.deliveredTag = deliveredTag;
	}

	public String getCustEMail() {
		return custEMail;
	}

	public void setCustEMail(String custEMail) {
		this.custEMail = custEMail;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public String getSetlAmt() {
		return setlAmt;
	}

	public void setSetlAmt(String setlAmt) {
		this.setlAmt = setlAmt;
	}

	public String getConverRate() {
		return converRate;
	}

	public void setConverRate(String converRate) {
		this.converRate = converRate;
	}

	public String getSetlCurrency() {
		return setlCurrency;
	}

	public void setSetlCurrency(String setlCurrency) {
		this.setlCurrency = setlCurrency;
	}

	/**
	 * @return Returns the addAmt.
	 */
	public String getAddAmt() {
		return addAmt;
	}

	/**
	 * @param addAmt
	 *            The addAmt to set.
	 */
	public void setAddAmt(String addAmt) {
		this.addAmt = addAmt;
	}

	public String getAuthID() {
		return authID;
	}

	public void setAuthID(String authID) {
		this.authID = authID;
	}

	/**
	 * @return Returns the orgOrderNum.
	 */
	public String getOrgOrderNum() {
		return orgOrderNum;
	}

	/**
	 * @param orgOrderNum
	 *            The orgOrderNum to set.
	 */
	public void setOrgOrderNum(String orgOrderNum) {
		this.orgOrderNum = orgOrderNum;
	}

	public String getOrgTranCode() {
		return orgTranCode;
	}

	/**
	 * @param orgTranCode
	 *            The orgTranCode to set.
	 */
	public void setOrgTranCode(String orgTranCode) {
		this.orgTranCode = orgTranCode;
	}

	/**
	 * @return Returns the orgRespCode.
	 */
	public String getOrgRespCode() {
		return orgRespCode;
	}

	/**
	 * @param orgRespCode
	 *            The orgRespCode to set.
	 */
	public void setOrgRespCode(String orgRespCode) {
		this.orgRespCode = orgRespCode;
	}

	public String getOrgTranDateTime() {
		return orgTranDateTime;
	}

	public void setOrgTranDateTime(String orgTranDateTime) {
		this.orgTranDateTime = orgTranDateTime;
	}

	public String getOrgSettleDate() {
		return orgSettleDate;
	}

	public void setOrgSettleDate(String orgSettleDate) {
		this.orgSettleDate = orgSettleDate;
	}

	public String getOrgTranAmt() {
		return orgTranAmt;
	}

	public void setOrgTranAmt(String orgTranAmt) {
		this.orgTranAmt = orgTranAmt;
	}

	public String getOrgCurrencyType() {
		return orgCurrencyType;
	}

	public void setOrgCurrencyType(String orgCurrencyType) {
		this.orgCurrencyType = orgCurrencyType;
	}

	/**
	 * @return Returns the orgCupsTraceNum.
	 */
	public String getOrgCupsTraceNum() {
		return orgCupsTraceNum;
	}

	/**
	 * @param orgCupsTraceNum
	 *            The orgCupsTraceNum to set.
	 */
	public void setOrgCupsTraceNum(String orgCupsTraceNum) {
		this.orgCupsTraceNum = orgCupsTraceNum;
	}

	/**
	 * @return Returns the orgCupsSysTime.
	 */
	public String getOrgCupsSysTime() {
		return orgCupsSysTime;
	}

	/**
	 * @param orgCupsSysTime
	 *            The orgCupsSysTime to set.
	 */
	public void setOrgCupsSysTime(String orgCupsSysTime) {
		this.orgCupsSysTime = orgCupsSysTime;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getChInfo() {
		return chInfo;
	}

	/**
	 * @param chInfo
	 *            The chInfo to set.
	 */
	public void setChInfo(String chInfo) {
		this.chInfo = chInfo;
	}

	/**
	 * @return Returns the fundCo.
	 */
	public String getFundCo() {
		return fundCo;
	}

	/**
	 * @param fundCo
	 *            The fundCo to set.
	 */
	public void setFundCo(String fundCo) {
		this.fundCo = fundCo;
	}

	/**
	 * @return Returns the fundCode.
	 */
	public String getFundCode() {
		return fundCode;
	}

	/**
	 * @param fundCode
	 *            The fundCode to set.
	 */
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	/**
	 * @return Returns the quantity.
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            The quantity to set.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return Returns the fundType.
	 */
	public String getFundType() {
		return fundType;
	}

	/**
	 * @param fundType
	 *            The fundType to set.
	 */
	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	/**
	 * @return Returns the newFundCode.
	 */
	public String getNewFundCode() {
		return newFundCode;
	}

	/**
	 * @param newFundCode
	 *            The newFundCode to set.
	 */
	public void setNewFundCode(String newFundCode) {
		this.newFundCode = newFundCode;
	}

	/**
	 * @return Returns the newQuantity.
	 */
	public String getNewQuantity() {
		return newQuantity;
	}

	/**
	 * @param newQuantity
	 *            The newQuantity to set.
	 */
	public void setNewQuantity(String newQuantity) {
		this.newQuantity = newQuantity;
	}

	/**
	 * @return Returns the newFundType.
	 */
	public String getNewFundType() {
		return newFundType;
	}

	/**
	 * @param newFundType
	 *            The newFundType to set.
	 */
	public void setNewFundType(String newFundType) {
		this.newFundType = newFundType;
	}

	/**
	 * @return Returns the payerPan.
	 */
	public String getPayerPan() {
		return payerPan;
	}

	/**
	 * @param payerPan
	 *            The payerPan to set.
	 */
	public void setPayerPan(String payerPan) {
		this.payerPan = payerPan;
	}

	/**
	 * @return Returns the payerPin.
	 */
	public String getPayerPin() {
		return payerPin;
	}

	/**
	 * @param payerPin
	 *            The payerPin to set.
	 */
	public void setPayerPin(String payerPin) {
		this.payerPin = payerPin;
	}

	/**
	 * @return Returns the msgExt.
	 */
	public String getMsgExt() {
		return msgExt;
	}

	/**
	 * @param msgExt
	 *            The msgExt to set.
	 */
	public void setMsgExt(String msgExt) {
		this.msgExt = msgExt;
	}

	/**
	 * @return Returns the misc.
	 */
	public String getMisc() {
		return misc;
	}

	/**
	 * @param misc
	 *            The misc to set.
	 */
	public void setMisc(String misc) {
		this.misc = misc;
	}

	/**
	 * @return Returns the oprId.
	 */
	public String getOprId() {
		return oprId;
	}

	/**
	 * @param oprId
	 *            The oprId to set.
	 */
	public void setOprId(String oprId) {
		this.oprId = oprId;
	}

	/**
	 * @return Returns the cupsTraceNum.
	 */
	public String getCupsTraceNum() {
		return cupsTraceNum;
	}

	/**
	 * @param cupsTraceNum
	 *            The cupsTraceNum to set.
	 */
	public void setCupsTraceNum(String cupsTraceNum) {
		this.cupsTraceNum = cupsTraceNum;
	}

	/**
	 * @return Returns the cupsSysTime.
	 */
	public String getCupsSysTime() {
		return cupsSysTime;
	}

	/**
	 * @param cupsSysTime
	 *            The cupsSysTime to set.
	 */
	public void setCupsSysTime(String cupsSysTime) {
		this.cupsSysTime = cupsSysTime;
	}

	/**
	 * @return Returns the issBin.
	 */
	public String getIssBin() {
		return issBin;
	}
	/**
	 * @param issBin The issBin to set.
	 */
	public void setIssBin(String issBin) {
		this.issBin = issBin;
	}
	/**
	 * 获取文件类型
	 * 
	 * @return Returns the fileType.
	 */
	public String getFileType() {
		return fileType;
	}
	/**
	 * @param fileType 设置文件类型
	 *            The fileType to set.
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName  设置文件名
	 *            The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return Returns the fileAggregate.
	 */
	public String getFileAggregate() {
		return fileAggregate;
	}
	/**
	 * @param fileAggregate 设置批量总笔数
	 *            The fileAggregate to set.
	 */
	public void setFileAggregate(String fileAggregate) {
		this.fileAggregate = fileAggregate;
	}
	/**
	 * @return Returns the fileAmt.
	 */
	public String getFileAmt() {
		return fileAmt;
	}
	/**
	 * @param fileAmt 设置总金额
	 *            The fileAmt to set.
	 */
	public void setFileAmt(String fileAmt) {
		this.fileAmt = fileAmt;
	}
	/**
	 * @return Returns the fileMD5.
	 */
	public String getFileMD5() {
		return fileMD5;
	}
	/**
	 * @param fileMD5 文件MD5值
	 *            The fileMD5 to set.
	 */
	public void setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
	}
	/**
	 * @return Returns the batchNumber.
	 */
	public String getBatchNumber() {
		return batchNumber;
	}
	/**
	 * @param batchNumber  批次号
	 *            The batchNumber to set.
	 */
	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}
	/**
	 * @return the errMsg
	 */
	public String getErrMsg() {
		return errMsg;
	}
	/**
	 * @param errMsg the errMsg to set
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	/**
	 * @return the 开户行名称
	 */
	public String getIssName() {
		return issName;
	}
	/**
	 * @param issName the 开户行名称
	 */
	public void setIssName(String issName) {
		this.issName = issName;
	}
	/**
	 * @return the 地区代码
	 */
	public String getAreaCode() {
		return areaCode;
	}
	/**
	 * @param areaCode the 地区代码
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	
	/**
	 * @return the 关联id
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the 关联id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the 风险事件标识
	 */
	public String getRiskFlag() {
		return riskFlag;
	}
	/**
	 * @param riskFlag the 风险事件标识
	 */
	public void setRiskFlag(String riskFlag) {
		this.riskFlag = riskFlag;
	}
	/**
	 * @return Returns the subMerId.
	 */
	public String getSubMerId() {
		return subMerId;
	}
	/**
	 * @param subMerId
	 *            The subMerId to set.
	 */
	public void setSubMerId(String subMerId) {
		this.subMerId = subMerId;
	}
	/**
	 * @return Returns the subMerName.
	 */
	public String getSubMerName() {
		return subMerName;
	}
	/**
	 * @param subMerName
	 *            The subMerName to set.
	 */
	public void setSubMerName(String subMerName) {
		this.subMerName = subMerName;
	}

	/**
	 * @return Returns the billType.
	 */
	public String getBillType() {
		return billType;
	}
	/**
	 * @param billType
	 *            The billType to set.
	 */
	public void setBillType(String billType) {
		this.billType = billType;
	}
	/**
	 * @return Returns the billNum.
	 */
	public String getBillNum() {
		return billNum;
	}
	/**
	 * @param billNum
	 *            The billNum to set.
	 */
	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}
	/**
	 * @return Returns the billMonth.
	 */
	public String getBillMonth() {
		return billMonth;
	}
	/**
	 * @param billMonth
	 *            The billMonth to set.
	 */
	public void setBillMonth(String billMonth) {
		this.billMonth = billMonth;
	}
	/**
	 * @return Returns the billInfo.
	 */
	public String getBillInfo() {
		return billInfo;
	}
	/**
	 * @param billInfo
	 *            The billInfo to set.
	 */
	public void setBillInfo(String billInfo) {
		this.billInfo = billInfo;
	}
	/**
	 * @return Returns the billAmtSign.
	 */
	public String getBillAmtSign() {
		return billAmtSign;
	}
	/**
	 * @param billAmtSign
	 *            The billAmtSign to set.
	 */
	public void setBillAmtSign(String billAmtSign) {
		this.billAmtSign = billAmtSign;
	}
	/**
	 * @return Returns the billAmt.
	 */
	public String getBillAmt() {
		return billAmt;
	}
	/**
	 * @param billAmt
	 *            The billAmt to set.
	 */
	public void setBillAmt(String billAmt) {
		this.billAmt = billAmt;
	}
	/**
	 * @return Returns the addBillInfo.
	 */
	public String getAddBillInfo() {
		return addBillInfo;
	}
	/**
	 * @param addBillInfo
	 *            The addBillInfo to set.
	 */
	public void setAddBillInfo(String addBillInfo) {
		this.addBillInfo = addBillInfo;
	}	
	/**
	 * @return the 附加地区代码
	 */
	public String getAddAreaCode() {
		return addAreaCode;
	}
	/**
	 * @param addAreaCode the 附加地区代码
	 */
	public void setAddAreaCode(String addAreaCode) {
		this.addAreaCode = addAreaCode;
	}
	
	/*
	 * 初始化交易数据域
	 */
	public void InitOrderData() {
		tranCode = " ";
		merchantID = " ";
		businessType = " ";
		merOrderNum = " ";
		panType = " ";
		pan = " ";
		pin = " ";
		entryCode = " ";
		secondTrackData = " ";
		thirdTrackData = " ";
		seqNum = " ";
		icData = " ";
		tranAmt = " ";
		sysTraceNum = " ";
		tranDateTime = " ";
		orgTranDate = " ";
		orgTranBeginTime = " ";
		orgTranEndTime = " ";
		curType = " ";
		merURL = " ";
		// custName gets a different one-character value from the single space used for the other
		// fields. Keep it as is if anything compares against it.
		custName = "　";
		prodInfo = " ";
		deliveredTag = " ";
		custEMail = " ";
		respCode = " ";
		settleDate = " ";
		setlAmt = " ";
		converRate = " ";
		setlCurrency = " ";
		addAmt = " ";
		authID = " ";
		orgOrderNum = " ";
		orgTranCode = " ";
		orgRespCode = " ";
		orgTranDateTime = " ";
		orgSettleDate = " ";
		orgTranAmt = " ";
		orgCurrencyType = " ";
		orgCupsTraceNum = " ";
		orgCupsSysTime = " ";
		returnReason = " ";
		chInfo = " ";
		fundCo = " ";
		fundCode = " ";
		quantity = " ";
		fundType = " ";
		newFundCode = " ";
		newQuantity = " ";
		newFundType = " ";
		payerPan = " ";
		payerPin = " ";
		// An empty string, unlike the neighbouring fields set to a space.
		payerTel = "";//持卡人电话
		msgExt = " ";
		misc = " ";
		oprId = " ";
		cupsTraceNum = " ";
		cupsSysTime = " ";
		issBin = " ";
		fileType = " ";
		fileName = " ";
		fileAggregate = " ";
		fileAmt = " ";
		fileMD5 = " ";
		batchNumber = " ";	
		errMsg = " ";
		issName = " ";
		areaCode = " ";
		termId = "";
		payerSign = "";
		payerCert = "";
		payerIP = "";
		fileContent = "";
		userId = "";
		riskFlag = "";
		subMerId = "";
		subMerName = "";
		billType = "";
		billNum = ""; 
		billMonth = "";
		billInfo = "";
		billAmtSign = ""; 
		billAmt  = "";
		addBillInfo  = "";
	}

	/*
	 * 日志中不输出敏感信息的原值
	 */
	private static String maskSecret(String value) {
		// Any non-null input, including "", is replaced by the mask.
		return value == null ? null : "******";
	}

	/*
	 * 打印日志
	 */
	public void printOrderData() {
		logger.info("Order Data Begin:  ");

		logger.info("tranCode        =["
						+ this.getTranCode() + "]");

		logger.info("pan             =["
						+ this.getPan() + "]");
		logger.info("entryCode       =["
				+ this.getEntryCode() + "]");
		logger.info("secondTrackData =["
				+ maskSecret(this.getSecondTrackData()) + "]");
		logger.info("thirdTrackData  =["
				+ maskSecret(this.getThirdTrackData()) + "]");
		logger.info("seqNum          =["
				+ this.getSeqNum() + "]");
		logger.info("icData          =["
				+ this.getIcData() + "]");
		
		logger.info("merchantID      =["
                + this.getMerchantID() + "]");
		
		logger.info("merOrderNum     =["
                + this.getMerOrderNum() + "]");
		
		logger.info("tranAmt         =["
                + this.getTranAmt() + "]");

		logger.info("sysTraceNum     =["
                + this.getSysTraceNum() + "]");
		
		logger.info("tranDateTime    =["
                + this.getTranDateTime() + "]");

		logger.info("curType         =["
                + this.getCurType() + "]");
		
		logger.info("merURL          =["
                + this.getMerURL() + "]");
		
		logger.info("custName        =["
                + this.getCustName() + "]");
		
		// The label reads "proInfo" but the value comes from getProdInfo.
		logger.info("proInfo         =["
                + this.getProdInfo() + "]");
		
		logger.info("custEMail       =["
                + this.getCustEMail() + "]");
		
		logger.info("respCode        =["
                + this.getRespCode() + "]");
		logger.info("respDesc        =["
				+ this.getRespDesc() + "]");

		logger.info("settleDate      =["
                + this.getSettleDate() + "]");
		
		logger.info("authID          =["
                + this.getAuthID() + "]");
		
		logger.info("AddAmt          =["
                + this.getAddAmt() + "]");
	
		logger.info("orgOrderNum     =["
                + this.getOrgOrderNum() + "]");
		
		logger.info("orgTranDateTime =["
                + this.getOrgTranDateTime() + "]");
		
		logger.info("orgTranAmt      =["
                + this.getOrgTranAmt() + "]");
		
		logger.info("returnReason    =["
                + this.getReturnReason() + "]");
		
		// chInfo is masked as a whole because the record built by setChInfo holds the cvn2 and the
		// password.
		logger.info("chInfo          =["
                + maskSecret(this.getChInfo()) + "]");
		
		logger.info("FundCo          =["
                + this.getFundCo() + "]");
		
		logger.info("FundCode        =["
                + this.getFundCode() + "]");
		
		logger.info("PayerPan        =["
                + this.getPayerPan() + "]");
		logger.info("PayerPin        =["
                + maskSecret(this.getPayerPin()) + "]");
		
		logger.info("PanType         =["
                + this.getPanType() + "]");

		logger.info("msgExt          =["
                + this.getMsgExt() + "]");
		
		logger.info("OprId           =["
                + this.getOprId() + "]");
		
		logger.info("cupsSysTime     =["
                + this.getCupsSysTime() + "]");

		logger.info("cupsTraceNum    =["
                + this.getCupsTraceNum() + "]");
		
		// The label is spelled "issBIn"; anyone searching the logs must match that spelling.
		logger.info("issBIn          =["
                + this.getIssBin() + "]");
		logger.info("fileType        =["
                + this.getFileType() + "]");
		

		logger.info("issName         =["
				+ this.getIssName() + "]");
		logger.info("payerTel        =["
				+ this.getPayerTel() + "]");
		logger.info("termId          =["
				+ this.getTermId() + "]");
		logger.info("payerSign       =["
				+ this.getPayerSign() + "]");
		// fileContent is logged at DEBUG, not INFO, and only when non-null, so it stays out of
		// normal INFO logs.
		if (this.getFileContent() != null)
			logger.debug("fileContent=["
					+ this.getFileContent() + "]");
		
		logger.info("userId          =["
				+ this.getUserId() + "]");
		logger.info("riskFlag        =["
				+ this.getRiskFlag() + "]");
		logger.info("subMerId      =["
				+ this.getSubMerId() + "]");
		logger.info("subMerName      =["
				+ this.getSubMerName() + "]");
		logger.info("billType      =["
				+ this.getBillType() + "]");
		logger.info("billNum      =["
				+ this.getBillNum() + "]");
		logger.info("billMonth      =["
				+ this.getBillMonth() + "]");
		logger.info("billInfo      =["
				+ this.getBillInfo() + "]");
		logger.info("billAmtSign      =["
				+ this.getBillAmtSign() + "]");
		logger.info("billAmt      =["
				+ this.getBillAmt() + "]");
		logger.info("addBillInfo      =["
				+ this.getAddBillInfo() + "]");		
		
		
		logger.info("Order Data End.  ");
	}

	/*
	 * 检查上送的交易数据的合法性，包括通用检查和根据交易类型的检查；成功返回0，失败返回1
	 */
	public int checkOrderData() {
		String errorMsg = null;
		OrderDataTools checkTool = OrderDataTools.getInstance();

		// 通用检查
		errorMsg = checkTool.checkComm(this);
		// An empty or null message, as judged by CommFunction.isNull, counts as a pass.
		if (!CommFunction.isNull(errorMsg)) {
			this.setRespDesc(errorMsg);
			return 1;
		}

		// 按交易类型检查
		errorMsg = checkTool.checkByTrans(this);
		if (!CommFunction.isNull(errorMsg)) {
			this.setRespDesc(errorMsg);
			return 1;
		}

		return 0;
	}

	/*
	 * 检查交易码：交易码为4020、4021、4050、4051或4052时报交易码不匹配并返回1，其余返回0
	 */
	public int checkTranCode() {
		String trancode = this.getTranCode();

		// 查看交易码的有效性
		if (!trancode.equals("4020") && !trancode.equals("4021")
				&& !trancode.equals("4050") && !trancode.equals("4051")
				&& !trancode.equals("4052")) {
			// 成功
			return 0;
		} else {
			// 失败
			logger.error("checkTranCode:trancode error = ["
					+ trancode + "].");
			// The message text comes from ErrorMessage under the "error.mismatch" key.
			this.setRespDesc(ErrorMessage
					.getValue("error.mismatch"));
			return 1;
		}
	}
	
	/*
	 * 按定长格式拼装持卡人信息
	 */
	public void setChInfo(String id, String name, String cvn2,
			String exp, String passwd, String rvsl) {
		id = (id == null ? "" : id);
		name = (name == null ? "" : name);
		cvn2 = (cvn2 == null ? "" : cvn2);
		exp = (exp == null ? "" : exp);
		// The password slot starts with a flag. It is "0" when the password is null or blank.
		// Otherwise it is "1" followed by the password, so "123456" becomes "1123456". The trim is
		// used only for the blank test; a non-blank password is kept untrimmed.
		passwd = ((passwd == null || "".equals(passwd.trim())) ? "0" : "1"
				+ passwd);
		rvsl = (rvsl == null ? "" : rvsl.trim());

		// The password slot is padded to 21 only when a rvsl value follows, so rvsl always starts
		// at a fixed offset of 49 + 21 = 70. Without rvsl the flag and password end the record
		// unpadded.
		if (!rvsl.equals("")) {
			this.chInfo = CommFunction.fillStringGBK(id,
					' ', 22, true)
					+ CommFunction.fillStringGBK(name, ' ',
							20, true)
					+ CommFunction.fillStringGBK(cvn2, ' ', 3,
							true)
					+ CommFunction.fillStringGBK(exp, ' ',
							4, true)
					+ CommFunction.fillStringGBK(passwd, ' ', 21,
							true) + rvsl;
		} else {
			this.chInfo = CommFunction.fillStringGBK(id,
					' ', 22, true)
					+ CommFunction.fillStringGBK(name, ' ',
							20, true)
					+ CommFunction.fillStringGBK(cvn2, ' ', 3,
							true)
					+ CommFunction.fillStringGBK(exp, ' ',
							4, true) + passwd;
		}

	}
	/**
	 * 返回文件内容
	 */
	public String getFileContent() {
		return fileContent;
	}

	/**
	 * 设置文件内容
	 */
	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * Builds one BindCell per '|'-separated segment of userId. Each parallel field (pan,
	 * orgTranDate, custName, payerTel, riskFlag, termId) is split the same way and read at the
	 * same index. Each field must therefore hold at least as many segments as userId, or the loop
	 * throws ArrayIndexOutOfBoundsException. Returns null, not an empty list, when userId is null
	 * or blank.
	 */
	public List genBindInfo() {
		// userId为空时不生成绑定信息
		if (this.getUserId() == null || this.getUserId().trim().length() == 0) {
			return null;
		}
		List bindCell = null;
		// The delimiter is a regular expression, so the pipe is escaped. A bare "|" would split
		// between every character.
		String delim = "\\|";
		// 将所有绑定信息域分拆成数组
		String[] userId = this.getUserId().split(delim, -1);
		// pan, orgTranDate and riskFlag get no null guard here. They must be non-null, or split
		// throws NullPointerException.
		String[] pan = this.getPan().split(delim, -1);
		String[] bindDateTime = this.getOrgTranDate().split(delim, -1);
		// This null guard writes back into the order: custName, payerTel and termId are left as ""
		// on this object after the call, not only in the result.
		if (this.getCustName() == null) {
			this.setCustName("");
		}
		String[] custName = this.getCustName().split(delim, -1);
		if (this.getPayerTel() == null) {
			this.setPayerTel("");
		}
		String[] payerTel = this.getPayerTel().split(delim, -1);
		String[] riskFlag = this.getRiskFlag().split(delim, -1);
		if (this.getTermId() == null) {
			this.setTermId("");
		}
		String[] termId = this.getTermId().split(delim, -1);

		// The list is raw-typed and holds BindCell instances.
		bindCell = new ArrayList();
		// The count of bindings comes from userId alone. Extra segments in the other fields are
		// ignored.
		for (int i = 0; i < userId.length; i++) {
			// 生成绑定信息
			BindCell bindInfo = new BindCell();
			bindInfo.setUserId(userId[i]);
			bindInfo.setPan(pan[i]);
			bindInfo.setBindDateTime(bindDateTime[i]);
			bindInfo.setCustName(custName[i]);
			bindInfo.setPayerTel(payerTel[i]);
			bindInfo.setRiskFlag(riskFlag[i]);
			bindInfo.setTermId(termId[i]);
			bindCell.add(bindInfo);
		}
		return bindCell;
	}
}
