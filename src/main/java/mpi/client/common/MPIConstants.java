/*
 * Collects the constant values the merchant payment client shares: configuration entry names, flag
 * values for those entries, request field names, result codes with message texts, XML element and
 * attribute names, an HTTP header, and transaction codes grouped in sections by first digit.
 * Nearly every field is a static final String set from a literal, which Java treats as a
 * compile-time constant, so other classes copy the text in when compiled and must be recompiled
 * after a value changes here. The four SSL key names and rootPath, xmlPath and xslPath are not
 * final, and FILE_TYPE_ARRAY's final fixes only the reference, not its elements.
 */
package mpi.client.common;

/**
 * Constants
 * <p/>
 * 存放MPI的常量
 */
public class MPIConstants {
    // 基本常量
    public static final String COLON = "|";
    public static final String EQUAL = "=";
    public static final String CUR_RMB = "RMB";

    // 配置文件
    public static final String PROPERTIES_FILENAME = "MPI";
    // 私钥
    public static final String KEYSTORE_URL = "Merchant.Keystore.URL";
    /**
     * KEYSTORE_URL and KEYSTORE_PWD hold exactly the same text as MER_KEYSTORE_URL and
     * MER_KEYSTORE_PWD below, so both pairs address one set of configuration entries, and renaming
     * a key in one pair alone splits them apart.
     */
    public static final String KEYSTORE_PWD = "Merchant.Keystroe.PWD";
    // NGW信任域证书
    public static final String SERVER_TRUSTSTORE = "Merchant.Server.Truststore.URL";
    /**
     * SERVER_TRUSTSTORE and SERVER_TRUSTSTORE_PWD have the same text as GWSSLCERTIFICATEPATH and
     * GWSSLCERTIFICATEPWD, so the trust store and the gateway SSL certificate settings come from
     * the same two entries.
     */
    public static final String SERVER_TRUSTSTORE_PWD = "Merchant.Server.Truststore.PWD";
    public static final String SERVER_PORT = "Merchant.Server.Port";
    /**
     * Despite the URL suffix, each of these values is a dotted entry name such as HostPay.URL, not
     * an address; the address has to come from wherever these names are looked up.
     */
    public static final String HOSTPAY_URL = "HostPay.URL";
    public static final String HOSTCANCEL_URL = "HostCancel.URL";
    public static final String FILETRANS_URL = "FileTrans.URL";
    public static final String BATBACK_URL = "BatBack.URL";
    public static final String HostFrontAuth_URL = "HostFrontAuth.URL";
    public static final String HostBackAuth_URL = "HostBackAuth.URL";
    public static final String HOSTIDAUTH_URL = "HostIDAuth.URL";
    public static final String HOSTDTLFILE_URL = "HostDtlFile.URL";
    public static final String GATEWAY_ID = "GateWay.ID";
    public static final String TRANS_ROOT_URL = "Trans.Root.URL";


    /**
     * Only the name of the entry that holds the merchant API key is kept here, not the key itself.
     */
    public static final String APICLIENT_KEY = "APIClient.KEY";                    //商户API密钥
    public static final String MERCHANT_SIGN = "Merchant.Sign";                    // 是否对交易报文进行签名及验证
    public static final String MERCHANT_ADDRESS = "Merchant.Foreign.Mark";         // 商户地域: 0：境内  1：境外
    public static final String MERCHANT_SSL = "Merchant.SSL";
    public static final String MERCHANT_SIGCHKVALDT = "Merchant.SigChkValDt";
    public static final String MERCHANT_ROOTCERT_URL = "Merchant.RootCert.URL";
    public static final String MERCHANT_FILE_ENCODE = "Merchant.File.Encode";
    public static final String MERCHANT_FILE_PATH = "Merchant.File.Path";

