/*
 * Wraps one Properties object that is read from, and written back to, the classpath resource "/" +
 * name + ".properties". Props starts as null, so loadPro or setProps must run before getResult or
 * savePro. savePro resolves the same resource to a filesystem path and overwrites that file. I/O
 * failures are wrapped in PayException, and a null or empty name raises a plain Exception.
 */
package mpi.client.resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import mpi.client.exception.PayException;

public class MPIPropertyFile {

	/**
	 * Null until loadPro or setProps assigns it.
	 */
	private Properties Props = null;

	public MPIPropertyFile()
	{
	}

	/*
     * 打开配置文件
     * String src_,配置文件名称
     */
    public void loadPro(String src_) throws Exception
    {
		if (src_ != null && (!src_.equals("")))
		{
	        // For example, "APIClientNew" becomes "/APIClientNew.properties". The leading slash
	        // makes the lookup start at the classpath root rather than this package.
	        String filename = new StringBuffer("/").append(src_).append(".properties").toString();

	        // Returns null when the resource is absent. Props.load then throws, and that error is
	        // wrapped below.
	        InputStream is = getClass().getResourceAsStream(filename);

	    	// Load data
		    Props = new Properties();
			// Props has already been replaced by an empty Properties here, so a failed load leaves
			// it empty rather than holding the old values.
			try
			{
		    	 Props.load(is);
			} catch (Exception e) {
				throw new PayException("当操作属性文件   " + src_ + ".properties  时掷出异常!", e);
			} finally {
				if (is != null) {
					is.close();
				}
			}

		} else {
			throw new Exception("when open porpfile throws allexception!");
		}

	}
    /*
     * 保存配置文件
     * String src_,配置文件名称
     */
    public void savePro(String src_) throws Exception
    {
		if (src_ != null && (!src_.equals("")))
		{
	        String filename = new StringBuffer("/").append(src_).append(".properties").toString();

	        OutputStream os = null;
	        try
			{
		        // Works only when the resource maps to a writable file; getResource returns null if
		        // it is not found, which is wrapped below.
		        String fileout = new File(getClass().getResource(filename).toURI()).getPath();

	        	// Opening the stream truncates the existing file before any entry is written.
	        	os = new FileOutputStream(fileout);

		        System.out.println("fileout = "+fileout);

		        // Writes a date comment line followed by every entry, so the whole file is
		        // rewritten from Props. If Props is null this throws, and the error is wrapped as
		        // a PayException.
		        Props.store(os,null);
			} catch (Exception e) {
				throw new PayException("当操作属性文件   " + src_ + ".properties  时掷出异常!", e);
			} finally {
				if (os != null) {
					os.close();
				}
			}

		} else {
			throw new Exception("when open porpfile throws allexception!");
		}

	}
    /*
     * 读写操作属性
     */
     public static void main(String args[])
    {
    	try {
            MPIPropertyFile apiFile = new MPIPropertyFile();
            apiFile.loadPro("APIClientNew");
            // The demonstration sets two entries in memory, prints two values, then saves all
            // entries back to the same resource file.
            apiFile.Props.setProperty("GateWay.ID","11111111111111");
            apiFile.Props.setProperty("TSTSTSTST","222222222222222222222");
            System.out.println(apiFile.Props.getProperty("HostCancel.URL"));
            System.out.println(apiFile.Props.getProperty("GateWay.ID"));
            apiFile.savePro("APIClientNew");
        	} catch (FileNotFoundException e) {
             System.out.println("Cannot create the file stream");
	        } catch (IOException e) {
	             System.out.println("Cannot IOException the file stream");
	        } catch (Exception e) {
	             System.out.println("Cannot IOException the file stream");
	            e.printStackTrace();
	        }
    }

    /*
     * 取得属性值
     */
    public String getResult(String src_)
    {
    	// Returns null for an absent key, and throws if Props was never loaded or set.
    	String str = Props.getProperty(src_);
        return str;
    }

	public Properties getProps() {
		return Props;
	}

	public void setProps(Properties props) {
		Props = props;
	}

}
