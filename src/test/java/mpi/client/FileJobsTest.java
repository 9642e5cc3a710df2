/*
 * Exercises the batch-file jobs against the in-process front server. A batch is uploaded with
 * PutFile, and GetFile then fetches its result and the reconciliation file. ManagerTransFactory
 * fetches the detail file. Files are written and read as GBK under target/files, where PutFile and
 * GetFile look for a bare file name, as the assertions read results there. The last test shows
 * requests refused before the post and a reply refused because its MD5 does not match.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mpi.client.common.MsgTransFunction;
import mpi.client.data.MgmtData;
import mpi.client.data.OrderData;
import mpi.client.data.OrderDataTools;
import mpi.client.exception.PayException;
import mpi.client.trans.ManagerTransFactory;
import mpi.client.trans.TopPayLink;

class FileJobsTest {
	static final Charset GBK = Charset.forName("GBK");
	/**
	 * Each batch holds this record twice, which matches fileAggregate 2 and fileAmt 200.00, that
	 * is 2 × 100.00.
	 */
	static final String RECORD = "1|6222021234567890123|\u5f20\u4e09|100.00|156|01|a|b|c|d\n";
	static StandIn standIn;
	static File folder = new File("target/files");

	@BeforeAll
	static void start() throws Exception {
		standIn = new StandIn();
		folder.mkdirs();
	}

	@AfterAll
	static void stop() {
		standIn.server.stop();
	}

	static OrderData batch(String batchNumber, String fileName, String header) throws Exception {
		Files.write(new File(folder, fileName).toPath(), (header + RECORD + RECORD).getBytes(GBK));
		// nanoTime gives each upload its own order number across calls and runs.
		OrderData order = StandIn.order("4060", "U" + System.nanoTime());
		order.setBatchNumber(batchNumber);
		order.setFileType("01");
		order.setFileAggregate("2");
		order.setFileAmt("200.00");
		order.setFileName(fileName);
		return order;
	}

	@Test
	void uploadBatchThenDownloadItsResult() throws Exception {
		// The header's second field is the batch number and must equal the order's batch number;
		// fileChecks shows 9999 against 1003 refused with MP18.
		OrderData sent = TopPayLink.PutFile(batch("1001", "batch1001.txt", "H|1001|01|898000000000001|20261212|200.00|2\n"),
				"target/files/batch1001.txt");
		assertEquals("000000", sent.getRespCode(), sent.getRespDesc());
		// Without a path PutFile finds the batch by its file name in target/files; the "m" and "d"
		// header fields still pass.
		assertEquals("000000", TopPayLink.PutFile(batch("1002", "batch1002.txt", "H|1002|01|m|d|200.00|2\n")).getRespCode());

		OrderData get = StandIn.order("4061", "R1");
		get.setBatchNumber("1001");
		// With true, the result is written to the given path; the false call further down keeps it
		// in fileContent instead.
		OrderData result = TopPayLink.GetFile(get, "target/files/result1001.txt", true);
		assertEquals("000000", result.getRespCode(), result.getRespDesc());
		List<String> lines = Files.readAllLines(new File(folder, "result1001.txt").toPath(), GBK);
		// Two lines, one result for each uploaded record.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("1|6222021234567890123|\u5f20\u4e09|"), lines.get(0));
	}

	@Test
	void reconciliationAndDetailFilesListThePayment() throws Exception {
		OrderData paid = TopPayLink.PayOtherTrans(StandIn.order("1010", "RECON1"));
		OrderData get = StandIn.order("4070", "R2");
		get.setFileType("01");
		get.setSettleDate(paid.getSettleDate());
		get.setFileName("recon.txt");
		assertEquals("000000", TopPayLink.GetFile(get).getRespCode());
		assertTrue(new String(Files.readAllBytes(new File(folder, "recon.txt").toPath()), GBK).contains("|RECON1|1010|100.00|"));

		// An empty path with false leaves the file body in fileContent rather than on disk.
		OrderData kept = TopPayLink.GetFile(get, "", false);
		assertTrue(kept.getFileContent().contains("|RECON1|1010|100.00|"), kept.getFileContent());

		MgmtData mgmt = new MgmtData();
		mgmt.setSettledate(paid.getSettleDate());
		mgmt.setFilename("target/files/detail.txt");
		// getDetailFile reports through mgmt's respcode: "00" here, and "99" in fileChecks for a
		// request carrying only a settle date.
		ManagerTransFactory.getInstance().getDetailFile(mgmt);
		assertEquals("00", mgmt.getRespcode());
		assertTrue(new String(Files.readAllBytes(new File(mgmt.getFilename()).toPath()), GBK).contains("|RECON1|1010|100.00|"));
	}

	@Test
	void fileChecks() throws Exception {
		OrderData wrongBatch = batch("1003", "batch1003.txt", "H|9999|01|m|d|200.00|2\n");
		assertEquals("MP18", assertThrows(PayException.class, () -> TopPayLink.PutFile(wrongBatch)).getErrCd());
		OrderData outside = batch("1004", "batch1004.txt", "H|1004|01|m|d|200.00|2\n");
		// A name that climbs out of the folder is refused with MP18 before any post.
		outside.setFileName("../batch1004.txt");
		assertEquals("MP18", assertThrows(PayException.class, () -> TopPayLink.PutFile(outside)).getErrCd());

		OrderData reply = StandIn.order("4061", "R3");
		reply.setFileContent("line");
		reply.setFileMD5(MsgTransFunction.algorithm("other".getBytes("UTF-8")));
		// analytical returns 2 when fileMD5 does not match the MD5 of fileContent, here the MD5 of
		// "other" against the content "line".
		assertEquals(2, OrderDataTools.analytical(reply, "", "GBK", false, false));

		MgmtData noFile = new MgmtData();
		noFile.setSettledate("20261212");
		ManagerTransFactory.getInstance().getDetailFile(noFile);
		assertEquals("99", noFile.getRespcode());
	}
}
