/*
 * Runs the installer flow against a local HTTP server that serves the repository's data/ folder on
 * the port named by the app_serverUrl string. Without installed data, the launcher J2MEProxy
 * finishes and starts the Downloader. The Downloader fetches every file named in app_files into
 * the external files folder on a worker thread, fills its progress bar to app_dataSize and then
 * starts J2MEProxy again, which shows the game's Canvas. The other tests take the failure paths:
 * no server leads to a retry dialog, and no storage leads to a dialog with exit only. A test that
 * starts the server leaves stopping it to stopServer, which frees the port for the next test.
 */
package c2ma.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(J2MERunner.class)
public class DownloaderTest {
	/**
	 * This is data/ under the working directory, the same folder that Host.installData copies
	 * from.
	 */
	private static final File DATA = new File(System.getProperty("user.dir"), "data");

	private HttpServer server;

	@After
	public void stopServer() {
		// Null when the test never started the server, as in the no-storage test.
		if (server != null)
			server.stop(0);
	}

	/** Starts the stand-in data server on the repository's data/ at the port app_serverUrl names. */
	private void startServer() throws Exception {
		server = DataServer.start(Uri.parse(string("c2ma_android_txtfighter_installer_app_serverUrl")).getPort(), DATA);
	}

	private static String string(String name) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		// Looks the string up by its resource name at run time, so the test needs no generated R
		// field for it.
		return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
	}

	/** Idles the main looper (the fetch runs on a real thread) until done holds, within 10 s. */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Each turn runs the paused main looper 10 ms forward, so the messages the worker thread
		// posted are handled, then sleeps 10 ms of real time so that thread can progress; after
		// 1000 turns the final assert fails.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** The Intent that activity started last, checked to name activityClass. */
	private static Intent next(Activity activity, Class<?> activityClass) {
		// getNextStartedActivity takes the Intent off the shadow's queue, so each started Activity
		// can be read only once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(activityClass.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void launchDownloadsEveryFileThenStartsTheGame() throws Exception {
		startServer();
		// This test installs no data, so the launcher finishes at once and starts the Downloader.
		J2MEProxy first = Robolectric.buildActivity(c2ma.android.txtfighter.installer.J2MEProxy.class).setup().get();
		assertTrue(first.isFinishing());
		final Activity downloader = Robolectric.buildActivity(c2ma.android.txtfighter.installer.Downloader.class,
				next(first, c2ma.android.txtfighter.installer.Downloader.class)).setup().get();
		idleUntil(() -> downloader.isFinishing());

		File dir = downloader.getExternalFilesDir(null);
		for (String name : string("c2ma_android_txtfighter_installer_app_files").split(","))
			assertArrayEquals(name, Files.readAllBytes(new File(DATA, name).toPath()), Files.readAllBytes(new File(dir, name).toPath()));
		// The progress bar is the third child of the layout; its progress must reach both
		// app_dataSize and the bar's own maximum.
		ProgressBar progress = (ProgressBar) ((ViewGroup) downloader.findViewById(c2ma.android.txtfighter.installer.R.id.linearLayout)).getChildAt(2);
		assertEquals(Integer.parseInt(string("c2ma_android_txtfighter_installer_app_dataSize")), progress.getProgress());
		assertEquals(progress.getMax(), progress.getProgress());
		J2MEProxy game = Robolectric.buildActivity(c2ma.android.txtfighter.installer.J2MEProxy.class,
				next(downloader, c2ma.android.txtfighter.installer.J2MEProxy.class)).setup().get();
		assertFalse(game.isFinishing());
		assertTrue(game.displayAccess().getCurrent() instanceof Canvas);
		// Two seconds of game time show that the game keeps running on the fetched data instead of
		// finishing.
		Host.run(2000);
		assertFalse(game.isFinishing());
	}

	@Test
	public void failedFetchOffersRetryThatCompletesOnceTheServerIsUp() throws Exception {
		// No server is running, so the first fetch fails and the Downloader shows its dialog from
		// the looper.
		final Activity downloader = Robolectric.buildActivity(c2ma.android.txtfighter.installer.Downloader.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string("STR_NO_INTERNET_CONNECTION"), shadowOf(dialog).getMessage().toString());
		assertEquals(string("STR_EXIT"), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals(string("STR_RETRY"), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// The server starts only now, so the second fetch, started by RETRY, succeeds and the
		// Downloader moves on to J2MEProxy.
		startServer();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> downloader.isFinishing());
		next(downloader, c2ma.android.txtfighter.installer.J2MEProxy.class);
	}

	@Test
	public void noStorageShowsNoCardWithExitOnly() {
		// With storage reported as unknown, the Downloader shows its dialog during setup, before
		// any fetch, so the test has nothing to wait for.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		Activity downloader = Robolectric.buildActivity(c2ma.android.txtfighter.installer.Downloader.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string("STR_NO_CARD"), shadowOf(dialog).getMessage().toString());
		// RETRY is hidden, which leaves EXIT as the only choice.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper runs briefly so the click's effects reach the Activity before the check.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
		assertTrue(downloader.isFinishing());
	}
}