    /**
     * These four are not final, so any class can reassign them at run time, and code reading them
     * sees the current value rather than a copy fixed at compile time as with the final constants.
     */
    public static String MPISSLCERTIFICATEPATH = "MPISSLCertificatePath";           //商户SSL证书
    public static String MPISSLCERTIFICATEPWD = "MPISSLCertificatePWD";             //商户SSL证书密码
    public static String GWSSLCERTIFICATEPATH = "Merchant.Server.Truststore.URL";   //NGW SSL证书
    public static String GWSSLCERTIFICATEPWD = "Merchant.Server.Truststore.PWD";     //NGW SSL证书密码


    // 说明：签名跟加密的keystore可以跟商户的配置文件中指定的【merchant.keystore】配置项的一样，也可以独立使用其它的keystore。
    // 这部分密钥硬件密码机和软密码机都一样
    // 接入网关证书，商户从商务拿到，用于生成报文摘要，商户把这份证书放在keystore目录下
    // 这个是路径下的文件名
    public static final String MER_KEYSTORE_URL = "Merchant.Keystore.URL";        // 存放私钥证书，商户用其独立私钥加密
    public static final String MER_KEYSTORE_TYPE = "Merchant.Keystore.TYPE";       // 私钥证书keystore类型
    public static final String MER_KEYSTORE_PWD = "Merchant.Keystroe.PWD";        // 上述证书对应密码
    public static final String ACQ_KEYSTORE_URL = "AcqGw.Keystore.URL";           // 存放接入网关提供的公钥证书，商户用其进行验证签名
    public static final String ACQ_KEYSTORE_PWD = "AcqGw.Keystroe.PWD";           // 上述证书对应密码
    public static final String GATEWAY_PIN_CERT = "GateWayPin.Cert";
    public static final String GATEWAY_DATA_CERT = "GateWayData.Cert";


    public static final String ACQ_CERT_ALIAS = "1";                 // 接入网关提供证书别名，如果通过软密码机，且只有一套密钥，有多个别名用逗号分割
    public static final String MER_CERT_ALIAS = "1";                 // 商户独立密钥证书别名，如果通过软密码机，且只有一套密钥，有多个别名用逗号分割

    // 标识码
    public static final String DO_SIGN = "1";
    /**
     * DO_SIGN and NOTDO_SIGN hold the same strings as DO_SIGN_FLAG and NOTDO_SIGN_FLAG further
     * down, so a value compared with either pair gives the same result.
     */
    public static final String NOTDO_SIGN = "0";
    /**
     * OVERSEAS is "1", the value the note on MERCHANT_ADDRESS gives for a merchant abroad; the
     * domestic "0" has no constant of its own beyond ZERO.
     */
    public static final String OVERSEAS = "1";
    public static final String USE_SSL = "1";
    public static final String NOTUSE_SSL = "0";

    // 交易类型 目前使用4位 不足4位在后面加X
    public static final String IN_TRANS = "9999";               // 接入服务端请求交易编号
    public static final String ORDERSTATUSQRY_TRANS = "0001";   //订单状态查询
    public static final String QUERYSTATEXT_TRANS = "0002";    //订单状态查询扩展接口
    public static final String PAY_TRANS = "0003";
    // 原交易版本
    public static final String TRANSTYPE_99 = "99";

    // 列表请求参数
    public static final String TRANS = "Trans";                     // 交易类型
    public static final String MERID = "MerID";                     // 商户号
    public static final String ORDERNO = "OrderNO";                 // 订单号
    public static final String AMOUNT = "Amount";                   // 交易金额
    public static final String CURRENCYCODE = "CurrencyCode";       // 交易币种码
    public static final String TRANSDATE = "TransDate";
    public static final String TRANSTYPE = "TransType";
    /**
     * FROMDATE and TODATE name the fields that the SY03 and SY04 result codes further down report
     * as invalid.
     */
    public static final String FROMDATE = "FromDate";
    public static final String TODATE = "ToDate";
    public static final String TXNSTACD = "TxnStaCd";                // 交易状态码
    public static final String ERRCD = "ErrCd";                      // 错误码
    public static final String ERRMSG = "ErrMsg";                  // 错误信息
    public static final String PAYHTML = "PayHtml";

