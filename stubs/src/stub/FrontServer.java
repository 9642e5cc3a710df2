/*
 * A stand-in for the bank's branch front server, for trying and testing this library; it is not
 * the bank's server. It speaks the library's protocol on HTTP and on HTTPS with client auth,
 * verifies the merchant's signature, does the work of each tran code itself on files in its data
 * folder, and signs its replies with its own key from stubs/keys.
 *
 *   java stub.FrontServer HTTP_PORT HTTPS_PORT DATA_FOLDER
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import mpi.client.cert.ReadPfxCert;
import mpi.client.common.CommFunction;
import mpi.client.common.MsgTransFunction;
import mpi.client.common.msg.XmlSignStrImpl;
import mpi.client.data.OrderData;

public class FrontServer {
	public static final String KEYS = "stubs/keys/";
	public static final String PWD = "123456";
	static final String OK = "000000";
	static final String NOT_FOUND = "100001", BAD_FILE = "100002", BAD_SIGN = "100017";
	static final Charset UTF8 = Charset.forName("UTF-8"), GBK = Charset.forName("GBK");

	private final File data;
	private final PrivateKey signKey;
	private final X509Certificate signCert, merchantCert, root;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	public FrontServer(File data) throws Exception {
		this(data, key("front"), cert("front"));
	}

	/** A stand-in that signs its replies with the given key and certificate. */
	public FrontServer(File data, PrivateKey signKey, X509Certificate signCert) throws Exception {
		this.data = data;
		this.signKey = signKey;
		this.signCert = signCert;
		this.merchantCert = cert("merchant");
		this.root = cert("root");
		data.mkdirs();
	}

	public static KeyStore store(String name) throws Exception {
		return ReadPfxCert.getKeyInfo(KEYS + name + ".jks", PWD, "JKS");
	}

	public static PrivateKey key(String name) throws Exception {
		return ReadPfxCert.getPrivateKey(store(name), PWD);
	}

	public static X509Certificate cert(String name) throws Exception {
		return ReadPfxCert.getCertificate(store(name));
	}

	/** Serves HTTP on the port (0: a free one) and answers the bound port. */
	public int start(int port) throws IOException {
		return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	/** Serves HTTPS with the server key, asking for a client certificate under the root. */
	public int startHttps(int port) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store("server"), PWD.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store("root"));
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			public void configure(HttpsParameters params) {
				SSLParameters p = getSSLContext().getDefaultSSLParameters();
				p.setNeedClientAuth(true);
				params.setSSLParameters(p);
			}
		});
		return serve(server);
	}

	private int serve(HttpServer server) {
		server.createContext("/mpi/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, mpi(form(ex).get("MPIReq")));
			}
		});
		server.createContext("/hostpay", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String date = form(ex).get("settledate");
				String scheme = ex.getHttpContext().getServer() instanceof HttpsServer ? "https" : "http";
				answer(ex, date == null ? null
						: (scheme + "://" + ex.getRequestHeaders().getFirst("Host") + "/detail/" + date).getBytes(UTF8));
			}
		});
		server.createContext("/detail/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, statement(ex.getRequestURI().getPath().substring("/detail/".length())).getBytes(GBK));
			}
		});
		server.start();
		servers.add(server);
		return server.getAddress().getPort();
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), UTF8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** 200 with the body, or 400 when there is none. */
	private static void answer(HttpExchange ex, byte[] body) throws IOException {
		if (body == null) {
			body = "bad request".getBytes(UTF8);
			ex.sendResponseHeaders(400, body.length);
		} else {
			ex.sendResponseHeaders(200, body.length);
		}
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Unpacks, verifies and carries out a request; answers MPIRes=..., or null if unreadable. */
	private synchronized byte[] mpi(String mpiReq) {
		try {
			String xml = new String(MsgTransFunction.decodeInflate(mpiReq.getBytes(UTF8)), UTF8);
			// <FileContent> is added after signing: take it out before verifying
			String content = null;
			int from = xml.indexOf("<FileContent>"), to = xml.indexOf("</FileContent>");
			if (from >= 0 && to > from) {
				content = xml.substring(from + "<FileContent>".length(), to);
				xml = xml.substring(0, from) + xml.substring(to + "</FileContent>".length());
			}
			OrderData order = MsgTransFunction.convXML2Res(xml);
			boolean signed;
			try {
				signed = new XmlSignStrImpl().checkXmlSignBySoft(xml, merchantCert, root, true);
			} catch (Exception e) {
				signed = false;
			}
			String reply = signed ? carryOut(order, content) : fail(order, BAD_SIGN, "merchant signature does not verify");
			xml = MsgTransFunction.convReq2XML(order);
			if (reply != null) {
				int at = xml.indexOf("</Message>");
				xml = xml.substring(0, at) + "<FileContent>" + reply.replace("&", "&amp;").replace("<", "&lt;")
						+ "</FileContent>" + xml.substring(at);
			}
			String signedXml = new XmlSignStrImpl().createXmlSignBySoft(xml, "sig_id", signKey, signCert);
			return ("MPIRes=" + new String(MsgTransFunction.deflateEncode(signedXml.getBytes(UTF8)), UTF8)).getBytes(UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String fail(OrderData order, String code, String desc) {
		order.setRespCode(code);
		order.setRespDesc(desc);
		return null;
	}

	/** Does the work of the order's tran code; answers the reply's file content, if any. */
	private String carryOut(OrderData o, String content) throws Exception {
		String code = o.getTranCode();
		o.setRespCode(OK);
		o.setRespDesc("success");
		if ("3010".equals(code) || "3030".equals(code)) {
			if (find(o.getOrgOrderNum()) == null) {
				return fail(o, NOT_FOUND, "original order not found");
			}
			record(o);
		} else if ("4040".equals(code)) {
			String[] org = find(o.getOrgOrderNum());
			if (org == null) {
				return fail(o, NOT_FOUND, "original order not found");
			}
			o.setOrgSettleDate(org[0]);
			o.setOrgTranCode(org[2]);
			o.setOrgTranAmt(org[3]);
			o.setOrgCupsTraceNum(org[5]);
			o.setOrgRespCode(OK);
		} else if ("4050".equals(code)) {
			append("bind.txt", join(o.getUserId(), o.getPan(), today(), o.getCustName(), o.getPayerTel(),
					o.getRiskFlag(), o.getTermId()));
		} else if ("4051".equals(code) || "4052".equals(code)) {
			return bindings(o, "4052".equals(code));
		} else if ("4060".equals(code)) {
			return batch(o, content);
		} else if ("4061".equals(code)) {
			return batchResult(o);
		} else if ("4070".equals(code)) {
			byte[] file = statement(o.getSettleDate()).getBytes(GBK);
			o.setFileMD5(MsgTransFunction.algorithm(file));
			return new String(MsgTransFunction.deflateEncode(file), UTF8);
		} else if (!code.startsWith("4")) {
			record(o);
		}
		return null;
	}

	/** 4051 answers the user's bindings joined with '|'; 4052 revokes the user's binding of the card. */
	private String bindings(OrderData o, boolean revoke) throws IOException {
		List<String> kept = new ArrayList<String>();
		List<String[]> found = new ArrayList<String[]>();
		for (String line : lines("bind.txt")) {
			String[] b = line.split("\\|", -1);
			boolean mine = b[0].equals(o.getUserId()) && (!revoke || b[1].equals(o.getPan()));
			if (mine) {
				found.add(b);
			} else {
				kept.add(line);
			}
		}
		if (found.isEmpty()) {
			return fail(o, NOT_FOUND, "binding not found");
		}
		if (revoke) {
			write("bind.txt", kept);
			return null;
		}
		String[] joined = new String[7];
		for (int i = 0; i < 7; i++) {
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < found.size(); j++) {
				sb.append(j == 0 ? "" : "|").append(found.get(j)[i]);
			}
			joined[i] = sb.toString();
		}
		o.setUserId(joined[0]);
		o.setPan(joined[1]);
		o.setOrgTranDate(joined[2]);
		o.setCustName(joined[3]);
		o.setPayerTel(joined[4]);
		o.setRiskFlag(joined[5]);
		o.setTermId(joined[6]);
		return null;
	}

	/** 4060: checks the MD5, batch number and record count, then keeps the batch. */
	private String batch(OrderData o, String content) throws Exception {
		if (content == null || !MsgTransFunction.algorithm(content.getBytes(UTF8)).equals(o.getFileMD5())) {
			return fail(o, BAD_FILE, "fileMD5 does not match the content");
		}
		String[] lines = content.split("\r?\n");
		String[] head = lines[0].split("\\|");
		if (head.length < 7 || !head[1].equals(o.getBatchNumber()) || !head[6].equals(o.getFileAggregate())
				|| lines.length - 1 != Integer.parseInt(head[6])) {
			return fail(o, BAD_FILE, "file header does not match the batch");
		}
		Files.write(new File(data, "batch-" + o.getBatchNumber() + ".txt").toPath(), content.getBytes(UTF8));
		return null;
	}

	/** 4061: one result line for each record of a batch sent earlier. */
	private String batchResult(OrderData o) throws Exception {
		File file = new File(data, "batch-" + o.getBatchNumber() + ".txt");
		if (!file.exists()) {
			return fail(o, NOT_FOUND, "batch not found");
		}
		List<String> records = Files.readAllLines(file.toPath(), UTF8);
		StringBuffer result = new StringBuffer();
		for (String record : records.subList(1, records.size())) {
			result.append(record).append('|').append(record.split("\\|").length >= 10 ? OK : BAD_FILE).append('\n');
		}
		o.setFileMD5(MsgTransFunction.algorithm(result.toString().getBytes(UTF8)));
		return result.toString();
	}

	/** Records a transaction with today's settle date and the next trace number. */
	private void record(OrderData o) throws IOException {
		o.setSettleDate(today());
		o.setSysTraceNum(String.format("%06d", lines("trans.txt").size() + 1));
		append("trans.txt", join(o.getSettleDate(), o.getMerOrderNum(), o.getTranCode(), o.getTranAmt(),
				o.getCurType(), o.getSysTraceNum(), o.getTranDateTime(), o.getOrgOrderNum()));
	}

	private String[] find(String orderNum) throws IOException {
		for (String line : lines("trans.txt")) {
			String[] t = line.split("\\|", -1);
			if (t[1].equals(orderNum)) {
				return t;
			}
		}
		return null;
	}

	/** The transactions of a settle date: a header with count and total, then one line each. */
	String statement(String settleDate) throws IOException {
		StringBuffer body = new StringBuffer();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (String line : lines("trans.txt")) {
			String[] t = line.split("\\|", -1);
			if (t[0].equals(settleDate)) {
				count++;
				total = total.add(t[3].length() == 0 ? BigDecimal.ZERO : new BigDecimal(t[3]));
				body.append(line).append('\n');
			}
		}
		return settleDate + "|" + count + "|" + total + "\n" + body;
	}

	private List<String> lines(String name) throws IOException {
		File file = new File(data, name);
		return file.exists() ? Files.readAllLines(file.toPath(), UTF8) : Collections.<String>emptyList();
	}

	private void append(String name, String line) throws IOException {
		Files.write(new File(data, name).toPath(), (line + "\n").getBytes(UTF8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	private void write(String name, List<String> lines) throws IOException {
		Files.write(new File(data, name).toPath(), lines, UTF8);
	}

	private static String join(String... fields) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			sb.append(i == 0 ? "" : "|").append(fields[i] == null ? "" : fields[i]);
		}
		return sb.toString();
	}

	private static String today() {
		return CommFunction.getCurrTime().substring(0, 8);
	}

	public static void main(String[] args) throws Exception {
		FrontServer server = new FrontServer(new File(args[2]));
		server.start(Integer.parseInt(args[0]));
		server.startHttps(Integer.parseInt(args[1]));
		System.out.println("front-server stand-in: http " + args[0] + ", https " + args[1] + ", data " + args[2]);
	}
}
