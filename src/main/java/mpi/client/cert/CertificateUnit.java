/*
 * Loads and serves a signing keystore, two gateway X.509 certificates and two SSL keystores, all
 * located through MPIProperties settings. Loading the class runs initSignCert, which fills the
 * static gateway certificate fields. initSSLCert must be called separately, and until it succeeds
 * the SSL keystore getters return null. Each instance loads its own keystore, either from the
 * default Merchant.Keystore.* settings or from per-merchant keys suffixed with the merchant
 * number, and the instance getters read certificates and private keys from that store. The
 * Merchant.Foreign.Mark setting chooses English or Chinese for every log and error message.
 */
package mpi.client.cert;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import mpi.client.common.MPIConstants;
import mpi.client.exception.PayException;
import mpi.client.http.ssl.HttpClientSSLConstants;
import mpi.client.resource.MPIProperties;

import org.apache.log4j.Logger;

/**
 * <p>Description:   certificate and key  </p>
 *
 * CertificateUnit.java
 */
public class CertificateUnit {
    private static final Logger log = Logger
            .getLogger(CertificateUnit.class
                    );
    //为"1"时输出英文信息
    private static String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");
    //网关证书
    private static KeyStore TrustGWStore;
    /**
     * Client SSL keystore, set only by initSSLCert.
     */
    private static KeyStore MPISSLKeyStore;
    /**
     * Each gateway certificate stays null when its path setting is unset or fails to load, which
     * makes the matching getACQ getter throw MP18.
     */
    private static X509Certificate ACQPinCert = null;
    private static X509Certificate ACQDataCert = null;
    private KeyStore MPIKeyStore;//MPI密钥库对象,用来存放签名的密钥
    /**
     * 密钥库类型
     */
    private String sKeyType;
    /**
     * 密钥库口令
     */
    private String sKeyPasswd;
    /**
     * 密钥库路径
     */
    private String sKeyPath;

    static {
        // Failures are only logged here, so class loading still succeeds without gateway
        // certificates; the gap shows up later as MP18 from getACQPinPubKey or getACQDataPubKey.
        try {
            initSignCert();
        } catch (PayException e) {
        	if("1".equals(merAddr)){
            log.error("certificate initialization failed", e);
        	}
        	else{
        		log.error("初始化证书失败", e);
        	}
        }
    }
    //无参构造函数
    public CertificateUnit() throws PayException {
        //密钥库未装载时装载
        if (MPIKeyStore == null) {
        	if("1".equals(merAddr)){
            log.info("initialization using default certificate");
        	}
        	else{
        		log.info("初始化使用默认证书");
        	}
            //获取默认密钥库类型
            sKeyType = MPIProperties
                    .getString("Merchant.Keystore.TYPE");
            
            //获取默认密钥库口令
            sKeyPasswd = MPIProperties
                    .getString("Merchant.Keystroe.PWD");
            //获取默认密钥库路径
            sKeyPath = MPIProperties
                    .getString("Merchant.Keystore.URL");

            // A type equal to its own key name is treated like a missing setting, and the store
            // defaults to JKS; password and path get no such default.
            if (sKeyType == null
                    || sKeyType.equals("Merchant.Keystore.TYPE")) {
                sKeyType = "JKS";
            }
            //初始化MPI密钥库对象
            MPIKeyStore = ReadPfxCert.getKeyInfo(sKeyPath, sKeyPasswd, sKeyType);
        }
    }
    

