/*
 * Holds cardholder information as separate strings and converts it to and from one fixed-layout
 * string. Each getter passes its field through CommFunction.fillString with a space and a fixed
 * width: certTp 2, certNo 20, name 20, cvn2 3, valid 4, dynamicPwd 21 and reservedField 10.
 * getChInfo and getChInfoOld join the fields in that order. parseChInfo works the other way: once
 * isValid accepts the input, it cuts the Hex2Str form of the input's bytes at offsets twice those
 * running widths and decodes each slice. Setters store values unpadded.
 */
package mpi.client.data;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import mpi.client.common.CommFunction;

public class ChInfo implements Serializable {

	private static final long serialVersionUID = -2050724279645811704L;

	/**
	 * 证件类型
	 */
	private String certTp = "";

	/**
	 * 证件号
	 */
	private String certNo = "";

	/**
	 * 持卡人姓名
	 */
	private String name = "";

	/**
	 * CVN
	 */
	private String cvn2 = "";

	/**
	 * 有效期
	 */
	private String valid = "";

	/**
	 * 交易密码
	 */
	private String dynamicPwd = "";

	/**
	 * 保留域
	 */
	private String reservedField = "";

	/**
	 * Parses at once; input that fails isValid leaves every field at its empty default.
	 */
	public ChInfo(String chInfo) {
		parseChInfo(chInfo);
	}

	public ChInfo() {
	}

	/**
	 * @return the certTp
	 */
	public String getCertTp() {
		return CommFunction.fillString(certTp, ' ', 2, true);
	}

	/**
	 * The GBK getters may throw and are used only by getChInfo, while getChInfoOld uses the plain
	 * getters.
	 */
	public String getCertTpGBK() throws Exception {
		return CommFunction.fillStringGBK(certTp, ' ', 2, true);
	}


	/**
	 * @param certTp
	 *            the certTp to set
	 */
	public void setCertTp(String certTp) {
		this.certTp = certTp;
	}

	/**
	 * @return the certNo
	 */
	public String getCertNo() {
		return CommFunction.fillString(certNo, ' ', 20, true);
	}

	public String getCertNoGBK() throws Exception {
		return CommFunction.fillStringGBK(certNo, ' ', 20, true);
	}

	/**
	 * @param certNo
	 *            the certNo to set
	 */
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getChInfoOld() {
		// A blank reservedField is left off the end, and dynamicPwd is then also returned
		// unpadded.
		if(getReservedField().trim().equals("")){
			return new StringBuffer(getCertTp()).append(getCertNo())
			.append(getName()).append(getCvn2()).append(getValid())
			.append(getDynamicPwd()).toString();
		}else{
			return new StringBuffer(getCertTp()).append(getCertNo())
			.append(getName()).append(getCvn2()).append(getValid())
			.append(getDynamicPwd()).append(getReservedField()).toString();
		}
	}


