/*
 * Launches the game the way a player would: either with data/ copied straight in, or through the
 * Downloader fetching it from a local server. It then runs a set amount of game time, taps the
 * points given in start.taps with a gap after each, and writes the screen bitmap to the PNG named
 * in start.png. Once the game runs, everything goes through Host.
 */
package c2ma.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric, runs it, taps and writes the screen to a PNG (not a test of
 * the suite: its name does not end in Test). The README's start command:
 *   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.ms=15000
 *       -Dstart.taps="120,200;60,300" -Dstart.gap=2000 -Dstart.png=/tmp/screen.png
 * start.ms: game time before the first tap; start.taps: x,y points of the 240x320 screen, each
 * followed by start.gap ms; start.server=true: an empty data folder, so the Downloader fetches the
 * data from the stand-in server of stubs/ serving data/.
 */
@RunWith(J2MERunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		File png = new File(System.getProperty("start.png", "/tmp/screen.png"));
		// Gives every media source the game opens a 60-second duration with no prepare delay, so
		// the shadow MediaPlayer can play it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		if (Boolean.getBoolean("start.server")) {
			launchThroughDownloader();
		} else {
			Host.installData();
			Host.launch();
		}
		Host.run(Integer.getInteger("start.ms", 15000));
		// An unset or empty start.taps splits into one blank entry, which the trim check skips.
		for (String tap : System.getProperty("start.taps", "").split(";")) {
			if (tap.trim().length() > 0) {
				String[] xy = tap.split(",");
				// x and y are screen-bitmap pixels, and Host.tap adds four frames around the
				// touch.
				Host.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
				Host.run(Integer.getInteger("start.gap", 2000));
			}
		}
		Host.screenshot(png);
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static void launchThroughDownloader() throws Exception {
		// No data is installed, so this first J2MEProxy starts the Downloader and finishes.
		Activity first = Host.launch();
		String url = first.getString(first.getResources().getIdentifier(
				"c2ma_android_txtfighter_installer_app_serverUrl", "string", first.getPackageName()));
		HttpServer server = DataServer.start(Uri.parse(url).getPort(), new File(System.getProperty("user.dir"), "data"));
		try {
			Intent next = shadowOf(first).getNextStartedActivity();
			Activity downloader = Robolectric.buildActivity(c2ma.android.txtfighter.installer.Downloader.class, next).setup().get();
			// Waits up to 6000 turns, each with 10 ms of looper time and 10 ms of real sleep,
			// while the fetch thread works: about 60 s of looper time.
			for (int i = 0; i < 6000 && !downloader.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
			assertTrue("the Downloader did not finish", downloader.isFinishing());
			next = shadowOf(downloader).getNextStartedActivity();
			// Stored in Host.controller, so later Host helpers act on this Activity just as they
			// do after launch.
			Host.controller = Robolectric.buildActivity(c2ma.android.txtfighter.installer.J2MEProxy.class, next).setup();
		} finally {
			// The server stops even when the wait fails, which frees its port.
			server.stop(0);
		}
	}
}
