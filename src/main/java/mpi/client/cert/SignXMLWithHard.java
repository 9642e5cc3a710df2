/*
 * Keeps two empty static strings; init ignores its argument.
 */
package mpi.client.cert;

public class SignXMLWithHard {
     // 根证书内容
    private static String PUB_CERT_STRING = "";
    private static String keyIndex="";
	
	
   // 空实现
   public static void init(String pubCert) {
	
   }   
}
