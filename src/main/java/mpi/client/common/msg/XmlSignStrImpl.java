package mpi.client.common.msg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import mpi.client.cert.CertificateUnit;
import mpi.client.exception.PayException;
import mpi.client.resource.MPIProperties;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;


/**
 * XML message signing and signature verification, working on the message as a string.
 * <p>
 * Signing inserts a Signature template after the node with the given id, fills in the digest of that node,
 * the software (private key) signature over the canonicalized SignedInfo and the certificate information.
 * <p>
 * Verification checks the certificate, the signature over the canonicalized SignedInfo and then the digest
 * of the node the ReferenceURI points to.
 */

public class XmlSignStrImpl implements IXmlSign {

  /**
   * logger
   */
  private static Logger log = Logger.getLogger(XmlSignStrImpl.class);


  /**
   * Foreign merchant mark; "1" selects English log and error messages.
   */
  private static String merAddr = MPIProperties.getString("Merchant.Foreign.Mark");

  /**
   * RSA the Signature Algorithm
   */
  private static final String SIGNATURE_ALGORITHM_RSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";

  /**
   * MD5 with RSA Signature Algorithm
   */
  private static final String SIGNATURE_ALGORITHM_RSA_MD5 = "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";

  /**
   * Summary algorithm: SHA1RSA, and the corresponding is the BouncCastle supported algorithms SHA1WITHRSA
   */
  private static final String DIGEST_ALGORITHM_SHA1RSA = "http://www.w3.org/2000/09/xmldsig#sha1";

  /**
   * Summary algorithm: MD5RSA, and the corresponding is the BouncCastle supported algorithms MD5WITHRSA
   */
  private static final String DIGEST_ALGORITHM_MD5RSA = "http://www.w3.org/2000/09/xmldsig#md5";

  /**
   * Coding: UTF-8
   */
  private static final String ENCODING_UTF8 = "UTF-8";

  /**
   * BouncCastle signature algorithm: SHA1WITHRSA
   */
  private static final String BC_PROV_ALGORITHM_SHA1RSA = "SHA1withRSA";

  /**
   * BouncCastle signature algorithm: MD5WITHRSA
   */
  private static final String BC_PROV_ALGORITHM_MD5RSA = "MD5withRSA";

  /**
   * BouncCastle provider name
   */
  private static final String BC_PROV_ID = "BC";

  /**
   * RSA Algorithm ID
   */
  private static final String RSA_ALG_ID = "RSA";


  /**
   * Define the header prefix to the certificate
   */
  private static final String CERT_BEGIN_PREFIX = "-----BEGIN CERTIFICATE-----";

  /**
   * Define the tail to the certificate with a suffix
   */
  private static final String CERT_END_POSTFIX = "-----END CERTIFICATE-----";

  /**
   * Define the line end of each line
   */
  private static final String LINE_END = "\n";

  /**
   * Node attribute values are used to locate the beginning of tNodeHeadStart
   */
  private static final String tNodeHeadStart = "<";

  /**
   * Node attribute values are used to locate the beginning of tNodeFootStart
   */
  private static final String tNodeFootStart = "</";

  /**
   * Node attribute values are used to locate the end of the character end
   */
  private static final String tNodeEnd = ">";

  /**
   * signature node
   */
  private static final String SIGNATURE_TAG = "Signature";

  /**
   * Signature template head, followed by the reference id
   */
  private static final String CERT_INFO_PREFIX = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/><SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"/><Reference Type=\"http://www.w3.org/2000/09/xmldsig#Object\" URI=\"#";

  /**
   * Signature template tail
   */
  private static final String CERT_INFO_POSTFIX = "\"><DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"/><DigestValue></DigestValue></Reference></SignedInfo><SignatureValue></SignatureValue><KeyInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><X509Data xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><X509Certificate xmlns=\"http://www.w3.org/2000/09/xmldsig#\"></X509Certificate><X509SubjectName xmlns=\"http://www.w3.org/2000/09/xmldsig#\"></X509SubjectName><X509IssuerSerial xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><X509IssuerName xmlns=\"http://www.w3.org/2000/09/xmldsig#\"></X509IssuerName><X509SerialNumber xmlns=\"http://www.w3.org/2000/09/xmldsig#\"></X509SerialNumber></X509IssuerSerial></X509Data></KeyInfo></Signature>";

  /**
   * Maps www.w3.org digest algorithm URIs to BouncCastle signature algorithm names
   */
  private static final Map GEN2BC;

  /**
   * Maps signature method URIs to sign flags
   */
  private static final Map SIGNFLAGCONV;

  static {
    // Runs once, when the class is loaded. Registering the provider makes the "BC" name used by
    // signBySoft, verifyBySoft and getPublicKey available. A failure here is only logged, so those
    // calls fail later instead.
    GEN2BC = new HashMap(2);
    SIGNFLAGCONV = new HashMap(2);
    try {
      Security.addProvider(new BouncyCastleProvider());
      GEN2BC.put(DIGEST_ALGORITHM_SHA1RSA, BC_PROV_ALGORITHM_SHA1RSA);
      GEN2BC.put(DIGEST_ALGORITHM_MD5RSA, BC_PROV_ALGORITHM_MD5RSA);
      SIGNFLAGCONV.put(SIGNATURE_ALGORITHM_RSA_SHA1, "0");
      SIGNFLAGCONV.put(SIGNATURE_ALGORITHM_RSA_MD5, "1");
      if ("1".equals(merAddr)) {
        log.info("Successful provider of load security");
      } else {
        log.info("加载安全提供者成功");
      }
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        log.error("Load provider fails safety", e);
      } else {
        log.error("加载安全提供者失败", e);
      }
    }
    try {
      // Canonicalizer.getInstance and JCEMapper depend on this library initialization. A failure
      // is only logged and shows up later as a canonicalization or digest error.
      Init.init();
      if ("1".equals(merAddr)) {
        log.info("Standardized module initialization packet success");
      } else {
        log.info("报文规范化模块初始化成功");
      }
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        log.error("Standardized module failed to initialize message", e);
      } else {
        log.error("报文规范化模块初始化失败", e);
      }
    }
  }

