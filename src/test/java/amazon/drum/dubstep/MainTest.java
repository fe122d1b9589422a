/*
 * Robolectric tests of Main's twelve sound pads. After launch the pads show numbered 1 to 12 with
 * no prompt, and each click plays the matching raw sound with a player that is released when the
 * clip ends. PADS and SOUNDS are parallel arrays, so index i pairs a button with the sound it
 * should play.
 */
package amazon.drum.dubstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;

import dubstep.music.creater.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    static final int[] PADS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
            R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12};
    static final int[] SOUNDS = {R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6,
            R.raw.s7, R.raw.s8, R.raw.s9, R.raw.s10, R.raw.s11, R.raw.s12};

    @Test
    public void launchShowsTwelvePads() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Two seconds of posted main-looper work run here, so any delayed dialog would appear
        // before the null check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        for (int i = 0; i < PADS.length; i++) {
            Button pad = (Button) main.findViewById(PADS[i]);
            assertTrue(pad.isShown());
            assertEquals(String.valueOf(i + 1), pad.getText().toString());
        }
        // One launch is below AppRater's five-launch threshold, so no dialog is expected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachPadPlaysItsOwnSoundAndReleasesThePlayer() {
        // Every data source reports a 100 ms clip with zero preparation delay. Without media info
        // the shadow player cannot prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        for (int i = 0; i < PADS.length; i++) {
            main.findViewById(PADS[i]).performClick();
            // Read after the click, so this is the player created for this pad, not the previous
            // one.
            MediaPlayer player = main.ses;
            assertEquals(SOUNDS[i], shadowOf(player).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

            // Advancing 200 ms, past the 100 ms duration, completes the clip. END shows the player
            // was released, not merely finished playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
