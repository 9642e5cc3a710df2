/*
 * Checks TopPayLink's PIN helpers against the front and merchant keys, using a plain
 * RSA/ECB/PKCS1Padding cipher, the same transformation EncProc uses.
 */
package mpi.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

import mpi.client.common.CommFunction;
import mpi.client.trans.TopPayLink;
import stub.FrontServer;

class PinTest {

	static byte[] rsa(int mode, java.security.Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}

	@Test
	void gatewayKeyDecryptsEncryptedPins() throws Exception {
		// EncryptedPin(pin) returns Base64 of the PIN encrypted under the gateway key, so the
		// front private key recovers its ASCII bytes.
		byte[] pin = rsa(Cipher.DECRYPT_MODE, FrontServer.key("front"), Base64.getDecoder().decode(TopPayLink.EncryptedPin("123456")));
		assertEquals("123456", new String(pin, "US-ASCII"));
		byte[] block = rsa(Cipher.DECRYPT_MODE, FrontServer.key("front"),
				TopPayLink.Base64Decode(TopPayLink.EncryptedPin("123456", "6222021234567890123").getBytes("US-ASCII")));
		// PIN 123456 gives the field 06123456FFFFFFFF. The card field is 0000 plus 123456789012,
		// the twelve digits before check digit 3. XOR of the two gives 06122662A9876FED.
		assertArrayEquals(CommFunction.Str2Hex("06122662A9876FED"), block);
	}

	@Test
	void merchantKeyDecryptsPinSentToTheMerchant() throws Exception {
		byte[] enc = rsa(Cipher.ENCRYPT_MODE, FrontServer.cert("merchant").getPublicKey(), "654321".getBytes("US-ASCII"));
		// DecryptedPin undoes encryption under the merchant certificate's public key.
		assertEquals("654321", TopPayLink.DecryptedPin(Base64.getEncoder().encodeToString(enc)));
	}

	@Test
	void blankPinOrCardGivesNull() throws Exception {
		// A blank PIN or an empty card number gives null rather than an exception.
		assertNull(TopPayLink.EncryptedPin(" ", "6222021234567890123"));
		assertNull(TopPayLink.EncryptedPin("123456", ""));
	}
}