    // 结果码
    public static final String SUC = "0000";                     // 成功
    /**
     * Codes are plain four-character strings shared across groups: SYSERR equals IN_TRANS, NOCERT
     * equals ORDERSTATUSQRY_TRANS and ERROR_SYSTEM_ERROR, and NOFOUNDTXNERR equals
     * QUERYSTATEXT_TRANS and ERROR_DB_ERROR, so a code has meaning only together with the field it
     * was read from.
     */
    public static final String SYSERR = "9999";                  // 系统错误
    public static final String SYSERR_MSG = "交易失败";
    /**
     * From here through SY09, each result code is followed by a constant ending in _MSG that holds
     * its display text, so adding or renumbering a code means keeping both in step.
     */
    public static final String NOCERT = "0001";                  // 没有接入网关证书
    public static final String NOCERT_MSG = "安全检查失败";
    public static final String NOFOUNDTXNERR = "0002";           // 交易查询失败
    public static final String NOFOUNDTXNERR_MSG = "交易查询失败,没有此交易";
    public static final String TXNATERR = "0003";                // 交易金额不符
    public static final String TXNATERR_MSG = "交易金额不符";

    public static final String TXNCURERR = "0004";               // 交易金额货币不符
    public static final String TXNCURERR_MSG = "交易金额货币类型不符";


    public static final String MERIDERR = "0005";                // 商户号错误
    public static final String MERIDERR_MSG = "商户号错误";

    public static final String TXNATFMERR = "0006";              // 金额非数字
    public static final String TXNATFMERR_MSG = "金额非数字";

    public static final String TXNDATEERR = "0007";              // 交易日期错误
    public static final String TXNDATEERR_MSG = "交易日期错误";

    public static final String ORDERNOERR = "0008";              // 订单号错误
    public static final String ORDERNOERR_MSG = "订单号错误";

    //接入系统请求报文参数检验
    public static final String SYS_CONFIG_PATH_ERR = "SY01";
    /**
     * The access-system checks use codes SY01 to SY09 with no gaps, and their SY prefix is the
     * same text as MODULE_SYSTEM near the end.
     */
    public static final String SYS_CONFIG_PATH_ERR_MSG = "配置路径错误";

    public static final String SYS_PARAM_MERID_ERR = "SY02";
    public static final String SYS_PARAM_MERID_ERR_MSG = "商户号为空";

    public static final String SYS_PARAM_FROMDATE_ERR = "SY03";
    public static final String SYS_PARAM_FROMDATE_ERR_MSG = "交易起始日期无效";

    public static final String SYS_PARAM_TODATE_ERR = "SY04";
    public static final String SYS_PARAM_TODATE_ERR_MSG = "交易结束日期无效";

    public static final String SYS_PARAM_CURRENCYCODE_ERR = "SY05";
    public static final String SYS_PARAM_CURRENCYCODE_ERR_MSG = "货币类型为空";

    public static final String SYS_PARAM_TRANSTYPE_ERR = "SY06";
    public static final String SYS_PARAM_TRANSTYPE_ERR_MSG = "交易类型为空";

    public static final String SYS_PARAM_ORDERNO_ERR = "SY07";
    public static final String SYS_PARAM_ORDERNO_ERR_MSG = "订单号为空";

    public static final String SYS_PARAM_AMOUNT_ERR = "SY08";
    /**
     * SY08 reports a non-numeric amount in an incoming request, while TXNATFMERR (0006) carries a
     * message for the same condition in the other code set.
     */
    public static final String SYS_PARAM_AMOUNT_ERR_MSG = "交易金额为非数字";

    public static final String SYS_PARAM_TRANSDATE = "SY09";
    public static final String SYS_PARAM_TRANSDATE_MSG = "交易日期无效";


    /**
     * An int rather than a String, giving the most rows one page shows; 25 rows would fill pages
     * of 10, 10 and 5.
     */
    public static final int PAGE_SIZE = 10; // 页面显示数据的最多条数

