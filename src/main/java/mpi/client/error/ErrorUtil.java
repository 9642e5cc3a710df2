/*
 * Looks up error message text by key in the pay.client.error.ErrorMessage resource bundle, which
 * is loaded once at class initialization; a key missing from the bundle is returned unchanged as
 * its own message.
 */
package mpi.client.error;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ErrorUtil {
    private static final String BUNDLE_NAME = "pay.client.error.ErrorMessage"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private ErrorUtil() {
    }

    public static String getErrorMsg(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
