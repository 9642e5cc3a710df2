package mpi.client.common.msg;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import mpi.client.common.CommFunction;

/**
 * PIN encryption for the gateway: RSA of a PIN or of an ISO 9564 format-0 PIN block.
 */
public class EncProc {

	/**
	 * PKCS#1 v1.5 padding, the same transformation the tests use to decrypt.
	 */
	private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public byte[] encryptedPin(PublicKey key, byte[] pin) throws Exception {
		Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(pin);
	}

	public byte[] decryptedPin(PrivateKey key, byte[] encPin) throws Exception {
		Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(encPin);
	}

	/**
	 * ISO 9564 format 0 (ANSI X9.8): "0", the PIN length, the PIN padded with F to 16 digits,
	 * XOR "0000" and the 12 rightmost card digits before the check digit.
	 */
	public byte[] pin2PinBlockWithCardNO(String pin, String pan) {
		// PIN "123456" becomes "06123456FFFFFFFF", which is 8 bytes.
		byte[] pinField = CommFunction.Str2Hex(CommFunction.fillString("0" + pin.length() + pin, 'F', 16, true));
		// Drops the check digit, left-pads with zeros to 12 if shorter, and then keeps the last
		// 12. For 6222021234567890123 this gives 123456789012.
		String digits = CommFunction.fillString(pan.substring(0, pan.length() - 1), '0', 12, false);
		byte[] panField = CommFunction.Str2Hex("0000" + digits.substring(digits.length() - 12));
		byte[] block = new byte[8];
		for (int i = 0; i < 8; i++) {
			// 06123456FFFFFFFF XOR 0000123456789012 = 06122662A9876FED.
			block[i] = (byte) (pinField[i] ^ panField[i]);
		}
		return block;
	}
}
