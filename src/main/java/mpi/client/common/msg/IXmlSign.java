/*
 * Contract for signing an XML message, checking a signed message, and removing its signature data.
 */
package mpi.client.common.msg;

public interface IXmlSign {
	
	String createXmlSign(String inXML, String sigid,
            String mchntCd) throws Exception;
	
	boolean checkXmlSign(String destData) throws Exception ;
	
	String removeSigInfo(String xmlMsg) throws Exception;
}
