/*
 * Static helpers that open keystore and X.509 certificate files and read keys and certificates
 * from loaded keystores. Every failure is wrapped in PayException, with an English or Chinese
 * message chosen by Merchant.Foreign.Mark. getKeyInfo creates and loads a store in one step, while
 * loadKeyStore fills a store the caller has already created. The other methods read from such a
 * store, most of them through its first alias only.
 */
package mpi.client.cert;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import mpi.client.exception.PayException;
import mpi.client.resource.MPIProperties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ReadPfxCert
{
    
    //为"1"时输出英文信息
    static private String merAddr =MPIProperties.getString("Merchant.Foreign.Mark");
    static public KeyStore getKeyInfo(String pfxkeyfile, String keypwd, String type) throws PayException
    {
        try
        {
            KeyStore ks = null;
            // JKS uses the default providers and PKCS12 uses BouncyCastle, which is registered
            // just before; any other type leaves ks null, so the load below fails and becomes
            // PayException.
            if("JKS".equals(type))
                ks = KeyStore.getInstance(type);
            else if("PKCS12".equals(type))
            {
                // Security.addProvider does nothing when a provider of that name is already
                // installed, so repeated calls register it once.
                Security.addProvider(new BouncyCastleProvider());
                ks = KeyStore.getInstance(type, "BC");
            }
            FileInputStream fis = new FileInputStream(pfxkeyfile);
            // A null or blank password becomes a null array, and the store is loaded without a
            // password.
            char nPassword[] = keypwd == null || "".equals(keypwd.trim()) ? null : keypwd.toCharArray();
            ks.load(fis, nPassword);
            fis.close();
            return ks;
        }
        catch(Exception e)
        {
            // Only a KeyStoreException during a PKCS12 load removes BouncyCastle, and the next
            // PKCS12 call registers it again.
            if(e instanceof KeyStoreException && "PKCS12".equals(type))
                Security.removeProvider("BC");
            if("1".equals(merAddr)){
                throw new PayException("reading KeyStore file failed, the file path is:  " + pfxkeyfile + " the file type is:" + type, e);
            }
            else{
            throw new PayException("读取KeyStore文件失败，文件路径为：" + pfxkeyfile + " 文件类型为：" + type, e);
            }
        
        }
    }

    /**
     * 读X509格式的证书
     * @param certFile 证书文件名
     * @return Certificate 证书
     * @throws PayException
     */
    static public Certificate getCertificate(String certFile) throws PayException
    {
        Certificate c;
        try
        {
            CertificateFactory cf =CertificateFactory.getInstance("X.509");
            
            FileInputStream in = new FileInputStream(certFile);

            // Only the first certificate in the file is parsed.
            c = cf.generateCertificate(in);
        }
        catch(Exception e)
        {
            if("1".equals(merAddr)){
                throw new PayException("reading X509 certificate failed, the file path is: " + certFile, e);
            }
            else{
                throw new PayException("读取X509证书失败，文件路径为：" + certFile, e);
            }
        }
        return c;
    }

    static public KeyStore loadKeyStore(String pfxkeyfile, String keypwd, KeyStore ks) throws PayException
    {
        try
        {
            // Fills the keystore the caller passes in, which must already be instantiated, and
            // returns that same object.
            FileInputStream fis = new FileInputStream(pfxkeyfile);
            char nPassword[] = null;

            if(null != keypwd && !keypwd.trim().equals(""))
            {
                nPassword = keypwd.toCharArray();
            }
            else
            {
                nPassword = null;
            }
            ks.load(fis, nPassword);

            return ks;
        }
        catch(Exception e)
        {
            if("1".equals(merAddr)){
                throw new PayException("loading KeyStore failed, the file path is:" + pfxkeyfile, e);
            }
            else{
                throw new PayException("加载KeyStore失败，文件路径为：" + pfxkeyfile, e);
            }
            
        }

    }

    /**
     * 读取私钥
     * @param ks KeyStore
     * @return PrivateKey 私钥
     * @throws PayException 当发生非预期的异常时抛出
     */
    static public PrivateKey getPrivateKey(KeyStore ks, String keypwd)
            throws PayException
    {
        try
        {

            char nPassword[] = null;

            PrivateKey prikey = null;
            if(null != keypwd && !keypwd.trim().equals(""))
            {
                nPassword = keypwd.toCharArray();
            }
            else
            {
                nPassword = null;
            }
            Enumeration aliasenum = ks.aliases();
            String keyAlias = null;

            // Walks the aliases and returns the first entry that yields a private key;
            // certificate-only entries give null and are skipped, a secret-key entry fails the
            // cast, and null comes back when no entry holds a key.
            while(aliasenum.hasMoreElements())
            {
                keyAlias = (String)aliasenum.nextElement();
                prikey = (PrivateKey)ks.getKey(keyAlias, nPassword);
                if(null != prikey)
                    return prikey;
            }

            return prikey;
        }
        catch(Exception e)
        {
            if("1".equals(merAddr)){
                throw new PayException("reading secret key certificate failed", e);
            }
            else{
                throw new PayException("读取私钥证书失败", e);
            }
            
        }

    }
    /**
     * 读取公钥
     * @param ks KeyStore
     * @return PublicKey 公钥
     * @throws PayException 当发生非预期的异常时抛出
     */
    static public PublicKey getPublicKey(KeyStore ks) throws PayException
    {
        try
        {
            Enumeration aliasenum = ks.aliases();
            String keyAlias = null;
            // An empty store leaves the alias null, and the lookup then ends in PayException.
            if(aliasenum.hasMoreElements())
                keyAlias = (String)aliasenum.nextElement();
            Certificate cert = ks.getCertificate(keyAlias);
            PublicKey pubkey = cert.getPublicKey();

            return pubkey;
        }
        catch(Exception e)
        {
            if("1".equals(merAddr)){
                throw new PayException("reading public key certificate failed", e);
            }
            else{
                throw new PayException("读取公钥证书失败", e);
            }
            
        }

    }
    /**
     * 从KeyStore中读取公钥证书
     * @return X509Certificate 证书
     * @throws PayException
     */
    static public X509Certificate getCertificate(KeyStore ks) throws PayException
    {
        try
        {
            Enumeration aliasenum = ks.aliases();
            String keyAlias = null;
            // First alias only; returns null when that entry has no certificate.
            if(aliasenum.hasMoreElements())
                keyAlias = (String)aliasenum.nextElement();
            //获得Cert
            X509Certificate cert = (X509Certificate)ks.getCertificate(keyAlias);

            return cert;
        }
        catch(Exception e)
        {
            if("1".equals(merAddr)){
                throw new PayException("reading public key certificate from KeyStore failed", e);
            }
            else{
                throw new PayException("从KeyStore中读取公钥证书失败", e);
            }
            
        }

    }
    
   
}