    //有参构造带入商户号
    public CertificateUnit(String mchntCd) throws PayException {
        //密钥库未装载时装载
        if (MPIKeyStore == null) {
        	if("1".equals(merAddr)){
        	log.info("initialization using merchant certificate, merchant No is："+ mchntCd);
        	}
        	else{
        		log.info("初始化使用商户证书，商户号为："+ mchntCd);
        	}

            //读取商户证书配置
            if(mchntCd!=null&&!mchntCd.trim().equals("")){
            //构造商户配置字段
            String sKeyTypeMer = "Merchant.Keystore.TYPE" +"."+mchntCd.trim();
            // Each merchant key is the default key plus a dot and the trimmed merchant number,
            // e.g. mchntCd " 123 " reads Merchant.Keystore.URL.123.
            String sKeyPasswdMer = "Merchant.Keystroe.PWD" +"."+mchntCd.trim();
            String sKeyPathMer = "Merchant.Keystore.URL" +"."+mchntCd.trim();
            // Only settings that exist for this merchant are written to the fields; absent ones
            // stay null, which triggers the fallback below.
            if (MPIProperties.isExits(sKeyTypeMer)) {
                //获取密钥库类型
                sKeyType = MPIProperties
                        .getString(sKeyTypeMer);
            }
            if (MPIProperties.isExits(sKeyPasswdMer)) {
                //获取密钥库口令
                sKeyPasswd = MPIProperties
                        .getString(sKeyPasswdMer);
            }
            
            if (MPIProperties.isExits(sKeyPathMer)) {
                //获取密钥库路径
                sKeyPath = MPIProperties
                        .getString(sKeyPathMer);
            }
            }
            //如有一个参数为空则初始化为默认证书
            if (sKeyType == null
                    || sKeyPasswd == null
                    || sKeyPath == null) {

            	// One missing merchant setting discards the other two as well: all three are
            	// reloaded from the default keys, so a merchant path is never paired with the
            	// default password.
            	if("1".equals(merAddr)){
            		log.info("does not find integrated merchant certificate configration from MPI.properties, merchant No is："+ mchntCd+"，system initialization using default certificate"); 
            	}
            	else{
            		log.info("没有从MPI.properties中找到完整的商户证书配置，商户号为"+ mchntCd+"，系统初始化使用默认证书");
            	} 
                //获取默认密钥库类型
                sKeyType = MPIProperties
                        .getString("Merchant.Keystore.TYPE");
                
                // Only the type gets the JKS default here, the same as in the no-argument
                // constructor.
                if (sKeyType == null
                        || sKeyType.equals("Merchant.Keystore.TYPE")) {
                    sKeyType = "JKS";
                }
                //获取默认密钥库口令
                sKeyPasswd = MPIProperties
                        .getString("Merchant.Keystroe.PWD");
                //获取默认密钥库路径
                sKeyPath = MPIProperties
                        .getString("Merchant.Keystore.URL");
                //初始化MPI密钥库对象
                MPIKeyStore = ReadPfxCert.getKeyInfo(MPIProperties
                        .getString("Merchant.Keystore.URL"),
                        MPIProperties.getString("Merchant.Keystroe.PWD"),
                        sKeyType);
             } else{
            // All three merchant settings exist and the type is used as given, so a value other
            // than JKS or PKCS12 fails inside ReadPfxCert.getKeyInfo.
            if("1".equals(merAddr)){ 
            	log.info("find and use merchant certificate configuration, merchant No is："+ mchntCd);
            }
            else{
            	log.info("找到并使用商户证书配置，商户号为:"+ mchntCd);
            }
            //初始化MPI密钥库对象
            MPIKeyStore = ReadPfxCert.getKeyInfo(sKeyPath,
                    sKeyPasswd, sKeyType);
            }

        }
    }
    