    public static final String SPACE = " ";
    public static final String BLANK = "";
    public static final String ONE = "1";
    public static final String ZERO = "0";
    public static final String SEP = "./";
    /**
     * NZERO is the int 0 beside the String ZERO, for code that compares numbers rather than text.
     */
    public static final int NZERO = 0;

    public static final String DEFAULT_PWD = "11111111";
    public static final String SERVICE_CONFIG_FILE_RELATIVE_PATH = "/WEB-INF/ServicesConfig.xml";


    /*---- Begin : Add for MPIXMLBuffer related ----*/
    public static final String BUFFER_PATH = "Buffer";
    public static final String XML_FILE_POSTFIX = ".xml";

    public static final String SERVICE = "Service";
    /**
     * ID, BUF_ID and XML_ATTR_ID all hold "id" (as VALUE and BUF_VALUE, and DESC and BUF_DESC,
     * share their texts), so renaming the attribute in the XML means changing every constant that
     * holds it.
     */
    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String BUFFIN = "BuffIn";
    public static final String BUFFOUT = "BuffOut";
    public static final String BUFFINNER = "BuffInner";
    public static final String BUFFCOMM = "BuffComm";
    public static final String BEAN = "bean";
    public static final String TRANSCOMPONENT = "TransComponent";
    public static final String PARAM = "param";
    public static final String VALUE = "value";
    public static final String DESC = "desc";
    public static final String COMPONENT = "Component";
    public static final String PAPP = "PApp";
    public static final String NAPP = "NApp";
    public static final String TO = "TO";
    public static final String COMM = "Comm";
    public static final String CHECKCARD = "CheckCard";
    public static final String CARDREQ = "CardReq";

    public static final String FIELD = "Field";
    public static final String BUFFREF = "BuffRef";

    // Attributes
    public static final String BUF_ID = "id";
    public static final String BUF_TYPE = "type";
    public static final String BUF_DESC = "desc";
    public static final String BUF_NAME = "name";
    public static final String BUF_STATUS = "status";
    public static final String BUF_VALUE = "value";

    // Values
    public static final String M = "M";
    public static final String C = "C";
    public static final String N = "N";
    public static final String O = "O";
    /*---- End : Add for MPIXMLBuffer related ----*/

    public static final String ACQGATE = "ACQGATE";
    /**
     * ACQGATE, MESSAGE and TXNNAME hold the same text as PROP_NAME_ACQGATE, PROP_NAME_MESSAGE and
     * PROP_NAME_MPIREQ further down, so element names taken from either set match.
     */
    public static final String MESSAGE = "Message";
    public static final String COMM_REQ = "req";
    public static final String COMM_RES = "res";
    public static final String TXNNAME = "MPIReq";


    public static final String TXNVERSION = "Version";
    public static final String VERSION_1 = "1.0.0";                //返回原参数格式 默认使用
    public static final String VERSION_2 = "2.0.0";                //返回httpClient格式


    /*---- BEGIN: HTTP Head definitions ----*/
    public static final String CONTENT_TYPE = "Content-type";
    /**
     * Value for the CONTENT_TYPE header; its charset utf-8 names the same encoding as
     * ENCODING_UTF8, so bodies sent under it are expected in UTF-8.
     */
    public static final String APP_XML_TYPE = "application/xml;charset=utf-8";
    /*---- END: HTTP Head definitions ----*/

    public static final String NAMESPACE = "http://www.w3.org/2000/09/xmldsig#";
    /**
     * rootPath, xmlPath and xslPath start as null and are not final, so they must be assigned
     * before any code reads them, or readers get null.
     */
    public static String rootPath = null;
    public static String xmlPath = null;
    public static String xslPath = null;

    public static final String ERROR_SYSTEM_ERROR = "0001";
    public static final String ERROR_DB_ERROR = "0002";

    public static final String TITALABEL = "TITALABEL";
    public static final String TOTALABEL = "TOTALABEL";

