package mpi.client.common;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Common string helpers used by the order, cardholder-info and tax-data classes.
 */
public class CommFunction {

	/**
	 * null, or blank after trim
	 */
	public static boolean isNull(String str) {
		// A string of only spaces or tabs counts as null here.
		return str == null || "".equals(str.trim());
	}

	/**
	 * Digits with at most one decimal point, such as "100" or "1.00".
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * Exact, case-sensitive match. A null value never matches.
	 */
	public static boolean transInArray(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pads value with pad to width characters; value stands left when padRight.
	 */
	public static String fillString(String value, char pad, int width, boolean padRight) {
		// When value already fills width, count is zero or negative and nothing is added; fill
		// never truncates. Example: ("7", '0', 4, false) gives "0007".
		return fill(value, pad, width - (value == null ? 0 : value.length()), padRight);
	}

	/**
	 * Pads value with pad to width bytes in GBK; value stands left when padRight.
	 */
	public static String fillStringGBK(String value, char pad, int width, boolean padRight) {
		try {
			// Width is counted in GBK bytes, so each CJK character takes two. Two such characters
			// are 4 bytes, so 16 pad characters reach 20.
			return fill(value, pad, width - (value == null ? 0 : value.getBytes("GBK").length), padRight);
		} catch (UnsupportedEncodingException e) {
			// Falls back to counting characters instead of bytes.
			return fillString(value, pad, width, padRight);
		}
	}

	private static String fill(String value, char pad, int count, boolean padRight) {
		StringBuffer sb = new StringBuffer(value == null ? "" : value);
		for (int i = 0; i < count; i++) {
			if (padRight) {
				sb.append(pad);
			} else {
				sb.insert(0, pad);
			}
		}
		return sb.toString();
	}

	/**
	 * Two hex digits a byte.
	 */
	public static String Hex2Str(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign extension of >> on negative bytes, so 0xAB gives "AB", not a
			// negative digit.
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * The bytes of a string of hex digits, the inverse of Hex2Str.
	 */
	public static byte[] Str2Hex(String hex) {
		// With an odd length the last digit is ignored. A non-hex pair throws
		// NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * yyyyMMddHHmmss
	 */
	public static String getCurrTime() {
		// Uses the local time zone. A new formatter is made on every call because SimpleDateFormat
		// must not be shared across threads.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
