/*
 * Checks VideoViewer: given an ACTION_VIEW Intent with a video, it plays that video on its
 * SurfaceView once the surface exists, and finishes itself when playback completes. Robolectric's
 * MediaPlayer shadow is told the clip's length, the test captures the player the viewer creates,
 * and it runs the surface callbacks itself.
 */
package c2ma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(J2MERunner.class)
public class VideoViewerTest {
	@Test
	public void playsTheIntentsVideoOnItsSurfaceAndFinishesAtCompletion() {
		Uri video = Uri.parse("file:///sdcard/intro.mp4");
		// Sets a 2000 ms duration with no prepare delay; the shadow player completes once that
		// much looper time has passed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(2000, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		// The listener hands out the MediaPlayer the viewer creates, through a one-element array
		// because a lambda cannot assign a local variable.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

		VideoViewer viewer = Robolectric.buildActivity(c2ma.android.txtfighter.installer.VideoViewer.class,
				new Intent(Intent.ACTION_VIEW, video)).setup().get();
		SurfaceView view = (SurfaceView) viewer.findViewById(c2ma.android.txtfighter.installer.R.id.surface_view);
		SurfaceHolder holder = view.getHolder();
		// The fake holder does not create a surface on its own, so each registered callback is
		// told here that the surface exists.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);

		assertEquals(video, shadowOf(player[0]).getSourceUri());
		assertSame(holder, ReflectionHelpers.getField(player[0], "mSurfaceHolder"));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
		// At 1900 ms the 2000 ms clip is still playing; by 2100 ms it has completed and the viewer
		// is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
		assertFalse(viewer.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		assertTrue(viewer.isFinishing());
	}
}
