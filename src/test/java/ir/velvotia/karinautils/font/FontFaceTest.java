/*
 * Checks that the Yekan typeface loads from the app's assets.
 */
package ir.velvotia.karinautils.font;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontFaceTest {

	@Test
	public void yekanLoadsFromTheAssets() {
		assertNotNull(FontFace.getInstance(RuntimeEnvironment.getApplication()).getYEKAN());
	}
}
