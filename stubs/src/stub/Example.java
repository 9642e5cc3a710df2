/*
 * Example of a caller of the library, run against the started front-server stand-in with the
 * shipped MPI.properties (see README): a payment and its query, a card binding, a batch upload
 * with its result, the day's reconciliation and detail files, PIN encryption, and a payment
 * over HTTPS.
 */
package stub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import mpi.client.data.BindCell;
import mpi.client.data.MgmtData;
import mpi.client.data.OrderData;
import mpi.client.trans.ManagerTransFactory;
import mpi.client.trans.TopPayLink;

public class Example {

	static OrderData order(String tranCode, String orderNum) throws Exception {
		OrderData order = new OrderData();
		order.setTranCode(tranCode);
		order.setMerchantID(TopPayLink.GetMPIProperties("MERCHANT.ID"));
		order.setMerOrderNum(orderNum);
		order.setTranDateTime("20261212101010");
		order.setTranAmt("100.00");
		order.setCurType("156");
		return order;
	}

	static void print(String what, OrderData reply) {
		System.out.println(what + ": respCode=" + reply.getRespCode() + " respDesc=" + reply.getRespDesc()
				+ " settleDate=" + reply.getSettleDate() + " sysTraceNum=" + reply.getSysTraceNum());
	}

	public static void main(String[] args) throws Exception {
		String run = String.valueOf(System.currentTimeMillis() % 100000000);

		// a payment, then its query
		OrderData paid = TopPayLink.PayOtherTrans(order("1010", "PAY" + run));
		print("payment", paid);
		OrderData query = order("4040", "QRY" + run);
		query.setOrgOrderNum("PAY" + run);
		query.setOrgTranDateTime("20261212101010");
		OrderData found = TopPayLink.QueryTrans(query);
		print("query", found);
		System.out.println("  original amount " + found.getOrgTranAmt() + ", trace " + found.getOrgCupsTraceNum());

		// bind a card, then list the user's bindings
		OrderData bind = order("4050", "BND" + run);
		bind.setUserId("USER" + run);
		bind.setPan("6222021234567890123");
		bind.setRiskFlag("0");
		print("bind", TopPayLink.RemitTrans(bind));
		OrderData bindQuery = order("4051", "BNQ" + run);
		bindQuery.setUserId("USER" + run);
		for (Object cell : TopPayLink.RemitTrans(bindQuery).genBindInfo()) {
			System.out.println("  bound card " + ((BindCell) cell).getPan());
		}

		// upload a batch file from Merchant.File.Path
		File folder = new File(TopPayLink.GetMPIProperties("Merchant.File.Path"));
		folder.mkdirs();
		String record = "1|6222021234567890123|\u5f20\u4e09|100.00|156|01|bank|salary|20261212|0\n";
		Files.write(new File(folder, "batch" + run + ".txt").toPath(),
				("H|" + run + "|01|" + TopPayLink.GetMPIProperties("MERCHANT.ID") + "|20261212|200.00|2\n" + record + record).getBytes("GBK"));
		OrderData upload = order("4060", "BAT" + run);
		upload.setBatchNumber(run);
		upload.setFileType("01");
		upload.setFileAggregate("2");
		upload.setFileAmt("200.00");
		upload.setFileName("batch" + run + ".txt");
		print("batch upload", TopPayLink.PutFile(upload));

		// its result file, and the day's reconciliation file
		OrderData result = order("4061", "RES" + run);
		result.setBatchNumber(run);
		String resultFile = folder.getPath() + File.separator + "result" + run + ".txt";
		print("batch result to " + resultFile, TopPayLink.GetFile(result, resultFile, true));
		OrderData recon = order("4070", "REC" + run);
		recon.setFileType("01");
		recon.setSettleDate(paid.getSettleDate());
		recon.setFileName("recon" + paid.getSettleDate() + ".txt");
		print("reconciliation file to " + folder + File.separator + recon.getFileName(), TopPayLink.GetFile(recon));

		// the detail file of the settle date
		MgmtData detail = new MgmtData();
		detail.setSettledate(paid.getSettleDate());
		detail.setFilename(folder.getPath() + File.separator + "detail" + paid.getSettleDate() + ".txt");
		ManagerTransFactory.getInstance().getDetailFile(detail);
		System.out.println("detail file: respcode=" + detail.getRespcode());

		// PIN encryption for the gateway
		System.out.println("encrypted PIN: " + TopPayLink.EncryptedPin("123456"));
		System.out.println("encrypted PIN block: " + TopPayLink.EncryptedPin("123456", "6222021234567890123"));

		// the same payment call over HTTPS, from a settings file
		Properties settings = new Properties();
		InputStream in = Example.class.getResourceAsStream("/MPI.properties");
		settings.load(in);
		in.close();
		settings.setProperty("HostCancel.URL", "https://127.0.0.1:" + settings.getProperty("DEFAULT_PORT") + "/mpi/cancel");
		File file = new File("target/MPI-https.properties");
		OutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		TopPayLink.setMPIpropertiesFilePath(file.getPath());
		print("payment over HTTPS", TopPayLink.PayOtherTrans(order("1010", "TLS" + run)));
	}
}
