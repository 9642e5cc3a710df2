/*
 * Plain holder of seven string fields for one binding record, each read and written through a
 * getter and setter with no validation or defaults.
 */
package mpi.client.data;

public class BindCell {
	private String userId;
	private String pan;
	private String bindDateTime;
	private String custName;
	private String payerTel;
	private String riskFlag;

	private String termId;

	public BindCell() {

	}

	public String getUserId() {
		return userId;
	}

	public String getPan() {
		return pan;
	}

	public String getBindDateTime() {
		return bindDateTime;
	}

	public String getCustName() {
		return custName;
	}

	public String getPayerTel() {
		return payerTel;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * The argument is stored in bindDateTime whatever the parameter is called, and getBindDateTime
	 * returns it.
	 */
	public void setBindDateTime(String orgTranDateTime) {
		this.bindDateTime = orgTranDateTime;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setPayerTel(String payerTel) {
		this.payerTel = payerTel;
	}

	public String getRiskFlag() {
		return riskFlag;
	}

	public void setRiskFlag(String riskFlag) {
		this.riskFlag = riskFlag;
	}

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

}
