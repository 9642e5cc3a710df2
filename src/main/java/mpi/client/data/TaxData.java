/*
 * Holds the fields of one tax record as strings, each written by its setter and read by its
 * getter, with no checks or conversion in between.
 */
package mpi.client.data;

/**
 * Every field starts as an empty string, so a getter returns null only after its setter was given
 * null. Amounts, dates and codes are plain text, so no format is enforced here, and any such check
 * falls to the code that fills or reads the record.
 */
public class TaxData {
	private String taxPayCode = "";// 纳税人编码
	private String taxOrgCode = "";// 税务机关代码
	private String payAcct = "";// 缴款书交易流水号
	private String traNo = "";// 银行记账流水号
	private String taxVouNo = "";// 税票号码
	private String taxTypeName = "";// 税种名称
	/**
	 * Kept as text, so the amount is not checked to be numeric when it is set.
	 */
	private String traAmt = "";// 实缴金额
	private String taxDate = "";// 税款所属日期
	private String taxPayName = "";// 纳税人综合名称
	private String entrustDate = "";// 委托日期
	private String levyNo = "";// 国库代码
	private String taxOrgType = "";// 税务机关种类代码
	private String payeeBankNo = "";// 收款国库银行行号
	private String payeeOrgCode = "";// 收款国库国库代码
	private String MAPSResCode = "";// 查询应答码

	public String getTaxPayCode() {
		return taxPayCode;
	}

	public void setTaxPayCode(String taxPayCode) {
		this.taxPayCode = taxPayCode;
	}

	public String getTaxOrgCode() {
		return taxOrgCode;
	}

	public void setTaxOrgCode(String taxOrgCode) {
		this.taxOrgCode = taxOrgCode;
	}

	public String getPayAcct() {
		return payAcct;
	}

	public void setPayAcct(String payAcct) {
		this.payAcct = payAcct;
	}

	public String getTraNo() {
		return traNo;
	}

	public void setTraNo(String traNo) {
		this.traNo = traNo;
	}

	public String getTaxVouNo() {
		return taxVouNo;
	}

	public void setTaxVouNo(String taxVouNo) {
		this.taxVouNo = taxVouNo;
	}

	public String getTaxTypeName() {
		return taxTypeName;
	}

	public void setTaxTypeName(String taxTypeName) {
		this.taxTypeName = taxTypeName;
	}

	public String getTraAmt() {
		return traAmt;
	}

	public void setTraAmt(String traAmt) {
		this.traAmt = traAmt;
	}

	public String getTaxDate() {
		return taxDate;
	}

	public void setTaxDate(String taxDate) {
		this.taxDate = taxDate;
	}

	public String getTaxPayName() {
		return taxPayName;
	}

	public void setTaxPayName(String taxPayName) {
		this.taxPayName = taxPayName;
	}

	public String getEntrustDate() {
		return entrustDate;
	}

	public void setEntrustDate(String entrustDate) {
		this.entrustDate = entrustDate;
	}

	public String getLevyNo() {
		return levyNo;
	}

	public void setLevyNo(String levyNo) {
		this.levyNo = levyNo;
	}

	public String getTaxOrgType() {
		return taxOrgType;
	}

	public void setTaxOrgType(String taxOrgType) {
		this.taxOrgType = taxOrgType;
	}

	public String getPayeeBankNo() {
		return payeeBankNo;
	}

	public void setPayeeBankNo(String payeeBankNo) {
		this.payeeBankNo = payeeBankNo;
	}

	public String getPayeeOrgCode() {
		return payeeOrgCode;
	}

	public void setPayeeOrgCode(String payeeOrgCode) {
		this.payeeOrgCode = payeeOrgCode;
	}

	public String getMAPSResCode() {
		return MAPSResCode;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no this. prefix; renaming either one to match the other would make it assign the
	 * parameter to itself.
	 */
	public void setMAPSResCode(String mAPSResCode) {
		MAPSResCode = mAPSResCode;
	}
}
