package c2ma.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(J2MERunner.class)
public class SmokeTest {
	@Test
	public void resources() {
		assertEquals("240", RuntimeEnvironment.getApplication().getString(c2ma.android.txtfighter.installer.R.string.c2ma_android_txtfighter_installer_app_width));
		Robolectric.buildActivity(c2ma.android.txtfighter.installer.J2MEProxy.class).setup();
	}
}
