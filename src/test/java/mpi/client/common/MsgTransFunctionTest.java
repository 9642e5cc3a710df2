/*
 * Checks the XML mapping, packing and hashing in MsgTransFunction, and that XmlSignStrImpl
 * signatures over convReq2XML output verify and catch a change.
 */
package mpi.client.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mpi.client.common.msg.XmlSignStrImpl;
import mpi.client.data.OrderData;
import stub.FrontServer;

class MsgTransFunctionTest {

	static OrderData order() {
		OrderData order = new OrderData();
		order.setTranCode("1010");
		order.setMerchantID("898000000000001");
		// The name holds all five escaped characters, so the round trip checks escaping.
		order.setCustName("\u5f20\u4e09 & <Co> \"x\" 'y'");
		return order;
	}

	@Test
	void orderSurvivesXmlRoundTrip() throws Exception {
		String xml = MsgTransFunction.convReq2XML(order());
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ACQGATE><Message id=\"sig_id\"><tranCode>1010</tranCode>"), xml);
		// A FileContent element and an unknown element are spliced in: the first fills fileContent
		// through its setter, and the second is skipped.
		OrderData back = MsgTransFunction.convXML2Res(xml.replace("</Message>", "<FileContent>a|b</FileContent><unknown>z</unknown></Message>"));
		assertEquals("898000000000001", back.getMerchantID());
		assertEquals(order().getCustName(), back.getCustName());
		// Fields with no element stay null.
		assertNull(back.getPan());
		assertEquals("a|b", back.getFileContent());
	}

	@Test
	void deflateEncodeAndMd5() throws Exception {
		byte[] text = "\u5bf9\u8d26 file\n".getBytes("UTF-8");
		byte[] packed = MsgTransFunction.deflateEncode(text);
		assertTrue(new String(packed, "US-ASCII").matches("[A-Za-z0-9+/=]+"));
		assertArrayEquals(text, MsgTransFunction.decodeInflate(packed));
		// The MD5 of "abc" serves as a known value.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MsgTransFunction.algorithm("abc".getBytes("UTF-8")));
	}

	@Test
	void signatureVerifiesAndCatchesAChangedField() throws Exception {
		XmlSignStrImpl sign = new XmlSignStrImpl();
		// Signs the element whose id is sig_id, the id convReq2XML writes on Message.
		String signed = sign.createXmlSignBySoft(MsgTransFunction.convReq2XML(order()), "sig_id",
				FrontServer.key("merchant"), FrontServer.cert("merchant"));
		assertTrue(sign.checkXmlSignBySoft(signed, FrontServer.cert("merchant"), FrontServer.cert("root"), true));
		// Changing the merchant id after signing must fail verification.
		assertFalse(sign.checkXmlSignBySoft(signed.replace("898000000000001", "898000000000002"),
				FrontServer.cert("merchant"), FrontServer.cert("root"), true));
		// An extra attribute on Message must not stop the id reference from resolving and
		// verifying.
		String otherAttribute = MsgTransFunction.convReq2XML(order()).replace("<Message id=", "<Message version=\"2\" id=");
		assertTrue(sign.checkXmlSignBySoft(sign.createXmlSignBySoft(otherAttribute, "sig_id", FrontServer.key("merchant"),
				FrontServer.cert("merchant")), FrontServer.cert("merchant"), FrontServer.cert("root"), true));
	}
}
