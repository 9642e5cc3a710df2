/*
 * Checks CommFunction.isNumeric and fillStringGBK's padding, which is counted in GBK bytes.
 */
package mpi.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommFunctionTest {

	@Test
	void isNumericTakesDigitsWithOneDecimalPoint() {
		assertTrue(CommFunction.isNumeric("100"));
		assertTrue(CommFunction.isNumeric("1.00"));
		// Empty, signed, exponent, two-point, no-integer-part and null inputs are all refused.
		for (String bad : new String[] { "", "-1", "1e3", "1.0.0", ".5", null }) {
			assertFalse(CommFunction.isNumeric(bad), bad);
		}
	}

	@Test
	void fillStringGbkPadsInGbkBytes() throws Exception {
		String name = CommFunction.fillStringGBK("\u5f20\u4e09", ' ', 20, true);
		assertEquals(20, name.getBytes("GBK").length);
		// Each of the two characters is two GBK bytes, so 20 bytes take 16 spaces rather than 18.
		assertEquals("\u5f20\u4e09                ", name);
		assertEquals("0007", CommFunction.fillStringGBK("7", '0', 4, false));
		// Null is padded as if it were empty.
		assertEquals("    ", CommFunction.fillStringGBK(null, ' ', 4, true));
	}
}
