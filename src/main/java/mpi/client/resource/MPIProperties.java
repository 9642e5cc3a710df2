/*
 * Holds merchant settings in the static map MPI_CONIFG, which getString and isExits read and fill
 * lazily on first use. reload builds the map from the "MPI" resource bundle using a fixed set of
 * keys, and gives each key a default when it is absent or empty. setMPIpropertiesFilePath builds
 * the map instead from every entry of a properties file, trimming keys and values, and falls back
 * to reload when the file cannot be read. Both methods build a new map and assign it only at the
 * end, so a failure partway leaves the earlier map in place.
 */
package mpi.client.resource;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class MPIProperties {

    /**
     * 利用Properties类来存储属性
     */
    private static final Properties props = new Properties();

    /**
     * 属性文件名（含路径信息）
     */
    private static String fileName;

    /**
     * 利用Map将读取的配置参数存放到缓充中
     */
    public static Map MPI_CONIFG;

    /**
     * 根据键名取值
     *
     * @param key 键名
     * @return 键对应的值
     */
    public static String getString(String key) {
    	// If reload throws, MPI_CONIFG stays null and the next call tries again.
    	if( MPI_CONIFG == null ){
        	reload();
    	}
    	// Returns null for any key not in the current map. A map built by reload holds only its
    	// fixed keys, and a file-loaded map holds only the keys written in the file, with no
    	// defaults applied.
    	return (String)MPI_CONIFG.get(key);
    }

    /**
     * 查找键值是否存在
     * @param key
     */
    public static boolean isExits(String key){
        if( MPI_CONIFG == null ){
        	reload();
    	}
        // After reload this is true for every fixed key, even one defaulted to "". For example,
        // Merchant.Keystore.URL missing from the bundle still gives true.
        return MPI_CONIFG.containsKey(key);
    }
    /**
     * 从MPI资源包重新加载参数
     */
    public static void reload() {
        // Filled off to the side and published at the end, so readers never see a half-built map
        // from this method.
        Map newMPIConfig = new HashMap();
        // Throws MissingResourceException when no MPI bundle is on the classpath; this propagates
        // out of getString and isExits.
        // The bundle cache is cleared first, so values written by UpdateProperties are read.
        ResourceBundle.clearCache();
        ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("MPI");

        //Key Store 证书路径
        newMPIConfig.put("Merchant.Keystore.URL",
                                   getValue(RESOURCE_BUNDLE,"Merchant.Keystore.URL", ""));

        //Key Store密码
        newMPIConfig.put("Merchant.Keystroe.PWD",
                                   getValue(RESOURCE_BUNDLE,"Merchant.Keystroe.PWD", ""));
        //Key Store类型
        newMPIConfig.put("Merchant.Keystore.TYPE",
                                   getValue(RESOURCE_BUNDLE,"Merchant.Keystore.TYPE", ""));

        //根证书路径
        newMPIConfig.put("Merchant.RootCert.URL",
                                   getValue(RESOURCE_BUNDLE,"Merchant.RootCert.URL", ""));

        //印签验证方式  0-不验证 1-验证
        newMPIConfig.put("Merchant.SigChkValDt",
                getValue(RESOURCE_BUNDLE,"Merchant.SigChkValDt", "1"));


        //主机支行端接口URL
        newMPIConfig.put("HostPay.URL",
                                   getValue(RESOURCE_BUNDLE,"HostPay.URL", ""));
        newMPIConfig.put("HostCancel.URL",
                                   getValue(RESOURCE_BUNDLE,"HostCancel.URL", ""));

        //是否需要签名操作 1-需要签名 0-不需要
         newMPIConfig.put("Merchant.Sign",
                            getValue(RESOURCE_BUNDLE,"Merchant.Sign", "1"));

         //加签名为字符串还直接签名为五元组的实现类
        newMPIConfig.put("Merchant.XmlSignImpl",
                            getValue(RESOURCE_BUNDLE,"Merchant.XmlSignImpl", "mpi.client.common.msg.XmlSignStrImpl"));




        //支行网关公钥证书对应的根证书base64编码文件地址
        newMPIConfig.put("GateWayPin.Cert",
                            getValue(RESOURCE_BUNDLE,"GateWayPin.Cert", ""));
        //支行网关公钥证书对应的根证书base64编码文件根地址
        newMPIConfig.put("GateWayData.Cert",
                            getValue(RESOURCE_BUNDLE,"GateWayData.Cert", ""));
        //中心分配的商户编号
        newMPIConfig.put("MERCHANT.ID",
                                   getValue(RESOURCE_BUNDLE,"MERCHANT.ID", ""));

        //默认端口,若有指定则使用指定的端口
        newMPIConfig.put("DEFAULT_PORT",
                                   getValue(RESOURCE_BUNDLE, "DEFAULT_PORT", "443"));

        //协议
        newMPIConfig.put("PROTOCOL_SCHEME",
                            getValue(RESOURCE_BUNDLE, "PROTOCOL_SCHEME", "https"));


        //服务器为商户分配的端口
        newMPIConfig.put("Merchant.Server.Port",
                                   getValue(RESOURCE_BUNDLE,"Merchant.Server.Port", "7002"));


        //文件传输地址
        newMPIConfig.put("FileTrans.URL",
                getValue(RESOURCE_BUNDLE,"FileTrans.URL", ""));


        //批量文件地址
        newMPIConfig.put("BatBack.URL",
                getValue(RESOURCE_BUNDLE,"BatBack.URL", ""));

        //商户SSL证书及密码, 支行SSL信任证书库及密码
        newMPIConfig.put("MPISSLCertificatePath",
                getValue(RESOURCE_BUNDLE,"MPISSLCertificatePath", ""));
        newMPIConfig.put("MPISSLCertificatePWD",
                getValue(RESOURCE_BUNDLE,"MPISSLCertificatePWD", ""));
        newMPIConfig.put("Merchant.Server.Truststore.URL",
                getValue(RESOURCE_BUNDLE,"Merchant.Server.Truststore.URL", ""));
        newMPIConfig.put("Merchant.Server.Truststore.PWD",
                getValue(RESOURCE_BUNDLE,"Merchant.Server.Truststore.PWD", ""));

        //文件编码格式
        newMPIConfig.put("Merchant.File.Encode",
                getValue(RESOURCE_BUNDLE,"Merchant.File.Encode", "GBK"));

        //对账文件路径
        newMPIConfig.put("Merchant.File.Path",
                getValue(RESOURCE_BUNDLE,"Merchant.File.Path", ""));

        //境外汇款标记  1-境外   0-境内
        newMPIConfig.put("Merchant.Foreign.Mark",
                getValue(RESOURCE_BUNDLE,"Merchant.Foreign.Mark", "0"));


        //主机支行端接口URL
        newMPIConfig.put("HostFrontAuth.URL",
                                   getValue(RESOURCE_BUNDLE,"HostFrontAuth.URL", ""));
        newMPIConfig.put("HostBackAuth.URL",
                                   getValue(RESOURCE_BUNDLE,"HostBackAuth.URL", ""));
        // Replaces the whole map, which drops any keys that a previous file load added.
        MPI_CONIFG = newMPIConfig;
    }

    /**
     * A key missing from the bundle and a key present with an empty value both give defaultValue.
     * For example, DEFAULT_PORT absent or set to "" yields "443", while "8443" is kept. Values are
     * not trimmed here, so " " is returned as it is.
     */
    private static String getValue(ResourceBundle RESOURCE_BUNDLE,String key,String defaultValue){
         String value ="";
         try {
            value = RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            value ="";
        }
        return (value != null && !"".equals(value)) ? value: defaultValue;

    }

    /**
     * 从选定的属性文件中读取属性信息
     *
     * @param  fileNamePath  选定属性文件全路径及文件名
     */
    public static void setMPIpropertiesFilePath(String fileNamePath) {

        // Recorded before the load is attempted, so it is kept even when reading fails and the
        // bundle is used instead.
        fileName = fileNamePath;
        Map newMPIConfig = new HashMap();

        // props is static and load adds entries to it without clearing it first. Keys from a file
        // read earlier therefore remain and are copied into the new map as well.
        try (InputStream in = new BufferedInputStream (new FileInputStream(fileName))) {
                props.load(in);
        } catch (Exception e) {
            //读取失败时使用资源包中的配置
            reload();
            return;
        }

        /*
         * 将读取的属性放到Map中缓充
         */
        Enumeration e = props.keys();
        //遍历文件的key的枚举集合中存放到缓充区
        while (e.hasMoreElements()) {
            // Keys added by Properties.load are Strings, so this cast holds for entries read from
            // files.
            String str = (String) e.nextElement();
            if (str == null)
                continue;
                Object obj = props.get(str);
                if (obj == null)
                    continue;
                  // Both sides are trimmed, so " HostPay.URL = x " is stored under "HostPay.URL"
                  // as "x".
                  newMPIConfig.put(str.trim(), obj.toString().trim());
        }
        // Replaces the previous map entirely, so bundle defaults do not apply to keys the file
        // omits.
        MPI_CONIFG = newMPIConfig;
    }

     /**
      * Demonstration entry point that loads a file path and prints one key's value and whether the
      * key exists.
      */
     public static void main(String args[]) throws IOException {

        MPIProperties.setMPIpropertiesFilePath("D:\\myworks\\CIA_MPI0607\\src\\MPI.properties");
        String ss = MPIProperties.getString("HostFrontAuth.URL");
        System.out.println(ss);
        boolean s =	MPIProperties.isExits("HostFrontAuth.URL");
        System.out.println(s);

    }
}
