/*
 * Runs a payment over HTTPS to the front server's TLS port, once with the configured truststore
 * and once with a truststore that lacks the server's certificate. The second case shows that a
 * handshake failure comes back in the order's respDesc with respCode null, not as an exception.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mpi.client.data.OrderData;
import mpi.client.trans.TopPayLink;

class HttpsTest {
	static StandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = new StandIn();
		// startHttps(0) picks a free port and returns it. Only HostCancel.URL, the address
		// PayOtherTrans posts to, is switched to HTTPS.
		standIn.settings.setProperty("HostCancel.URL", "https://127.0.0.1:" + standIn.server.startHttps(0) + "/mpi/cancel");
	}

	@AfterAll
	static void stop() {
		standIn.server.stop();
	}

	@Test
	void paymentOverHttpsWithTheMerchantSslKey() throws Exception {
		// apply is called here because the other test restores the truststore setting without
		// applying it.
		standIn.apply();
		OrderData paid = TopPayLink.PayOtherTrans(StandIn.order("1010", "H1"));
		assertEquals("000000", paid.getRespCode(), paid.getRespDesc());
	}

	@Test
	void truststoreWithoutTheServerFailsTheHandshake() throws Exception {
		standIn.settings.setProperty("Merchant.Server.Truststore.URL", "stubs/keys/stray.jks");
		try {
			standIn.apply();
			OrderData refused = TopPayLink.PayOtherTrans(StandIn.order("1010", "H2"));
			// A failed handshake leaves respCode unset and puts the HTTP client's failure text in
			// respDesc.
			assertNull(refused.getRespCode());
			assertEquals("HttpClientNOSSL\u5904\u7406\u5931\u8d25", refused.getRespDesc());
		} finally {
			// The setting is restored in finally so that the next apply uses the normal truststore
			// again.
			standIn.settings.setProperty("Merchant.Server.Truststore.URL", "stubs/keys/merchant-trust.jks");
		}
	}
}