/*
 * Verifies the signature of an XML message by software, using the given public key certificate or, if none is given, the one carried in the message. */

  public boolean checkXmlSignBySoft(String input, X509Certificate cert, Certificate rootCert, boolean isValidDate) throws PayException {
    if ("1".equals(merAddr)) {
      log.info("Stamped soft start");
    } else {
      log.info("开始软验签");
    }
    boolean valid = false;
    // Every exception inside is caught below and replaced by a PayException with a fixed message,
    // keeping the original only as its cause. This includes the PayExceptions with code MP15 from
    // the certificate check and MP18 from canonicalization.
    try {
      //Take canonicalization
      String tC14nURI = getCanonicalizationMethodURI(input);
      //Remove the signature information
      String tSignedInfo = getSigInfoValue(input);
      String tDigestURI = getDigestAlgorithmURI(tSignedInfo);
      String tReferenceURI = getReferenceURI(tSignedInfo);
      //Signature information for standardization
      byte[] tC14nSignedInfo = c14n(tC14nURI, tSignedInfo);
      //Take the signature value
      byte[] tSignValue = getSignatureValue(input);
      if (cert == null) {
        //A certificate carried in the message can only be accepted when it chains to the root certificate
        if (rootCert == null) {
          if ("1".equals(merAddr)) {
            log.error("Root certificate is empty, the certificate carried in the message cannot be checked");
          } else {
            log.error("根证书为空，无法校验报文中携带的证书");
          }
          return false;
        }
        //Obtain from the public key certificate
        cert = getCertValue(input);
      }
      if (!verifyCertificate(rootCert, cert, isValidDate)) {
        if ("1".equals(merAddr)) {
          log.error("Incoming public key certificate validity check failed");
          return false;
        } else {
          log.error("传入公钥证书合法性检查失败");
          return false;
        }
      }
      //Take out the public key
      PublicKey tPublicKey = cert.getPublicKey();
      // The Signature algorithm is looked up by the DigestMethod URI, not by SignatureMethod,
      // which this method never reads. A digest URI not in GEN2BC gives null, and the Signature
      // lookup then fails inside the try.
      valid = verifyBySoft(tPublicKey, tSignValue, tC14nSignedInfo, (String) GEN2BC.get(tDigestURI));
      // The signature over SignedInfo is checked first, so the digest compared below comes from a
      // SignedInfo that the certificate's key has signed.
      if (valid) {
        //When signing, only one ReferenceURI.
        //Get the node the ReferenceURI points to
        String tNode = getNodeByID(input, tReferenceURI);
        //Canonicalize the referenced node
        byte[] tC14nNode = c14n(tC14nURI, tNode);
        //Digest value carried in the message
        String tDigest = getDigestValue(input);
        //Calculating the summary of incoming reports
        String tDigest2 = messageDigestBase64(tDigestURI, tC14nNode);
        // The comparison is exact string equality. A DigestValue in the message that carries white
        // space or line breaks does not match, even when the decoded bytes agree.
        if (!tDigest.equals(tDigest2)) {
          if ("1".equals(merAddr)) {
            log.error("Digest authentication fails, the summary does not match the message digest is:" + tDigest + " Verify Abstract:" + tDigest2);
          } else {
            log.error("摘要验证失败，摘要不匹配，报文摘要为：" + tDigest + " 验证摘要为：" + tDigest2);
          }
          valid = false;
        }
      }
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        log.error("Soft stamped failure, the incoming XML message as:" + input, e);
      } else {
        log.error("软验签失败，传入XML报文为：" + input, e);
      }
      throw new PayException("验证签名失败", e);
    }
    if ("1".equals(merAddr)) {
      log.debug("The results verify the signature:" + valid);
    } else {
      log.debug("验证签名结果：   " + valid);
    }
    return valid;
  }

  /**
   * Role: The beginning of the signature information into the XML message
   *
   * @param input XML message incoming
   * @param sigid SignatureID for signature
   * @return String Information is successful after signing in XML message
   * @throws PayException Failure of safety information into the string <Signature/>
   */
  private String setSigXml(String input, String sigid) throws PayException {
    // Each call inserts one more template, so calling this twice on the same message yields two
    // Signature elements.
    if (input != null && sigid != null) {
      String sigidNode = getNodeByID(input, sigid);
      // The template goes right after the referenced node's closing tag, as a following sibling.
      // The digested node therefore never contains the signature, and no enveloped-signature
      // transform is needed. indexOf finds the first place where the node's text occurs.
      int insert = input.indexOf(sigidNode) + sigidNode.length();
      StringBuffer sb = new StringBuffer(input.substring(0, insert));
      sb.append(CERT_INFO_PREFIX).append(sigid).append(CERT_INFO_POSTFIX);
      sb.append(input.substring(insert));
      return sb.toString();
    } else {
      if ("1".equals(merAddr)) {
        throw new PayException("Failure of safety information into the string <Signature/> input XML message, or sigid is empty");
      } else {
        throw new PayException("插入安全信息串<Signature/>失败, 输入XML报文或sigid为空");
      }
    }
  }

  /**
   * Role: signature to enter the XML message, returns a signed software considerations for the XML message
   *
   * @param input       XML message incoming
   * @param sigid       the ID of SigID
   * @param aPrivateKey PrivateKey
   * @param cert        certificate
   * @return Returns a signed software considerations for the XML message
   * @throws PayException Signature failure software
   */


  public String createXmlSignBySoft(String input, String sigid, PrivateKey aPrivateKey, X509Certificate cert) throws PayException {
    if ("1".equals(merAddr)) {
      log.debug("Done on the input XML message signature software");
    } else {
      log.debug("对输入XML报文做软件签名");
    }
    //Inserting the tag signature information into the message
    String aSignedXMLString = setSigXml(input, sigid);
    // Each lookup takes the first match in the whole message. It reads the template just inserted
    // only if the input holds no CanonicalizationMethod, DigestMethod or Reference element before
    // it. The template fixes these to C14N 20010315, SHA-1 and the given id.
    String tC14nURI = getCanonicalizationMethodURI(aSignedXMLString);
    String tDigestURI = getDigestAlgorithmURI(aSignedXMLString);
    String tReferenceURI = getReferenceURI(aSignedXMLString);
    //Node to be digested
    String tNode = getNodeByID(aSignedXMLString, tReferenceURI);
    //Canonicalize the node
    byte[] tC14nNode = c14n(tC14nURI, tNode);
    String tDigestValue = messageDigestBase64(tDigestURI, tC14nNode);
    //Insert the digest into the message
    aSignedXMLString = setDigestValue(aSignedXMLString, tDigestValue);
    String tSignedInfo = getSigInfoValue(aSignedXMLString);
    byte[] tC14nSignedInfo = c14n(tC14nURI, tSignedInfo);
    String tSignValue = signBySoft(aPrivateKey, tC14nSignedInfo, (String) GEN2BC.get(tDigestURI));
    // getSignValue returns the value set by the most recent createXmlSignBySoft or
    // getSignatureValue call on this instance.
    signValue = tSignValue;
    //Electronic signature value is inserted into the signature value node
    aSignedXMLString = setSignatureValue(aSignedXMLString, tSignValue);
    //Add the certificate at the end, ended signature
    aSignedXMLString = setKeyInfo(aSignedXMLString, cert);
    if ("1".equals(merAddr)) {
      log.debug("End signature");
    } else {
      log.debug("签名结束");
    }
    return aSignedXMLString;
  }

  /**
   * The corresponding X509Certificate <KeyInfo> certificate insert the node corresponding to the X509Data values required to fill
   *
   * @param aXMLString XML packet to be stuffed in ds: KeyInfo
   * @param cert       Certificate to plug in
   * @return Key set after the successful load
   * @throws PayException Set KeyInfo ds: X509Certificate node fails
   */
  public String setKeyInfo(String aXMLString, X509Certificate cert) throws PayException {
    if (cert == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Incoming certificate is empty");
      } else {
        throw new PayException("传入证书为空");
      }
    }
    //fill the certificate node
    String certEncoded = null;
    try {
      //First take the certificate byte array is encoded into a string
      certEncoded = Base64.getMimeEncoder().encodeToString(cert.getEncoded());
      if (certEncoded.indexOf(CERT_BEGIN_PREFIX) < 0) {
        StringBuffer sb = new StringBuffer(CERT_BEGIN_PREFIX);
        sb.append(LINE_END);
        sb.append(certEncoded);
        sb.append(LINE_END);
        sb.append(CERT_END_POSTFIX);
        sb.append(LINE_END);
        certEncoded = sb.toString();
      }
    } catch (CertificateEncodingException e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Setting KeyInfo, the BASE64 encoding of the certificate fails to do", e);
      } else {
        throw new PayException("设置KeyInfo时，对证书做BASE64编码失败", e);
      }
    }

    // Nodes are filled in this order: certificate, subject, issuer, serial. Each exception message
    // shows the message as passed in, not the partly filled one.
    String xmlStrWithCertif = setValueByName(aXMLString, "X509Certificate", certEncoded);
    if (xmlStrWithCertif == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("X509Certificate failed to set node, XML message as:" + aXMLString + " Node is:" + certEncoded);
      } else {
        throw new PayException("设置节点X509Certificate失败，XML报文为：" + aXMLString + " 节点值为：" + certEncoded);
      }
    }

    /*
     * Fill other nodes
     */
    String xmlStrWithSubj = setValueByName(xmlStrWithCertif, "X509SubjectName", cert.getSubjectDN().toString());
    if (xmlStrWithSubj == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Set node X509SubjectName failed, XML message as:" + aXMLString + " Node is:" + cert.getSubjectDN().toString());
      } else {
        throw new PayException("设置节点X509SubjectName失败，XML报文为：" + aXMLString + " 节点值为：" + cert.getSubjectDN().toString());
      }
    }
    // The subject comes from getSubjectDN().toString() and the issuer from
    // getIssuerDN().getName(), each in the provider's string form.
    String xmlStrWithIss = setValueByName(xmlStrWithSubj, "X509IssuerName", cert.getIssuerDN().getName());
    if (xmlStrWithIss == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Set node X509IssuerName failed, XML message as:" + aXMLString + " Node is:" + cert.getIssuerDN().getName());
      } else {
        throw new PayException("设置节点X509IssuerName失败，XML报文为：" + aXMLString + " 节点值为：" + cert.getIssuerDN().getName());
      }
    }
    // BigInteger.toString gives the serial number in decimal.
    String xmlStrWithSerial = setValueByName(xmlStrWithIss, "X509SerialNumber", cert.getSerialNumber().toString());
    if (xmlStrWithSerial == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Set node X509SerialNumber failed, XML message as:" + aXMLString + "  Node is:" + cert.getSerialNumber().toString());
      } else {
        throw new PayException("设置节点X509SerialNumber失败，XML报文为：" + aXMLString + " 节点值为：" + cert.getSerialNumber().toString());
      }
    }
    return xmlStrWithSerial;
  }

  /**
   * Obtain ReferenceURI in the XML message
   *
   * @param aXMLString XML message
   * @return ReferenceURI
   * @throws PayException Remove ReferenceURI failure
   */
  public String getReferenceURI(String aXMLString) throws PayException {
    String tSignatureID = getValueByName(aXMLString, "Reference", "URI=\"");
    if (tSignatureID == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Remove ReferenceURI failure");
      } else {
        throw new PayException("取出ReferenceURI失败");
      }
    }
    // "#S1" becomes "S1", the id that getNodeByID looks for.
    if (tSignatureID.charAt(0) == '#') {
      tSignatureID = tSignatureID.substring(1, tSignatureID.length());
    }
    return tSignatureID;
  }

  /**
   * Summary operation
   *
   * @param aDigestAlgorithmURI 摘要算法URI
   * @param aNode               节点
   * @return byte[] 摘要字节数组
   * @throws PayException 摘要计算过程中出现问题
   */
  private byte[] messageDigest(String aDigestAlgorithmURI, byte[] aNode) throws PayException {
    if ("1".equals(merAddr)) {
      log.info("Summary of operations began to enter messageDigest");
    } else {
      log.info("进入messageDigest开始摘要运算");
    }
    byte[] tDigestedData = null;
    try {
      //Map the digest algorithm URI to its JCE name and hash the node
      String tDigestAlg = JCEMapper.translateURItoJCEID(aDigestAlgorithmURI);
      tDigestedData = hash(tDigestAlg, aNode);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Summary of failure calculation", e);
      } else {
        throw new PayException("计算摘要失败", e);
      }
    }

    if ("1".equals(merAddr)) {
      log.info("messageDigest end computing summary");
    } else {
      log.info("messageDigest摘要运算结束");
    }
    return tDigestedData;
  }

  /**
   * Summary operation
   *
   * @param aDigestAlgorithmURI 摘要算法URI
   * @param aNode               节点
   * @return String 将摘要字节数据做BASE64编码
   * @throws PayException 摘要计算过程中出现问题
   */
  private String messageDigestBase64(String aDigestAlgorithmURI, byte[] aNode) throws PayException {
    byte[] tByte = messageDigest(aDigestAlgorithmURI, aNode);

    //Base64-encode the digest
    return Base64.getMimeEncoder().encodeToString(tByte);
  }

  /**
   * Digital give Digest digest
   *
   * @param aAlgorithm JCE digest algorithm name
   * @param aByteArray byte[]
   * @return byte[] digested byte stream
   */
  private byte[] hash(String aAlgorithm, byte[] aByteArray) throws Exception {
    MessageDigest md;
    md = MessageDigest.getInstance(aAlgorithm);
    md.update(aByteArray);
    return md.digest();
  }

  /**
   * 获得XML报文中的SignatureMethod属性值，即签名算法
   *
   * @param aXMLString XML报文
   * @return SignatureMethod 签名算法属性值
   * @throws PayException 取得SignatureMethod节点Algorithm属性失败
   */
  public String getSignatureMethodURI(String aXMLString) throws PayException {
    String tSignatureAlgorithmURI = getValueByName(aXMLString, "SignatureMethod", "Algorithm=\"");
    if (tSignatureAlgorithmURI == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Translation in progress-取得SignatureMethod节点Algorithm属性失败，传入报文为：" + aXMLString);
      } else {
        throw new PayException("Algorithm properties obtained SignatureMethod node fails, the incoming message as:" + aXMLString);
      }
    }
    return tSignatureAlgorithmURI;
  }

  /**
   * 获得XML报文中的DigestMethod属性值，即摘要算法
   *
   * @param aXMLString XML报文
   * @return DigestMethod 摘要算法属性值
   * @throws PayException 取得DigestMethod节点Algorithm属性失败
   */
  public String getDigestAlgorithmURI(String aXMLString) throws PayException {
    String tDigestAlgorithmURI = getValueByName(aXMLString, "DigestMethod", "Algorithm=\"");
    if (tDigestAlgorithmURI == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Algorithm to obtain property DigestMethod node fails, the incoming message as: " + aXMLString);
      } else {
        throw new PayException("取得DigestMethod节点Algorithm属性失败，传入报文为：" + aXMLString);
      }
    }
    return tDigestAlgorithmURI;
  }

  /**
   * 获得XML报文中的CanonicalizationMethod属性值，即标准算法
   *
   * @param aXMLString XML报文
   * @return CanonicalizationMethod 标准算法属性值
   * @throws PayException 取得CanonicalizationMethod节点Algorithm属性失败
   */
  public String getCanonicalizationMethodURI(String aXMLString) throws PayException {
    String tC14nURI = getValueByName(aXMLString, "CanonicalizationMethod", "Algorithm=\"");
    if (tC14nURI == null) {
      if ("1".equals(merAddr)) {
        throw new PayException("Canonicalization Algorithm attribute node fails to obtain the input XML message as:" + aXMLString);
      } else {
        throw new PayException("取得Canonicalization节点Algorithm属性失败，输入XML报文为：" + aXMLString);
      }
    }
    return tC14nURI;
  }

  /**
   * Get the value of the attribute within the specified name
   *
   * @param aXMLString XML message
   * @param aNodeName  Name of the node attribute is located
   * @param aName      Attribute of values corresponding to the name
   * @return String Get the value of the attribute within the specified name
   */
  private String getValueByName(String aXMLString, String aNodeName, String aName) {
    if (aXMLString == null || aXMLString.equals("")) {
      if ("1".equals(merAddr)) {
        log.error("Message from the XML string to find the specified name fails, the incoming XML message is empty, XML message as: " + aXMLString + "| aNodeName is：" + aNodeName + " aName is：" + aName);
      } else {
        log.error("从XML报文中查找指定名称的字符串失败，传入XML报文为空，XML报文为：" + aXMLString + "| aNodeName为：" + aNodeName + " aName为：" + aName);
      }
      return null;
    }
    int tNodeIndex = aXMLString.indexOf("<" + aNodeName);
    if (tNodeIndex < 0) {
      return null;
    }
    // The attribute is searched from the node's start onward without stopping at the end of that
    // tag, and the value runs to the next double quote. Example: for '<DigestMethod
    // Algorithm="u"/>' and 'Algorithm="' the result is "u".
    int tNameindex = aXMLString.indexOf(aName, tNodeIndex + aNodeName.length());
    int tValueEndIndex = aXMLString.indexOf("\"", tNameindex + aName.length());
    if (tValueEndIndex < tNameindex) {
      return null;
    }
    String tValue = aXMLString.substring(tNameindex + aName.length(), tValueEndIndex);
    return tValue;
  }

  /**
   * Inserted into the value of the node has a specified name
   *
   * @param aXMLString XML message
   * @param aName      The name of the node attribute
   * @param aValue     Specify the name of the node attribute values
   * @return String Insert a value into the node after the name of a given specified the XML message
   */
  private String setValueByName(String aXMLString, String aName, String aValue) {
    int tNameindex = aXMLString.indexOf("<" + aName);
    if (tNameindex < 0) {
      return null;
    }
    // The value replaces whatever lies between the first '>' after the start tag and the next
    // "</". The element must therefore have separate start and end tags and no child elements.
    // Example: "<DigestValue></DigestValue>" becomes "<DigestValue>abc=</DigestValue>". Only the
    // first element whose name starts with aName is changed.
    int tNameEndindex = aXMLString.indexOf(">", tNameindex);
    int tNameTagEndindex = aXMLString.indexOf("</", tNameindex);
    String tSub1 = aXMLString.substring(0, tNameEndindex + 1);
    String tSub2 = aXMLString.substring(tNameTagEndindex);
    StringBuffer tSb = new StringBuffer(tSub1);
    tSb = tSb.append(aValue).append(tSub2);
    return tSb.toString();
  }

  /**
   * Set the value of nodes SignatureValue
   *
   * @param aXMLString XML message
   * @param aValue     Value
   * @return String Returns the input XML message, SignatureValue the node set value of the message
   */
  public String setSignatureValue(String aXMLString, String aValue) {
    // When the node is missing this only logs, and the caller gets null back instead of an
    // exception.
    String tResult = setValueByName(aXMLString, "SignatureValue", aValue);
    if (tResult == null) {
      if ("1".equals(merAddr)) {
        log.error("Set the value of the node failure SignatureValue, XML message as:" + aXMLString + " Node is:" + aValue);
      } else {
        log.error("设置SignatureValue节点的值失败，XML报文为：" + aXMLString + " 节点值为：" + aValue);
      }
    }
    return tResult;
  }

  /**
   * Set the DigestValue node value
   *
   * @param aXMLString XML message
   * @param aValue     DigestValue
   * @return String the XML message with the DigestValue node set
   */
  public String setDigestValue(String aXMLString, String aValue) {
    // When the node is missing this only logs, and the caller gets null back instead of an
    // exception.
    String tResult = setValueByName(aXMLString, "DigestValue", aValue);
    if (tResult == null) {
      if ("1".equals(merAddr)) {
        log.error("Set the value of the node failure DigestValue, XML message as:" + aXMLString + " Node is:" + aValue);
      } else {
        log.error("设置DigestValue节点的值失败，XML报文为：" + aXMLString + " 节点值为：" + aValue);
      }
    }
    return tResult;
  }

  /**
   * Remove SignatureValue value, and make the opposite BASE64 decoding
   *
   * @param aXMLString XML message
   * @return byte[] BASE64-decoded SignatureValue node value
   */
  public byte[] getSignatureValue(String aXMLString) throws IOException {

    String tBegin = "<SignatureValue";
    String tEnd = "</SignatureValue>";
    int tNameIndex = aXMLString.indexOf(tBegin);
    if (tNameIndex < 0) {
      return null;
    }
    int tNameEndIndex = aXMLString.indexOf(">", tNameIndex);
    int tEndIndex = aXMLString.indexOf(tEnd, tNameIndex);
    if (tEndIndex < tNameIndex) {
      if ("1".equals(merAddr)) {
        log.error("SignatureValue node is empty, XML message as:" + aXMLString);
      } else {
        log.error("SignatureValue节点值为空，XML报文为：" + aXMLString);
      }
    }

    String tValue = aXMLString.substring(tNameEndIndex + 1, tEndIndex);
    // This removes the LF of each line break. The MIME decoder also skips CR and any other
    // character outside the Base64 alphabet.
    tValue = tValue.replaceAll("\n", "");
    // getSignValue returns this Base64 text without LF.
    signValue = tValue;
    return Base64.getMimeDecoder().decode(tValue);
  }

  /**
   * Obtain certificate from an XML message, that is, Key nodes X509Certificate
   *
   * @param aXMLWithCert XML packet with certificates
   * @return X509Certificate Public key certificate object
   * @throws PayException Get the message from the public key certificate fails XML node
   */
  public X509Certificate getCertValue(String aXMLWithCert) throws PayException {
    String tCertStartStr = "<X509Certificate";
    String tCertEndStr = "</X509Certificate>";
    int tCertStartIndex1 = aXMLWithCert.indexOf(tCertStartStr);
    if (tCertStartIndex1 < 0) {
      return null;
    }
    int tCertStartIndex2 = aXMLWithCert.indexOf(">", tCertStartIndex1);
    int tCertEndIndex = aXMLWithCert.indexOf(tCertEndStr, tCertStartIndex2);
    if (tCertEndIndex < tCertStartIndex2) {
      if ("1".equals(merAddr)) {
        log.error("To get the message from the XML node failure X509Certificatee, XML message as: " + aXMLWithCert);
      } else {
        log.error("从XML报文中获取X509Certificatee节点失败，XML报文为：" + aXMLWithCert);
      }
      return null;
    }

    String certValue = aXMLWithCert.substring(tCertStartIndex2 + 1, tCertEndIndex);
    return getX509Certificate(certValue);
  }

  /**
   * Add the header cert, tail, return a public key certificate object
   *
   * @param cert Certificate content string
   * @return X509Certificate public key certificate object built from the certificate string
   * @throws PayException Construction X509Certificate public key certificate fails
   */
  public X509Certificate getX509Certificate(String cert) throws PayException {
    if (cert == null) {
      if ("1".equals(merAddr)) {
        log.error("Certificate object is empty");
      } else {
        log.error("证书对象为空");
      }
      return null;
    }
    if (cert.indexOf(CERT_BEGIN_PREFIX) < 0) {
      StringBuffer sb = new StringBuffer(CERT_BEGIN_PREFIX);
      sb.append(LINE_END);
      sb.append(cert);
      sb.append(LINE_END);
      sb.append(CERT_END_POSTFIX);
      sb.append(LINE_END);
      cert = sb.toString();
    }
    X509Certificate tCer = null;
    CertificateFactory tCf = null;
    InputStream tIn = null;
    try {
      tCf = CertificateFactory.getInstance("X.509");
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Construction X509Certificate public key certificate fails, enter the certificate string is: " + cert, e);
      } else {
        throw new PayException("构建X509Certificate公钥证书失败，输入证书串为：" + cert, e);
      }
    }
    try {
      // The PEM text is passed as UTF-8 bytes, and CertificateFactory reads the Base64 body
      // between the markers.
      tIn = new ByteArrayInputStream(cert.getBytes(ENCODING_UTF8));
      tCer = (X509Certificate) tCf.generateCertificate(tIn);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Construction X509Certificate public key certificate fails, enter the certificate string is:" + cert, e);
      } else {
        throw new PayException("构建X509Certificate公钥证书失败，输入证书串为：" + cert, e);
      }
    } finally {
      try {
        tIn.close();
      } catch (IOException e) {
        // ignored
      }
    }
    return tCer;
  }

  /**
   * Standardization
   *
   * @param aC14nURI canonicalization method URI
   * @param aXML     XML packet
   * @return byte[] Stream formatted data
   * @throws PayException Standardized message failed to be standardized characters
   */
  private byte[] c14n(String aC14nURI, String aXML) throws PayException {
    Canonicalizer tc14nizer = null;
    byte[] tC14nedValue = null;
    try {
      //Gets the canonicalizer for the given method
      tc14nizer = Canonicalizer.getInstance(aC14nURI);
      // The text is parsed as a document on its own, after UTF-8 encoding. Namespaces declared
      // only on ancestors are not in scope and do not appear in the canonical bytes.
      tC14nedValue = tc14nizer.canonicalize(aXML.getBytes(ENCODING_UTF8));
    } catch (Exception e) {
      Logger.getLogger(this.getClass()).info(e);
      if ("1".equals(merAddr)) {
        // Any failure here, whatever its cause, is reported with code MP18. The cause is only
        // logged, at info level.
        throw new PayException("Standardized message failed to be standardized characters: " + aXML + "aC14nURI：" + aC14nURI, "MP18", "inOrderData Format Error，OrderData include illegal characters");
      } else {
        throw new PayException("Standardized message failed to be standardized characters: " + aXML + "aC14nURI：" + aC14nURI, "MP18", "验证 OrderData失败!orderData包含非法字符");
      }
    }
    return tC14nedValue;
  }

  /**
   * Signature service operations Software
   *
   * @param aKey           PrivateKey
   * @param aData          Data
   * @param aDigestMethod  Summary of algorithms
   * @return String
   * @throws PayException Soft signature failure
   */
  private String signBySoft(PrivateKey aKey, byte[] aData, String aDigestMethod) throws PayException {

    if ("1".equals(merAddr)) {
      log.info("Into signBySoft, do soft sign");
    } else {
      log.info("进入signBySoft，做软签名");
    }

    String tResult = null;
    //Gets Signature objects
    try {
      Signature tSig = Signature.getInstance(aDigestMethod, BC_PROV_ID);
      tSig.initSign(aKey);
      tSig.update(aData);
      byte[] tByte = tSig.sign();
      // The MIME encoder breaks lines every 76 characters with CRLF. A 1024-bit RSA signature of
      // 128 bytes gives 172 characters in three lines (76, 76, 20); a 2048-bit one of 256 bytes
      // gives 344 characters. These line breaks end up inside SignatureValue.
      tResult = Base64.getMimeEncoder().encodeToString(tByte);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Soft signature failure", e);
      } else {
        throw new PayException("软签名失败", e);
      }
    }
    return tResult;
  }

  /**
   * Obtain a private key following a string, the private key structure key object
   *
   * @param aPrivateKey PrivateKey string private key
   * @return PrivateKey key objects
   * @throws PayException Structural failure of the private key object
   */
  public PrivateKey getPrivateKey(String aPrivateKey) throws PayException {
    PrivateKey tPrivateKey = null;
    try {
      // Expects Base64 of a PKCS#8 DER private key; the MIME decoder tolerates line breaks. The
      // key factory uses the default provider, not BC.
      byte[] tPrivateKeyBytes = Base64.getMimeDecoder().decode(aPrivateKey);
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(tPrivateKeyBytes);
      KeyFactory keyFact = KeyFactory.getInstance(RSA_ALG_ID);
      tPrivateKey = keyFact.generatePrivate(keySpec);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Structural failure of the private key object", e);
      } else {
        throw new PayException("构造私钥对象失败", e);
      }
    }
    return tPrivateKey;
  }

  /**
   * Signature verification software
   *
   * @param aPublicKey     PublicKey
   * @param aSignatureData Data signature
   * @param aData          Data
   * @param aDigestMethod  Summary of algorithms
   * @return true if the signature is valid, otherwise false
   * @throws PayException Signature verification failed
   */
  private boolean verifyBySoft(PublicKey aPublicKey, byte[] aSignatureData, byte[] aData, String aDigestMethod) throws PayException {
    if ("1".equals(merAddr)) {
      log.info("Verify the signature into the verifyBySoft");
    } else {
      log.info("进入verifyBySoft验证签名");
    }
    boolean valid = false;
    //Gets Signature objects
    try {
      Signature tSig = Signature.getInstance(aDigestMethod, BC_PROV_ID);
      tSig.initVerify(aPublicKey);
      tSig.update(aData);
      valid = tSig.verify(aSignatureData);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Signature verification failed", e);
      } else {
        throw new PayException("验证签名失败", e);
      }
    }
    if ("1".equals(merAddr)) {
      log.info("verifyBySoft end signature verification");
    } else {
      log.info("verifyBySoft验证签名结束");
    }
    return valid;
  }

  /**
   * 验证证书链
   *
   * @param rootCert 根证书
   * @param cert     需要验证的证书
   * @return 验证是否成功
   * @throws PayException 验证证书失败
   */
  private boolean verifyCertificate(Certificate rootCert, X509Certificate cert, boolean checkValidDate) throws PayException {

    // 校验证书有效期
    try {
      // The validity period is checked only when checkValidDate is true. Both expired and
      // not-yet-valid certificates end in MP15 with the same message.
      if (cert != null) {
        if (checkValidDate)
          cert.checkValidity();
      }
    } catch (CertificateExpiredException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the validity of the certificate（checkValidity：219）", e);
      } else {
        log.error("检查证书有效期（checkValidity：219）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate expired");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书已经过期");
      }

    } catch (CertificateNotYetValidException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the validity of the certificate（checkValidity：222）", e);
      } else {
        log.error("检查证书有效期（checkValidity：222）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate expired");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书已经过期");
      }
    }

    // 校验证书链
    try {
      if (rootCert != null) {
        // The chain check is one step: cert must be signed directly by the root certificate's key,
        // and no intermediate certificates are used. With a null rootCert this step is skipped and
        // true is returned.
        cert.verify(rootCert.getPublicKey());
      }
      return true;
    } catch (InvalidKeyException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the certificate chain（checkValidity：233）", e);
      } else {
        log.error("检查证书链（checkValidity：233）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate chain calibration failure");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书校验失败");
      }
    } catch (CertificateException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the certificate chain (checkValidity: 236)", e);
      } else {
        log.error("检查证书链（checkValidity：236）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate chain calibration failure");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书校验失败");
      }
    } catch (NoSuchAlgorithmException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the certificate chain (checkValidity: 241)", e);
      } else {
        log.error("检查证书链（checkValidity：241）", e);
      }
      e.printStackTrace();
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate chain calibration failure");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书校验失败");
      }

    } catch (NoSuchProviderException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the certificate chain (checkValidity: 246)", e);
      } else {
        log.error("检查证书链（checkValidity：246）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate chain calibration failure");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书校验失败");
      }

    } catch (SignatureException e) {
      if ("1".equals(merAddr)) {
        log.error("Check the certificate chain (checkValidity: 250)", e);
      } else {
        log.error("检查证书链（checkValidity：250）", e);
      }
      if ("1".equals(merAddr)) {
        throw new PayException("inOtherTrans", "MP15", "Certificate chain calibration failure");
      } else {
        throw new PayException("inOtherTrans", "MP15", "证书校验失败");
      }
    }
  }

  /**
   * 获取公钥
   *
   * @param aPublicKey 字符串公钥
   * @return 密钥
   * @throws PayException 获取公钥失败
   */
  public PublicKey getPublicKey(String aPublicKey) throws PayException {
    PublicKey publickey = null;
    KeyFactory keyFact = null;
    try {
      // Expects Base64 of an X.509 SubjectPublicKeyInfo DER. The key is built with the BC
      // provider.
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.getMimeDecoder().decode(aPublicKey));
      keyFact = KeyFactory.getInstance(RSA_ALG_ID, BC_PROV_ID);
      publickey = keyFact.generatePublic(keySpec);
    } catch (Exception e) {
      if ("1".equals(merAddr)) {
        throw new PayException("Failure to obtain the public key", e);
      } else {
        throw new PayException("获取公钥失败", e);
      }
    }
    return publickey;
  }

  /*
   * 获取指定Id号的节点
   */
  private String getNodeByID(String aXMLString, String aAttr) {

    // The id is matched literally: lowercase id, '=' with no spaces, double quotes and the exact
    // value. "Id" or single quotes are not found.
    int tReferenceURIIndex = aXMLString.indexOf("id=\"" + aAttr + "\"");
    if (tReferenceURIIndex < 10) {
      return null;
    }
    String tTmp = aXMLString.substring(0, tReferenceURIIndex);
    int tNodeStartIndex = tTmp.lastIndexOf("<");
    if (tNodeStartIndex < 0) {
      return null;
    }
    // The name ends at the first white space, so attributes before the id are not taken in
    String tNodeName = aXMLString.substring(tNodeStartIndex + 1, tReferenceURIIndex - 1).split("\\s")[0];
    // The end is the first "</name>" anywhere in the message. If it lies before the start, no node
    // is returned.
    int tNodeEndIndex = aXMLString.indexOf("</" + tNodeName + ">");
    if (tNodeEndIndex < tNodeStartIndex) {
      return null;
    }
    // The end offset adds the lengths of "</", the name and ">". For "Order" the closing tag
    // "</Order>" is 3 + 5 = 8 characters, so the returned text ends with it.
    String tNode = aXMLString.substring(tNodeStartIndex, tNodeEndIndex + 3 + tNodeName.length());
    return tNode;
  }

  /*
   * 输入一段XML报文，获取其第一个指定名字的节点，注意没有属性！
   */
  public String getNodeByName2(String aXMLString, String aNodeName) {
    int tNodeStartIndex = aXMLString.indexOf("<" + aNodeName);
    if (tNodeStartIndex < 0) {
      return null;
    }
    int tNodeEndIndex = aXMLString.indexOf("</" + aNodeName + ">");
    if (tNodeEndIndex < tNodeStartIndex) {
      return null;
    }
    // The end arithmetic matches getNodeByID: 3 plus the name length covers "</name>". The start
    // is matched by prefix, so for "A" an element "<Ab" is also found.
    String tNode = aXMLString.substring(tNodeStartIndex, tNodeEndIndex + 3 + aNodeName.length());
    return tNode;
  }

  /*
   * 获得XML报文中的SignedInfo节点
   */
  public String getSigInfoValue(String aXMLString) {
    int tNodeStartIndex = aXMLString.indexOf("<SignedInfo");
    if (tNodeStartIndex < 0) {
      return null;
    }
    int tNodeEndIndex = aXMLString.indexOf("</SignedInfo>");
    if (tNodeEndIndex < tNodeStartIndex) {
      return null;
    }
    int tNodeStartIndex2 = aXMLString.indexOf(">", tNodeStartIndex);
    String tTmp = aXMLString.substring(tNodeStartIndex, tNodeStartIndex2);
    // The SignedInfo text is canonicalized on its own, apart from its Signature parent. If the
    // start tag has no xmlns, adding the XML-DSig default namespace makes the canonical bytes
    // match those produced when the namespace is inherited from Signature, so signer and verifier
    // hash the same input.
    if (tTmp.indexOf("xmlns=") < 0) {
      // the closing '>' of the start tag follows from the substring below
      tTmp = tTmp + " xmlns=\"http://www.w3.org/2000/09/xmldsig#\"";
    }
    // "</SignedInfo>" is 13 characters, so adding 13 keeps the closing tag in the result. The text
    // from the start tag's '>' onward is appended after any namespace added above.
    tTmp = tTmp + aXMLString.substring(tNodeStartIndex2, tNodeEndIndex + 13);
    return tTmp;
  }

  /*
   * 获取 DigestValue节点的值
   */
  private String getDigestValue(String aXMLString) {
    String tBegin = "<DigestValue";
    String tEnd = "</DigestValue>";
    int tNameIndex = aXMLString.indexOf(tBegin);
    if (tNameIndex < 10) {
      return null;
    }
    int tNameEndIndex = aXMLString.indexOf(">", tNameIndex);
    int tEndIndex = aXMLString.indexOf(tEnd, tNameIndex);
    if (tEndIndex < tNameIndex) {
      return null;
    }
    String tValue = aXMLString.substring(tNameEndIndex + 1, tEndIndex);
    return tValue;
  }

  private String signValue = "";

  public String getSignValue() throws Exception {
    return signValue;
  }

  /**
   * Signature
   *
   * @param input  XML input packet signature
   * @param sigid  SignatureID for signature
   * @param mchntCd merchant code
   * @return String Information is successful after signing in XML message
   * @throws PayException create signature error
   */
  public String createXmlSign(String input, String sigid, String mchntCd) throws Exception {
    // The private key and certificate come from CertificateUnit for mchntCd.
    CertificateUnit cert = new CertificateUnit(mchntCd);
    return createXmlSignBySoft(input, sigid, cert.getMPIPrivateKey(), cert.getMPICertificate());
  }

  /**
   * Verifies the signature of an XML message using the certificate carried in the message,
   * checked against the root certificate.
   *
   * @param input XML input message signature
   * @return boolean True-valid signature is false data-invalid data signature
   * @throws PayException the signature error
   */
  public boolean checkXmlSign(String input) throws Exception {
    try {
      // Only trans, error code and message are passed on; the cause of the caught exception is
      // dropped.
      return checkXmlSignBySoft(input, null, CertificateUnit.getRootCertificate(), CertificateUnit.getCheckValidDate());
    } catch (PayException e) {
      throw new PayException(e.getTrans(), e.getErrCd(), e.getMessage());
    }
  }

  /**
   * Delete the message signature information
   *
   * @param input XML packet
   * @return deleted the string information to sign
   */
  public String removeSigInfo(String input) {
    if ("1".equals(merAddr)) {
      log.info("Remove the signature information to initiate");
    } else {
      log.info("删除签名信息开始");
    }
    // A null input comes back as null.
    if (input == null) {
      return input;
    }
    int tNodeStartIndex = input.indexOf("<" + SIGNATURE_TAG);
    if (tNodeStartIndex < 0) {
      return null;
    }
    int tNodeEndIndex = input.indexOf("</" + SIGNATURE_TAG + ">");
    if (tNodeEndIndex < tNodeStartIndex) {
      return null;
    }
    // This removes the text from the first "<Signature" to the first "</Signature>" inclusive; 3 +
    // 9 = 12 characters cover "</", "Signature" and ">". A message with no Signature gives null,
    // not the unchanged input.
    String tNode = new StringBuffer(input.substring(0, tNodeStartIndex)).append(input.substring(tNodeEndIndex + 3 + SIGNATURE_TAG.length())).toString();
    if ("1".equals(merAddr)) {
      log.info("Remove the end of the signature information");
    } else {
      log.info("删除签名信息结束");
    }
    return tNode;
  }
}
