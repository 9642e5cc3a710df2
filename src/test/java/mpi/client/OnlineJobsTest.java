package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mpi.client.data.OrderData;
import mpi.client.trans.TopPayLink;

class OnlineJobsTest {
	static StandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		standIn = new StandIn();
	}

	@AfterAll
	static void stop() {
		standIn.server.stop();
	}

	@Test
	void paymentThenQuery() throws Exception {
		OrderData paid = TopPayLink.PayOtherTrans(StandIn.order("1010", "P1"));
		assertEquals("000000", paid.getRespCode(), paid.getRespDesc());
		OrderData query = StandIn.order("4040", "Q1");
		query.setOrgOrderNum("P1");
		query.setOrgTranDateTime("20261212101010");
		OrderData found = TopPayLink.QueryTrans(query);
		assertEquals("000000", found.getRespCode(), found.getRespDesc());
		assertEquals("100.00", found.getOrgTranAmt());
		assertEquals(paid.getSysTraceNum(), found.getOrgCupsTraceNum());
	}
}