	/**
	 * 获得编码处理过的持卡人信息域
	 * @return chInfo
	 */
	public String getChInfo() {
		String chInfo = "";
		try {
				// If any GBK getter throws, the stack trace is printed and the method returns the
				// initial empty string, because the assignment never completes.
				if(getReservedField().trim().equals("")){
					chInfo = new StringBuffer(getCertTpGBK())
							.append(getCertNoGBK())
							.append(getNameGBK())
							.append(getCvn2GBK())
							.append(getValidGBK())
							.append(getDynamicPwdGBK())
							.toString();
				} else {
					// The reserved field is appended through the plain getter, not a GBK variant.
					chInfo = new StringBuffer(getCertTpGBK())
							.append(getCertNoGBK())
							.append(getNameGBK())
							.append(getCvn2GBK())
							.append(getValidGBK())
							.append(getDynamicPwdGBK())
							.append(getReservedField())
							.toString();
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return chInfo;
	}

	public void parseChInfo(String chInfo) {
		if (!isValid(chInfo)) {
			return;
		}	

		//解析持卡人信息域;
		String fillEncoding = "GBK";
		// Slices are cut from the GBK bytes; if GBK is unsupported, the platform default bytes are
		// used and fillEncoding names UTF-8 for the decodes below.
		String sHexIdInfo = null;
		// Built from the platform default bytes and read only when decoding a slice with
		// fillEncoding throws.
		String hexInfoUtf8 = CommFunction.Hex2Str(chInfo.getBytes());

			try {
				sHexIdInfo = CommFunction.Hex2Str(chInfo.getBytes(fillEncoding));
			} catch (UnsupportedEncodingException usex) {
				fillEncoding = "UTF-8";
				sHexIdInfo = CommFunction.Hex2Str(chInfo.getBytes());
			}

			String sTmp = "";

			//解析证件类型
			sTmp = sHexIdInfo.substring(0, 4);
			// Each byte is two characters of the hex string, so 0..4 is the 2-byte certTp and
			// 4..44 the 20-byte certNo.
			certTp =new String(CommFunction.Str2Hex(sTmp));

			//解析证件号并转码存入域中
			sTmp = sHexIdInfo.substring(4, 44);
			try {
				// The slice is decoded with fillEncoding and then round-tripped through the
				// platform default charset.
				certNo = new String(new String(CommFunction.Str2Hex(sTmp), fillEncoding).getBytes()); 
			} catch (UnsupportedEncodingException e) {
				sTmp = hexInfoUtf8.substring(4, 44);
				certNo = new String(CommFunction.Str2Hex(sTmp));
			}
	
			// 判断姓名之后是否还有数据
			if (sHexIdInfo.length() <= 84) {
				sTmp = sHexIdInfo.substring(44);
				
				try {
					name = new String(new String(CommFunction.Str2Hex(sTmp),
							fillEncoding).getBytes());
				} catch (UnsupportedEncodingException e) {
					sTmp = hexInfoUtf8.substring(44);
					name = new String(CommFunction.Str2Hex(sTmp));
				}

			} else {
				//解析姓名并转码存入域中
				sTmp = sHexIdInfo.substring(44, 84);
				
				try {
					name = new String(new String(CommFunction.Str2Hex(sTmp),
							fillEncoding).getBytes());
				} catch (UnsupportedEncodingException e) {
					sTmp = hexInfoUtf8.substring(44, 84);
					name = new String(CommFunction.Str2Hex(sTmp));
				}

				// 判断cvn2之后是否还有数据
				if (sHexIdInfo.length() <= 90) {
					sTmp =  sHexIdInfo.substring(84);
					
					cvn2 = new String(CommFunction
							.Str2Hex(sTmp));
				} else {
					//解析CVN并转码存入域中
					sTmp = sHexIdInfo.substring(84, 90);
					
					cvn2 = new String(CommFunction
							.Str2Hex(sTmp));

					// 判断是否含有valid之后的数据
					if (sHexIdInfo.length() <= 98) {
						sTmp =  sHexIdInfo.substring(90);
						valid = new String(CommFunction
								.Str2Hex(sTmp));
					} else {
						//解析valid并转码存入域中
						sTmp =  sHexIdInfo.substring(90, 98);
						
						valid = new String(CommFunction
								.Str2Hex(sTmp));

						// 判断是否含有dynamicPwd之后的数据
						if (sHexIdInfo.length() <= 140) {
							sTmp =  sHexIdInfo.substring(98);
							dynamicPwd = new String(CommFunction.Str2Hex(sTmp));
						} else {
							//解析dynamicPwd并转码存入域中
							sTmp =  sHexIdInfo.substring(98, 140) ;
							dynamicPwd = new String(CommFunction.Str2Hex(sTmp));

							// 判断reservedField是否超长
							if (sHexIdInfo.length() <= 160) {
								sTmp = sHexIdInfo.substring(140);
								reservedField = new String(CommFunction
										.Str2Hex(sTmp));
							} else {
								//解析reservedField并转码存入域中
								sTmp = sHexIdInfo.substring(140, 160);
								reservedField = new String(CommFunction
										.Str2Hex(sTmp));
							}

						}
					}
				}
			}
	}

	/**
	 * 判断chInfo长度是否符合要求
	 *
	 * @param chInfo
	 * @return true -- 合法
	 */
	public static boolean isValid(String chInfo) {
		// 22 bytes is just certTp plus certNo, and 80 is all seven widths added up
		// (2+20+20+3+4+21+10).
		if (chInfo == null) {
			return false;
		}
		try {
			int length = chInfo.getBytes("GBK").length;
			if (length < 22 || length > 80) {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			// If GBK is missing, the same range is checked against the platform default encoding.
			e.printStackTrace();
			int length = chInfo.getBytes().length;
			if (length < 22 || length > 80) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the cvn2
	 */
	public String getCvn2() {
		return CommFunction.fillString(cvn2, ' ', 3, true);
	}

	public String getCvn2GBK() throws Exception {
		return CommFunction.fillStringGBK(cvn2, ' ', 3, true);
	}

	/**
	 * @param cvn2
	 *            the cvn2 to set
	 */
	public void setCvn2(String cvn2) {
		this.cvn2 = cvn2;
	}

	/**
	 * @return the dynamicPwd
	 */
	public String getDynamicPwd() {
		// With a reserved field present, dynamicPwd is filled to 21 so the reserved part starts at
		// byte 70, matching hex offset 140 in parseChInfo.
		if(getReservedField().trim().equals("")){
			return dynamicPwd;
		}else{
			return CommFunction.fillString(dynamicPwd, ' ', 21, true);
		}
	}

	public String getDynamicPwdGBK() throws Exception {
		if(getReservedField().trim().equals("")){
			return dynamicPwd;
		}else{
			return CommFunction.fillStringGBK(dynamicPwd, ' ', 21, true);
		}
	}

	/**
	 * @param dynamicPwd
	 *            the dynamicPwd to set
	 */
	public void setDynamicPwd(String dynamicPwd) {
		this.dynamicPwd = dynamicPwd;
	}

	/**
	 * @return the valid
	 */
	public String getValid() {
		return CommFunction.fillString(valid, ' ', 4, true);
	}

	public String getValidGBK() throws Exception {
		return CommFunction.fillStringGBK(valid, ' ', 4, true);
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return CommFunction.fillString(name, ' ', 20, true);
	}

	public String getNameGBK() throws Exception {
		return CommFunction.fillStringGBK(name, ' ', 20, true);
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the reservedField
	 */
	public String getReservedField() {
		// Padded to width 10, so the trim checks elsewhere test whether the reserved field is
		// blank.
		return CommFunction.fillString(reservedField, ' ', 10, true);
	}

	/**
	 * @param reservedField the reservedField to set
	 */
	public void setReservedField(String reservedField) {
		this.reservedField = reservedField;
	}

	/**
	 * Demo that parses a sample string and prints each field as its padded getter returns it.
	 */
	public static void main(String[] args) {
		String chInfo = "01310123198808083821  张三                68213110987                 aaa";
		ChInfo info = new ChInfo(chInfo);
		System.out.println("certTp: " + info.getCertTp());
		System.out.println("certNo: " + info.getCertNo());
		System.out.println("name: " + info.getName());
		System.out.println("cvn2: " + info.getCvn2());
		System.out.println("dynamicPwd: " + info.getDynamicPwd());
		System.out.println("valid: " + info.getValid());
		System.out.println("reservedField: " + info.getReservedField());
	}
}
