package mpi.client.http.ssl;

/**
 * Setting names read for the SSL connection to the branch.
 */
public class HttpClientSSLConstants {
	public static final String DEFAULT_PORT = "DEFAULT_PORT";
	public static final String PROTOCOL_SCHEME = "PROTOCOL_SCHEME";
	/**
	 * This is a settings key name. The password is its value in the settings.
	 */
	public static final String MPISSLCERTIFICATEPWD = "MPISSLCertificatePWD";
}
