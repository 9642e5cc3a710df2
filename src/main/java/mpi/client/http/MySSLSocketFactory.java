/*
 * Builds one TLS context when constructed and hands out commons-httpclient HTTPS sockets from it.
 * The context presents the merchant's SSL key from CertificateUnit's keystore and accepts only
 * servers that chain to the gateway truststore. initSSLCert is called before either store is read.
 * Every createSocket variant delegates to this same context, so the key and trust choices stay
 * fixed for the factory's lifetime.
 */
package mpi.client.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import mpi.client.cert.CertificateUnit;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS sockets that present the merchant's SSL key and trust only the configured truststore.
 */
public class MySSLSocketFactory implements SecureProtocolSocketFactory {

	private final SSLContext sslContext;

	public MySSLSocketFactory() throws Exception {
		CertificateUnit.initSSLCert();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		String pwd = CertificateUnit.getMPISSLKeyStorePWD();
		// A null password is passed on as null rather than failing in toCharArray.
		kmf.init(CertificateUnit.getMPISSLKeyStore(), pwd == null ? null : pwd.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A server certificate not in this truststore fails the handshake, as HttpsTest shows with
		// a stray truststore.
		tmf.init(CertificateUnit.getGWTrustKeyStore());
		sslContext = SSLContext.getInstance("TLS");
		// A null SecureRandom lets the provider choose its default source.
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException {
		// The connection params, including any timeout in them, are not used; the socket is made
		// as in the four-argument variant.
		return createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port) throws IOException {
		return sslContext.getSocketFactory().createSocket(host, port);
	}
}
