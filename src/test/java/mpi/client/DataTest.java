/*
 * Checks the data helpers: TopPayLink.ConvTaxData reads "name=value" pairs split by "||", ChInfo
 * parses the string that OrderData.setChInfo builds, and ErrorUtil maps codes to messages.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import mpi.client.data.ChInfo;
import mpi.client.data.OrderData;
import mpi.client.data.TaxData;
import mpi.client.error.ErrorUtil;
import mpi.client.trans.TopPayLink;

class DataTest {

	@Test
	void convTaxDataFillsNamedFields() throws Exception {
		// The "noEquals" piece has no "=" and must not stop the other pairs from being read.
		TaxData tax = TopPayLink.ConvTaxData("MAPSResCode=00||taxPayCode=T01||noEquals", new TaxData());
		assertEquals("00", tax.getMAPSResCode());
		assertEquals("T01", tax.getTaxPayCode());
	}

	@Test
	void chInfoSurvivesBuildParseAndRebuild() {
		OrderData order = new OrderData();
		order.setChInfo("01310123198808083821", "\u5f20\u4e09", "123", "2812", "123456", "RSV");
		ChInfo info = new ChInfo(order.getChInfo());
		assertEquals("\u5f20\u4e09", info.getName().trim());
		// For the given "123456" the parsed dynamic password is "1123456", with a leading "1".
		assertEquals("1123456", info.getDynamicPwd().trim());
		assertEquals("RSV", info.getReservedField().trim());
		// Rebuilding from the parsed fields gives the original string, up to trailing padding.
		assertEquals(order.getChInfo(), info.getChInfo().trim());
	}

	@Test
	void errorMessageOfKnownAndUnknownCodes() {
		assertEquals("\u5e94\u7b54\u62a5\u6587\u9a8c\u7b7e\u5931\u8d25", ErrorUtil.getErrorMsg("MP17"));
		// An unknown code comes back unchanged as its own message.
		assertEquals("XX99", ErrorUtil.getErrorMsg("XX99"));
	}
}
