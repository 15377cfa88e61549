/*
 * Checks what IabResult builds from a code and a message: IabHelper's description alone when the
 * message is blank or null, otherwise the message with the description after it, and that code 0
 * succeeds while 7 and -1 fail.
 */
package android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IabResultTest {
	@Test
	public void messageTakesResponseDescAndOnlyZeroSucceeds() {
		IabResult ok = new IabResult(0, " ");
		assertEquals("OK", ok.getMessage());
		assertTrue(ok.isSuccess());

		IabResult owned = new IabResult(7, "Purchase failed");
		assertEquals("Purchase failed (response: Item Already Owned)", owned.getMessage());
		assertFalse(owned.isSuccess());

		assertEquals("Item not owned", new IabResult(8, null).getMessage());
		assertEquals("Unknown response code 9", new IabResult(9, null).getMessage());
		assertTrue(new IabResult(-1, null).isFailure());
	}
}
