/*
 * Fills a TaxData object from a string of key=value pairs separated by "||", calling a one-String
 * setter for each key through reflection. initTaxData stores the input and the target in static
 * fields, so it must run before coverStr2TaxData, and every caller in the JVM shares that one
 * pair. The parse returns the same target object it was given.
 */
package mpi.client.data;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mpi.client.common.CommFunction;

import org.apache.log4j.Logger;

public class TaxDataTools {
    private final static Logger logger = Logger.getLogger(TaxDataTools.class);
    private static TaxData taxdata;
    private static String misx;
    
    public static void initTaxData(String misx_,TaxData taxdata_){
        logger.info(">初始化数据");
        TaxDataTools.taxdata = null;
        TaxDataTools.misx = null;
        
        logger.info("misx = ["+misx_+"]");
        
        TaxDataTools.taxdata = taxdata_;
        TaxDataTools.misx = misx_;
    }
    /**
     *  将 misx 字符串 拆封 成 TaxData 数据包 
     */
    public static TaxData coverStr2TaxData(){
        // A blank input leaves the target untouched and returns it as it was passed to
        // initTaxData.
        if(CommFunction.isNull(TaxDataTools.misx)){
            logger.info("misx是空值，直接返回空对象");
            return taxdata;
        }
        // The -1 limit keeps empty segments, e.g. "a=1||" yields "a=1" and "", and the empty one
        // is skipped below because it splits into a single part.
        String[] segments = TaxDataTools.misx.split("\\|\\|",-1);
        if(segments.length==0){
            return taxdata;
        }

        for (int n = 0; n < segments.length; n++) {
            String domains = segments[n];

            String[] subDomains = domains.split("=",-1);

            // Only segments with exactly one "=" are applied: "a=b=c" splits into three parts and
            // is ignored, while "a=" gives an empty value that is still set.
            if(2 == subDomains.length){
                String fileKey = subDomains[0];
                String fileValue = subDomains[1];
            
                logger.info(fileKey+"=["+fileValue+"]");
                putValue2TaxData(fileKey,fileValue);
            }
        }
        
        return taxdata;
    }
    static void putValue2TaxData(String key,String value){
        if(CommFunction.isNull(key)){
            return;
        }
        
        if("MAPSResCode".equals(key)){
            TaxDataTools.taxdata.setMAPSResCode(value);
            return;
        } 
        
        // Only the first letter is capitalized, e.g. key "test1" becomes "setTest1";
        // getDeclaredMethod finds only methods declared on TaxData itself, not inherited ones.
        String method = "set"+key.substring(0,1).toUpperCase()+key.substring(1);
        
        Class clazz[] = {String.class};
        
        Method taxDataMethod = null;
        
        // Lookup and invoke failures are only logged, so an unknown key or a failing setter skips
        // that pair without stopping the parse.
        try {
            taxDataMethod = TaxData.class.getDeclaredMethod(method, clazz);
        } catch (SecurityException e) {
            logger.info(e);
            return;
        } catch (NoSuchMethodException e) {
            logger.info(e);
            return;
        }
        
        try {
            taxDataMethod.invoke(TaxDataTools.taxdata, new String[] { value }); 
        } catch (IllegalArgumentException e) {
            logger.info(e);
        } catch (IllegalAccessException e) {
            logger.info(e);
        } catch (InvocationTargetException e) {
            logger.info(e);
        }
        
    }
    
    public static void main(String[] args) {
        TaxDataTools.initTaxData("test1=123||test2=erew", new TaxData());
        TaxDataTools.coverStr2TaxData();
    }
}