    //交易码相关
    public static final String TRANCODE_PAY = "1010";      //一般代付款产品(企业转出账户为借记卡或者信用卡)
    public static final String TRANCODE_PAYWITHTRACK = "1011";  //实时代付（持卡人转出）
    public static final String TRANSCODE_PAYWITHPWD = "1012";  //实时代付（持卡人转入）
    public static final String TRANSCODE_CREADPAY = "1013";  //企业贷记卡
    public static final String TRANSCODE_PAYTAX = "1014";
    public static final String TRANSCODE_REAL_PAY = "1015";     //实时代扣 （HostFrontNCMerOrder  交易用）
    /**
     * Holds "1012", the same as TRANSCODE_PAYWITHPWD, so a String switch cannot list both as case
     * labels (Java rejects duplicate case values), and the code 1012 alone does not say which of
     * the two is meant.
     */
    public static final String GATE_TRANSCODE_CHARGEOFF = "1012";  //实时扣款(接入网关)

    public static final String TRANCODE_AUTH = "1020";     //实时预授权
    public static final String TRANCODE_AUTHFINISH = "1021";   //实时预授权完成

    public static final String TRANCODE_INSTALLMENT = "1030";   //实时专项扣款(接入网关-分期付款产品)

    public static final String TRANCODE_COLLPAY = "1040";
    public static final String TRANCODE_SUBPAY = "1050";     //实时代扣（持卡人转出版）
    public static final String TRANCODE_TRANSFER = "1060";     //实时代付（持卡人转入版）
    public static final String TRANCODE_REALNAME_PAY = "1070";
    public static final String TRANCODE_REMITTANCE = "1080";

    /**
     * Per the notes, 3020 and 3021 cancel the pre-authorisation 1020 and its completion 1021,
     * keeping the same last three digits.
     */
    public static final String TRANCODE_PAYCANCEL = "3010";   //消费撤销
    public static final String TRANCODE_AUTH_CANCEL = "3020";     //预授权撤销
    public static final String TRANCODE_AUTHFINISH_CANCEL = "3021";   //预授权完成撤销
    public static final String TRANCODE_RETURN = "3030";   //退货

    public static final String TRANCODE_QUERYACCOUNT = "4010";
    public static final String TRANCODE_PWD_REALNAME_IDAUTH = "4020";
    public static final String TRANCODE_NOPWD_REALNAME_IDAUTH = "4021";
    public static final String TRANCODE_DYNAMIC_PWD = "4030";
    public static final String TRANCODE_REVOCATION_COMMISSIONED_RELATIONSHIP = "4031";
    public static final String TRANCODE_CHANGE_COMMISSIONED_RELATIONSHIP = "4032";
    public static final String TRANCODE_BIND_CREATE = "4050";   //绑定关系创建
    public static final String TRANCODE_BIND_QUERY = "4051";   //绑定关系查询
    public static final String TRANCODE_BIND_REVOCATION = "4052";   //绑定关系撤销

    public static final String TRANCODE_DTLFILE_NOTICE = "4060";   //明细文件通知
    public static final String TRANCODE_BATCH_DOWNLOAD = "4061";   //批量对账单下载

    public static final String TRANCODE_RECONCILIATION_FILE_DOWNLOAD = "4070";       //对账单下载  接入系统
    public static final String TRANCODE_QUERY_TRANS = "4040";       //交易状态查询 接入系统

    public static final String TRANCODE_INDUSTRY_INFO_QUERY = "5010";
    public static final String TRANCODE_BILL_QRY = "5013";
    public static final String TRANCODE_MULTI_CHANNEL_PAYMENT = "5020";
    public static final String TRANCODE_PAY_WRITEOFFS_PAYMENT = "5021";
    public static final String TRANCODE_BILL_PAY = "5022";


    //营销平台相关交易
    public static final String TRANCODE_COUPAN_PORTFOLIO_CONSUMER = "6010";

    /**
     * 积分消费
     */
    public static final String TRANCODE_INTEGRAL_CONSUMER = "6020";

