/*
 * Covers online transactions against the in-process front server: payment, query, cancel and card
 * binding, plus the checks and failures around the post. Orders are built with StandIn.order.
 * payAt and the signature test change the settings and apply them again afterwards, so later tests
 * post to the normal server. Failures found before the post are thrown as PayException codes.
 * Failures after it come back in the order's respCode or respDesc.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mpi.client.data.BindCell;
import mpi.client.data.OrderData;
import mpi.client.exception.PayException;
import mpi.client.trans.TopPayLink;
import stub.FrontServer;

class OnlineJobsTest {
	static StandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = new StandIn();
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.server.stop();
	}

	@Test
	void payTransRequestAndConvXml2OrderDataReply() throws Exception {
		// PayTrans only builds the request message; the test posts it itself as the MPIReq form
		// field.
		String request = TopPayLink.PayTrans(StandIn.order("1010", "J1"));
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.port + "/mpi/pay").openConnection();
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		// URL-encoded so the XML characters survive in the form body.
		out.write(("MPIReq=" + URLEncoder.encode(request, "UTF-8")).getBytes("UTF-8"));
		out.close();
		Scanner in = new Scanner(http.getInputStream(), "UTF-8");
		// The \A delimiter makes the whole body a single token.
		String reply = in.useDelimiter("\\A").next();
		in.close();
		assertTrue(reply.startsWith("MPIRes="), reply);
		// Descriptors on root.cer are counted before and after ConvXml2OrderData, so a descriptor
		// it leaves open shows up as a higher count.
		int open = openFiles("root.cer");
		// substring(7) strips the seven-character "MPIRes=" prefix.
		OrderData order = TopPayLink.ConvXml2OrderData(reply.substring(7), new OrderData());
		assertEquals("000000", order.getRespCode(), order.getRespDesc());
		assertEquals("J1", order.getMerOrderNum());
		assertEquals(open, openFiles("root.cer"), "the root certificate file is left open");
	}

	/** How many of this process's open file descriptors point at a file of that name (Linux). */
	static int openFiles(String name) throws Exception {
		int n = 0;
		// Each entry is a symbolic link, and getCanonicalPath resolves it to the opened file,
		// which is matched by its last path segment; on systems with no /proc, listFiles returns
		// null.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().endsWith(File.separator + name)) {
				n++;
			}
		}
		return n;
	}

	@Test
	void paymentThenQuery() throws Exception {
		OrderData paid = TopPayLink.PayOtherTrans(StandIn.order("1010", "P1"));
		assertEquals("000000", paid.getRespCode(), paid.getRespDesc());
		// The query's original fields name order P1 with the time and amount StandIn.order gave
		// it, so the front server can find the payment.
		OrderData found = TopPayLink.QueryTrans(original("4040", "Q1", "P1"));
		assertEquals("000000", found.getRespCode(), found.getRespDesc());
		assertEquals("100.00", found.getOrgTranAmt());
		// The query reports the payment's system trace number as orgCupsTraceNum.
		assertEquals(paid.getSysTraceNum(), found.getOrgCupsTraceNum());
	}

	@Test
	void cancelOfUnknownOrderFails() throws Exception {
		OrderData cancel = TopPayLink.PayOtherTrans(original("3010", "C1", "NO-SUCH-ORDER"));
		// A cancel of an unknown original is answered with respCode 100001 rather than thrown.
		assertEquals("100001", cancel.getRespCode());
	}

	@Test
	void bindTwiceThenQueryLists() throws Exception {
		bind("6222021234567890123");
		bind("6222021234567890456");
		OrderData query = StandIn.order("4051", "B3");
		query.setUserId("U1");
		// genBindInfo turns the reply into BindCell entries; the second card bound is at index 1.
		List bindings = TopPayLink.RemitTrans(query).genBindInfo();
		assertEquals(2, bindings.size());
		assertEquals("6222021234567890456", ((BindCell) bindings.get(1)).getPan());
		assertEquals("U1", ((BindCell) bindings.get(1)).getUserId());
	}

	@Test
	void checksBeforeThePost() {
		OrderData noMerchant = StandIn.order("1010", "E1");
		// The merchant id is blank after trim, which is refused with MP18 before posting.
		noMerchant.setMerchantID(" ");
		assertEquals("MP18", assertThrows(PayException.class, () -> TopPayLink.PayOtherTrans(noMerchant)).getErrCd());
		// A 4050 order sent through PayOtherTrans is refused with MP19.
		assertEquals("MP19", assertThrows(PayException.class, () -> TopPayLink.PayOtherTrans(StandIn.order("4050", "E2"))).getErrCd());
	}

	@Test
	void failuresAfterThePostComeBackInTheOrder() throws Exception {
		// An unserved path gives MP10 and the detail-file path gives MP15, both returned in
		// respCode.
		assertEquals("MP10", payAt("http://127.0.0.1:" + standIn.port + "/not-served").getRespCode());
		assertEquals("MP15", payAt("http://127.0.0.1:" + standIn.port + "/detail/20260101").getRespCode());
		int closed;
		// Binding to port 0 and closing at once yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		OrderData refused = payAt("http://127.0.0.1:" + closed + "/mpi/cancel");
		assertNull(refused.getRespCode());
		// A refused connection leaves respCode null and puts the failure text in respDesc.
		assertEquals("HttpClientNOSSL\u5904\u7406\u5931\u8d25", refused.getRespDesc());
	}

	@Test
	void replySignedOutsideTheRootIsRefused() throws Exception {
		File data = new File("target/stand-in-stray-" + System.nanoTime());
		StandIn wrongKey = new StandIn(new FrontServer(data, FrontServer.key("stray"), FrontServer.cert("front")));
		StandIn wrongCert = new StandIn(new FrontServer(data, FrontServer.key("stray"), FrontServer.cert("stray")));
		try {
			wrongKey.apply();
			assertEquals("MP17", TopPayLink.PayOtherTrans(StandIn.order("1010", "S1")).getRespCode());
			wrongCert.apply();
			// A certificate outside the root leaves respCode null and puts the signature-check
			// message in respDesc.
			OrderData refused = TopPayLink.PayOtherTrans(StandIn.order("1010", "S2"));
			assertNull(refused.getRespCode());
			assertEquals("\u9a8c\u8bc1\u7b7e\u540d\u5931\u8d25", refused.getRespDesc());
		} finally {
			wrongKey.server.stop();
			wrongCert.server.stop();
			// Points the library back at the shared server so that later tests post there.
			standIn.apply();
		}
	}

	static OrderData original(String tranCode, String orderNum, String orgOrderNum) {
		OrderData order = StandIn.order(tranCode, orderNum);
		order.setOrgOrderNum(orgOrderNum);
		// The original time and amount are those StandIn.order set on the payment being referred
		// to.
		order.setOrgTranDateTime("20261212101010");
		order.setOrgTranAmt("100.00");
		return order;
	}

	static void bind(String pan) throws Exception {
		OrderData bind = StandIn.order("4050", "B" + pan);
		bind.setUserId("U1");
		bind.setPan(pan);
		bind.setRiskFlag("0");
		assertEquals("000000", TopPayLink.RemitTrans(bind).getRespCode());
	}

	static OrderData payAt(String url) throws Exception {
		// HostCancel.URL is saved, and restored and applied in finally, so a failed post cannot
		// leave later tests pointing at the wrong address.
		String saved = standIn.settings.getProperty("HostCancel.URL");
		standIn.settings.setProperty("HostCancel.URL", url);
		try {
			standIn.apply();
			return TopPayLink.PayOtherTrans(StandIn.order("1010", "F" + System.nanoTime()));
		} finally {
			standIn.settings.setProperty("HostCancel.URL", saved);
			standIn.apply();
		}
	}
}
