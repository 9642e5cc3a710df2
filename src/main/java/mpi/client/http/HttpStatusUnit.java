/*
 * Maps an HTTP status code, given as a string key, to a result code from a resource bundle, where
 * "000000" marks success for HttpClientNOSSL; getStatusInfo gives the standard reason phrase for
 * logging.
 */
package mpi.client.http;

import java.util.ResourceBundle;

import org.apache.commons.httpclient.HttpStatus;

public class HttpStatusUnit {
	private static final String BUNDLE_NAME = "mpi.client.http.HttpStatusUnit"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private HttpStatusUnit() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key) == null ? key : RESOURCE_BUNDLE
				.getString(key);
	}

	public static String getStatusInfo(int key) {
		return HttpStatus.getStatusText(key);
	}
}
