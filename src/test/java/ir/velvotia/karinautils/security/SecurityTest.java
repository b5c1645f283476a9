/*
 * Checks that Coder round-trips text with one key and that md5 gives 32 hex digits.
 */
package ir.velvotia.karinautils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SecurityTest {

	@Test
	public void codeThenDecodeGivesTheInputBack() {
		String text = "\u067e\u06cc\u0634\u062e\u0648\u0627\u0646 *111#";
		// Key 7 must both change the text and restore it.
		String coded = Coder.code(text, 7);
		assertNotEquals(text, coded);
		assertEquals(text, Coder.decode(coded, 7));
	}

	@Test
	public void md5KeepsTheLeadingZeros() {
		// This digest begins with "00", so dropping leading zeros would leave 30 digits and fail.
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Security.md5("363"));
	}
}
