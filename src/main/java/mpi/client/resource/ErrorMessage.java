/*
 * Returns error message text for a key, taken from the English bundle when MPIProperties reports
 * Merchant.Foreign.Mark as "1" and from the Chinese bundle otherwise.
 */
package mpi.client.resource;

import java.util.ResourceBundle;

public class ErrorMessage {
    private static ResourceBundle RB_ZH = ResourceBundle.getBundle("mpi.client.resource.errorMessage_zh");

    private static ResourceBundle RB_EN = ResourceBundle.getBundle("mpi.client.resource.errorMessage_en");

    public static String getValue(String key) {

        if("1".equals(MPIProperties.getString("Merchant.Foreign.Mark")))
            return RB_EN.getString(key);
        else
            return RB_ZH.getString(key);
    }

}