    /**
     * 初始化公钥证书
     * @throws PayException
     */
    public static void initSignCert() throws PayException {
    	if("1".equals(merAddr)){
    		log.info("initializing CIA gateway communication certificate");
    	}
    	else{
    		log.info("初始化CIA网关通讯证书");
    	}
        CertificateFactory cf = null;
        FileInputStream in = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            String gateWayPinCertPath = MPIProperties.getString("GateWayPin.Cert");
            String gateWayDataCertPath = MPIProperties.getString("GateWayData.Cert");
            // A path is used only when it is set, non-blank and not equal to its key name;
            // otherwise the field keeps its previous value.
            if(gateWayPinCertPath!=null&&!"".equals(gateWayPinCertPath.trim())&&!"GateWayPin.Cert".equals(gateWayPinCertPath)){
            //磁道
            in = new FileInputStream(
                    MPIProperties.getString("GateWayPin.Cert"));
            ACQPinCert = (X509Certificate) cf.generateCertificate(in);
            }
            if(gateWayDataCertPath!=null&&!"".equals(gateWayDataCertPath.trim())&&!"GateWayData.Cert".equals(gateWayDataCertPath)){
            //数据
            in = new FileInputStream(
                    MPIProperties.getString("GateWayData.Cert"));
            ACQDataCert = (X509Certificate) cf.generateCertificate(in);
            }
        } catch (Exception e) {
        	// If the Pin certificate loads and the Data certificate then fails, ACQPinCert stays
        	// set while the error is rethrown.
        	if("1".equals(merAddr)){
            throw new PayException(
                    "initializing CIA gateway communication certificate failed", e);
        	}
        	else{
        		throw new PayException(
                        "初始化CIA网关通讯证书失败", e);
        	}
        }

    }
    /**
     * 初始化ssl公钥证书
     * @throws PayException
     */
    public static void initSSLCert() throws PayException {
    	if("1".equals(merAddr)){
    		log.info("initializing CIA gateway SSL certificate");
    	}
    	else{
    		log.info("初始化CIA网关SSL证书");
    	}
          String strKeyType = null;// 密钥库类型
          try { 
              //获取默认密钥库类型
      strKeyType = MPIProperties
      .getString("Merchant.Keystore.TYPE");
     // Both SSL stores share this one type, with JKS used when it is unset.
     if (strKeyType == null
         || strKeyType.equals("Merchant.Keystore.TYPE")) {
         strKeyType = "JKS";
     }
           // The gateway trust store loads first; if it fails, MPISSLKeyStore is not attempted and
           // both fields keep their earlier values.
           TrustGWStore = ReadPfxCert.getKeyInfo(MPIProperties
                   .getString(MPIConstants.GWSSLCERTIFICATEPATH),
                   MPIProperties.getString(MPIConstants.GWSSLCERTIFICATEPWD),
                   strKeyType);
           MPISSLKeyStore =  ReadPfxCert.getKeyInfo(MPIProperties
   .getString(MPIConstants.MPISSLCERTIFICATEPATH),
   MPIProperties.getString(MPIConstants.MPISSLCERTIFICATEPWD),
   strKeyType);
       } catch (Exception e) {
    	   if("1".equals(merAddr)){
           throw new PayException(
                    "initializing CIA gateway SSL certificate failed", e);
    	   }
    	   else{
    		   throw new PayException(
                       "初始化CIA网关SSL证书失败", e);
    	   }
        }

    }
    /**
     * 读取公用证书公钥
     * 
     * @param alias
     *            密钥别名
     * @return PublicKey MPI公钥
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public PublicKey getMPIPublicKey(String alias) throws PayException {
        try {

            // KeyStore.getCertificate returns null for an unknown alias, so the next line then
            // throws NullPointerException, which is reported as PayException.
            X509Certificate cert = getMPICertificate(alias);
            return cert.getPublicKey();
        } catch (Exception e) {
        	if("1".equals(merAddr)){
            throw new PayException("reading MPI public key certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI公钥证书失败", e);
        	} 
        }
    }

    /**
     * 读取公用证书公钥
     * 
     * @return PublicKey MPI公钥
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public PublicKey getMPIPublicKey() throws PayException {
        try {

            //获取别名
            Enumeration aliasenum = MPIKeyStore.aliases();
            String keyAlias = null;
            // Only the first alias the store enumerates is used; an empty store leaves the alias
            // null.
            if (aliasenum.hasMoreElements()) {
                keyAlias = (String) aliasenum.nextElement();
            }
            X509Certificate cert = getMPICertificate(keyAlias);
            return cert.getPublicKey();
        } catch (Exception e) {
        	if("1".equals(merAddr)){
            throw new PayException("reading MPI public key certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI公钥证书失败", e);
        	} 
        }
    }

    /**
     * 读取公用证书
     * 
     * @param alias
     *            密钥别名
     * @return X509Certificate 证书
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public X509Certificate getMPICertificate(String alias) throws PayException {
        try {
            //获取证书
            X509Certificate cert = (X509Certificate) MPIKeyStore
                    .getCertificate(alias);
            // Null when the alias is not in the store; an entry that is not X.509 fails the cast
            // and raises PayException.
            return cert;
        } catch (Exception e) {
        
        	if("1".equals(merAddr)){
            throw new PayException("reading MPI certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI证书失败", e);
        	} 
            
        }
    }

    /**
     * 读取公用证书
     * 
     * @return X509Certificate
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public X509Certificate getMPICertificate() throws PayException {
        try {
            //获取别名
            Enumeration aliasenum = MPIKeyStore.aliases();
            String keyAlias = null;
            // Same first-alias rule as getMPIPublicKey(), but a missing certificate is returned as
            // null instead of raising.
            if (aliasenum.hasMoreElements()) {
                keyAlias = (String) aliasenum.nextElement();
            }

            X509Certificate cert = (X509Certificate) MPIKeyStore
                    .getCertificate(keyAlias);
            return cert;
        } catch (Exception e) {
        	if("1".equals(merAddr)){
                throw new PayException("reading MPI certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI证书失败", e);
        	} 
        }
    }

    /**
     * 读取MPI私钥
     * @param alias
     *            密钥别名
     * @return PrivateKey MPI私钥
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public PrivateKey getMPIPrivateKey(String alias)
            throws PayException {
        // The store password doubles as the key password; an unknown alias yields null, while a
        // null sKeyPasswd or a non-private key entry ends in PayException.
        try {
            //获取私钥
            PrivateKey privateKey = (PrivateKey) MPIKeyStore.getKey(alias,
                    sKeyPasswd.toCharArray());
            return privateKey;
        } catch (Exception e) {
        	if("1".equals(merAddr)){
                throw new PayException("reading MPI secret key certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI私钥证书失败", e);
        	} 
        }
    }
    /**
     * 读取MPI私钥
     * @return PrivateKey MPI私钥
     * @throws PayException
     *             当发生非预期的异常时抛出
     */
    public PrivateKey getMPIPrivateKey()
            throws PayException {
        try {
            //获取别名
            Enumeration aliasenum = MPIKeyStore.aliases();
            String keyAlias = null;
            // Again the first alias, read with the store password, so that entry's key password
            // must equal it.
            if (aliasenum.hasMoreElements()) {
                keyAlias = (String) aliasenum.nextElement();
            }
            //获取私钥
            PrivateKey privateKey = (PrivateKey) MPIKeyStore.getKey(keyAlias,
                    sKeyPasswd.toCharArray());
            return privateKey;
        } catch (Exception e) {
        	if("1".equals(merAddr)){
                throw new PayException("reading MPI secret key certificate failed", e);
        	}
        	else{
        		throw new PayException("读取MPI私钥证书失败", e);
        	} 
        }
    }
    //获得SSLPort
    public static String getDefaultPort(){
    	return MPIProperties.getString(HttpClientSSLConstants.DEFAULT_PORT);
    }
    
    public static String getProtocolScheme(){
    	return MPIProperties.getString(HttpClientSSLConstants.PROTOCOL_SCHEME);
    }
    
    /**
     * Null until initSSLCert has run successfully.
     */
    public static KeyStore getMPISSLKeyStore(){
    	return MPISSLKeyStore;
    }
    
    /**
     * Reads the password again from the HttpClientSSLConstants key instead of keeping the one
     * initSSLCert used.
     */
    public static String getMPISSLKeyStorePWD(){
    	return MPIProperties.getString(HttpClientSSLConstants.MPISSLCERTIFICATEPWD);
    }
    
    /**
     * Also null until initSSLCert succeeds.
     */
    public static KeyStore getGWTrustKeyStore(){
    	return TrustGWStore;
    }
    
    public static PublicKey getACQPinPubKey() throws PayException {
        // Null here means initSignCert skipped or failed on the Pin path; the error has an empty
        // first argument and code MP18.
        if (ACQPinCert == null) {
        	if("1".equals(merAddr)){
            throw new PayException("", "MP18","Can't find public key certificate");
        	}
        	else{
        		throw new PayException("", "MP18","找不到证书，请配置");
        	} 
        }
        return ACQPinCert.getPublicKey();
    }

    public static PublicKey getACQDataPubKey() throws PayException {
        if (ACQDataCert == null) {
        	if("1".equals(merAddr)){
            throw new PayException("", "MP18","Can't find public key certificate");
        	}
        	else{
        		throw new PayException("", "MP18","找不到证书，请配置");
        	} 
            
        }
        return ACQDataCert.getPublicKey();
    }
    //获得是否验证日期
    static public boolean getCheckValidDate(){
    	String sigChkValDt= MPIProperties
			.getString("Merchant.SigChkValDt");
    	// Only the exact string "1" turns date checking on; any other value, including null, gives
    	// false.
    	if("1".equals(sigChkValDt)){
    		return true;
    	}
    	return false;
    }
    //获取根证书
    public static Certificate getRootCertificate() throws PayException{
    	Certificate certificate = null;
    	CertificateFactory cf = null;
    	// A setting equal to its own key name means no root certificate is configured, and null is
    	// returned.
    	if(!MPIProperties.getString("Merchant.RootCert.URL").equals("Merchant.RootCert.URL"))
    	{
        try
        {
            cf = CertificateFactory.getInstance("X.509");
            FileInputStream in = new FileInputStream(MPIProperties.getString("Merchant.RootCert.URL"));
            try {
                certificate = cf.generateCertificate(in);
            } finally {
                // The stream is closed even when parsing fails.
                in.close();
            }
        }
        catch(Exception e)
        {
        	if("1".equals(merAddr)){
                // Here MP18 is joined onto the message text, not passed as a separate code as in
                // the ACQ getters.
                throw new PayException("MP18"+"reading MPI validation and signature root certificate failed", e);
        	}
        	else{
        		throw new PayException("MP18"+"读取MPI验签根证书失败", e); 
        	} 
        }
        return certificate; 
    	}
    	else
    	return null;
    }
    
}
