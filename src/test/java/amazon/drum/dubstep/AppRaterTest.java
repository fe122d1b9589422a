/*
 * Robolectric tests that launch the Main activity repeatedly and check when the rate prompt
 * appears, what its buttons start and whether it returns. Preferences start empty in each test, so
 * launch counts begin at zero.
 */
package amazon.drum.dubstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import dubstep.music.creater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * Holds the most recently built activity, which the tests read started intents from.
     */
    private Main main;

    // Launches the app as often as given and returns the rate prompt that the last launch showed, if any.
    private AlertDialog launch(int times) {
        // Remembered so that a dialog from an earlier call is not taken for a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < times; i++) {
            main = Robolectric.buildActivity(Main.class).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when these launches showed no new dialog or it is already closed. For
        // example, launch(4) on fresh preferences gives null, then launch(1) gives the prompt.
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    private static void click(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idling after the click lets work posted by the button's handler run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateOpensTheStorePageAndThePromptStaysAway() {
        assertNull(launch(4));
        AlertDialog prompt = launch(1);
        assertEquals("Please rate us", shadowOf(prompt).getTitle().toString());
        assertEquals(main.getString(R.string.ifyouenjoy), shadowOf(prompt).getMessage().toString());

        click(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=dubstep.music.creater", store.getDataString());

        // All ten launches stay silent because the flag makes app_launched return early.
        for (int i = 0; i < 10; i++) {
            assertNull(launch(1));
        }
    }

    @Test
    public void rateWithoutAStoreKeepsTheAppAndThePrompt() {
        AlertDialog prompt = launch(5);
        // With activity checking on, the store intent has nothing to resolve to, so starting it
        // throws. The dialog still closes, but no flag is written and the count stays at 5, so the
        // next launch prompts again.
        shadowOf(main.getApplication()).checkActivities(true);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());

        prompt = launch(1);
        assertEquals("Please rate us", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void remindBringsThePromptBackAfterAsManyLaunches() {
        AlertDialog prompt = launch(5);
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        // Remind starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The counter was zeroed, so four launches pass silently and the fifth prompts.
        assertNull(launch(4));
        prompt = launch(1);
        assertEquals("Please rate us", shadowOf(prompt).getTitle().toString());
    }
}
