/*
 * Robolectric tests for the dialog that pressing back in Main shows: four promoted apps with
 * names, pictures loaded through LoaderImageView, and store links. Each test starts ExitServer on
 * a free loopback port and points the "exit.json.url" system property at its list; tearDown stops
 * the server and clears the property. Background fetches run on AsyncTask's serial executor, so
 * finishBackgroundWork queues a marker task behind them, then idles the main looper to deliver
 * their results.
 */
package amazon.drum.dubstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dubstep.music.creater.R;

import exitserver.ExitServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    /**
     * NAMES, URLS, APPS and APP_NAMES are parallel arrays: index i holds the expected name, link,
     * picture view and name view of the i-th app.
     */
    static final String[] NAMES = {"Piano Tiles Pad", "Guitar Chords", "Beat Maker", "DJ Mixer"};
    static final String[] URLS = {"market://details?id=example.piano.pad", "market://details?id=example.guitar.chords",
            "market://details?id=example.beat.maker", "market://details?id=example.dj.mixer"};
    static final int[] APPS = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
    static final int[] APP_NAMES = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name};

    private HttpServer server;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so tests do not clash over a fixed one.
        server = ExitServer.start(0);
        System.setProperty("exit.json.url", ExitServer.address(server) + "/exit.json");
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps this URL from leaking into other test classes in the same
        // JVM.
        System.clearProperty("exit.json.url");
    }

    // Waits until the background tasks queued so far have run, then runs what they handed to the UI thread.
    private static void finishBackgroundWork() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this runnable runs only after every task
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // The test fails instead of hanging if the queue does not drain within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog pressBack() throws InterruptedException {
        main.onBackPressed();
        finishBackgroundWork(); // the list, then the dialog
        finishBackgroundWork(); // the four pictures
        // This is null when no dialog has been shown in the current test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backShowsTheFourAppsAndEachOpensItsPage() throws Exception {
        AlertDialog dialog = pressBack();
        assertTrue(dialog.isShowing());

        for (int i = 0; i < 4; i++) {
            assertEquals(NAMES[i], ((TextView) dialog.findViewById(APP_NAMES[i])).getText().toString());
            LoaderImageView app = (LoaderImageView) dialog.findViewById(APPS[i]);
            // A non-null drawable shows that this app's picture download and decode succeeded.
            assertNotNull(app.getDrawable());

            app.performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(URLS[i], page.getDataString());
        }
    }

    @Test
    public void exitFinishesAndCancelOnlyClosesTheDialog() throws Exception {
        AlertDialog dialog = pressBack();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel leaves the activity running, so back can be pressed a second time.
        assertFalse(main.isFinishing());

        dialog = pressBack();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreachableServerShowsNoDialogAndBackExits() throws Exception {
        // Stopping the server first makes the list fetch fail, and then back should simply finish
        // the activity.
        server.stop(0);
        assertNull(pressBack());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aListThatIsNotFourAppsShowsNoDialogAndBackExits() throws Exception {
        File list = File.createTempFile("exit", ".json");
        list.deleteOnExit();
        // A file: URL serves each body directly, without the HTTP server.
        System.setProperty("exit.json.url", list.toURI().toString());
        // The bodies are an empty file, a one-entry array and a non-JSON page. Each must give no
        // dialog and a finishing activity.
        for (String body : new String[] {"", "[{\"name\":\"Only one\"}]", "<html>Sign in to Wi-Fi</html>"}) {
            Files.write(list.toPath(), body.getBytes("UTF-8"));
            // A fresh activity is built per body, because the previous one is already finishing.
            main = Robolectric.buildActivity(Main.class).setup().get();
            assertNull(body, pressBack());
            assertTrue(body, main.isFinishing());
        }
    }

    @Test
    public void brokenImageLeavesItsViewEmpty() throws Exception {
        AlertDialog dialog = pressBack();
        LoaderImageView app = (LoaderImageView) dialog.findViewById(R.id.app1);
        // First clears the picture loaded from the list; the cast picks ImageView's Drawable
        // overload, not the URL one.
        app.setImageDrawable((Drawable) null);
        // If the server has no such file it answers 404. Then openStream throws, the task returns
        // null and the view stays empty.
        app.setImageDrawable(ExitServer.address(server) + "/missing.png");
        finishBackgroundWork();
        assertNull(app.getDrawable());
    }
}
