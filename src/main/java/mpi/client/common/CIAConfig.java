/*
 * Reads configuration values from a properties file whose path is built from a root directory
 * passed to init, which has to run before the first getValue call because the properties are
 * loaded once and then cached in a shared static field. getValue reads the file first and, if that
 * fails, the same path as a classpath resource; getHsm returns the other path that init builds.
 */
package mpi.client.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CIAConfig {
    private static final Logger logger = Logger.getLogger(CIAConfig.class);
    private static String ROOT_PATH = "";
    private static String filePath = "";
    private static Properties CIAPRO = null;

    public void init(String rootPath) {
        ROOT_PATH = rootPath;

        // filePath starts empty, so init("/opt/app") yields "/opt/app/" and init("/opt/app/")
        // yields the same; a second init call prepends the root again to the value already built.
        filePath = ROOT_PATH + (ROOT_PATH.endsWith(File.separator) ? filePath : (File.separator+filePath));
        HSM_INI_PATH = ROOT_PATH + (ROOT_PATH.endsWith(File.separator) ? HSM_INI_PATH : (File.separator+HSM_INI_PATH));
    }

    public static synchronized String getValue(String key) {
        // CIAPRO is assigned before loading, so if both sources fail the first call returns ""
        // while later calls read the empty Properties, get null and never retry.
        if (CIAPRO == null) {
            CIAPRO = new Properties();
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(filePath));

                CIAPRO.load(in);
            } catch (IOException e) {
                logger.error(e);

                logger.info("调用内部配置文件");

                // fall back to the classpath resource
                in = CIAConfig.class.getClassLoader().getResourceAsStream(filePath);
                try {
                    if (in == null) {
                        throw new FileNotFoundException(filePath);
                    }
                    CIAPRO.load(in);
                } catch (IOException e1) {
                    logger.error(e1);
                    return "";
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        logger.error(e);
                    }
                }
            }
        }
        return CIAPRO.getProperty(key);
    }

    private static String HSM_INI_PATH = "";

    public static String getHsm() {
        return HSM_INI_PATH;
    }
}