    /**
     * 积分消费撤销
     */
    public static final String TRANCODE_INTEGRAL_CONSUMER_CANCEL = "6030";

    /**
     * 积分消货退货
     */
    public static final String TRANCODE_INTEGRAL_RETURNS = "6040";

    /**
     * 积分余额查询
     */
    public static final String TRANCODE_INTEGRAL_BALANCE_QUERY = "6050";

    // 基金交易
    public static final String TRANCODE_ACCOUNT_CERTIFICATION = "2010";

    /**
     * 2011 creates a commissioned relationship for fund trading, while 4031 and 4032 revoke and
     * change one; the three sit in different code groups.
     */
    public static final String TRANCODE_CREATE_COMMISSIONED_RELATIONSHIP_FUND = "2011";

    public static final String TRANCODE_PURCHASE_SUBSCRIPTION_TRANS = "2020";
    public static final String TRANCODE_REDEMPTION_TRANS = "2030";
    public static final String TRANCODE_DIVIDEND_TRANS = "2040";
    public static final String TRANCODE_REFUND_TRANS = "2050";
    public static final String TRANCODE_COLLECTION_CONTRACT_TRANS = "2060";
    public static final String TRANCODE_COLLECTION_TRANS = "2070";
    public static final String TRANCODE_FUND_SWITCHING_TRANS = "2080";
    /**
     * The fund status query uses 2090, separate from TRANCODE_QUERY_TRANS (4040) for the access
     * system, so each group keeps its own status query code.
     */
    public static final String TRANCODE_TRANS_STATUS_QUERY = "2090";

    public static final String PAN_TYPE_BANK = "00";
    public static final String PAN_TYPE_NET = "01";
    public static final String XML_SIGN_IMPL = "Merchant.XmlSignImpl";
    public static final String SIGN_TYPE = "Merchant.SignType";
    public static final String DO_SIGN_FLAG = "1";
    public static final String NOTDO_SIGN_FLAG = "0";


    /**
     * Both are charset names Java's Charset lookup accepts in these spellings; UTF-8 is one every
     * Java platform must support, while GBK is not in that required set.
     */
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String ENCODING_GBK = "GBK";
    public static final String PROP_XMLVERSION = "1.0";

    public static final String PROP_NAME_ACQGATE = "ACQGATE";
    public static final String PROP_NAME_MESSAGE = "Message";
    public static final String XML_ATTR_ID = "id";

    public static final String MPI_MSG_ID = "msg_id";
    public static final String PROP_NAME_MPIREQ = "MPIReq";
    public static final String PROP_NAME_MPIRES = "MPIRes";

    public static final String MPI_XML_SIGN_ID = "sig_id";


    /**
     * The get and set prefixes follow the JavaBeans accessor pattern: "get" plus AMOUNT gives
     * "getAmount", and "set" plus ORDERNO gives "setOrderNO".
     */
    public static final String GETMETHOD_PREFIX = "get";
    public static final String SETMETHOD_PREFIX = "set";
    public static final String DIV = "/";
    /**
     * Declared with the raw Class type, so assigning it to a Class<String> needs a cast or draws
     * an unchecked warning.
     */
    public static final Class CLASS_STRING = String.class;

    // module's id
    public static final String MODULE_SYSTEM = "SY";            // 系统
    /**
     * Module ids are two-letter texts; SR, SC and SA mark who sent the request to MPI, as their
     * notes say, while MODULE_CS_SAA holds AA.
     */
    public static final String MODULE_CS_SR = "SR";            // 银联请求MPI,如对账文件Request
    public static final String MODULE_CS_SC = "SC";            // 商户请求MPI,商户直接向MPI发送的报文
    public static final String MODULE_CS_SA = "SA";            // 会员请求MPI,包括前台或后台
    public static final String MODULE_CS_SAA = "AA";

    // 所有的文件商户类型
    public static final String[] FILE_TYPE_ARRAY = new String[]{"01", "02", "03", "04", "05"};


    //SUCCESS
    public static final String SUCCESS = "000000";
}
