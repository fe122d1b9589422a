/*
 * Counts app launches in the private "apprater" preferences and, from the fifth launch on, shows a
 * rate dialog on every launch until the user opens the store page. The launch counter and the
 * "dontshowagain" flag are the shared state: app_launched reads and bumps the counter, and
 * showRateDialog's buttons either set the flag or zero the counter.
 */
package amazon.drum.dubstep;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import dubstep.music.creater.R;

// Asks the user to rate the app once it has been launched often enough.
public class AppRater {
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // The count is raised and committed before the check, so a stored 4 becomes 5 and this
        // launch prompts. A dialog closed without a button keeps the count, so the next launch
        // prompts again.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).commit();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.plsrate);
        builder.setMessage(R.string.ifyouenjoy);
        builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    // The flag is set only after startActivity returns. When no store app exists
                    // the exception skips it, and the prompt comes back on the next launch.
                    prefs.edit().putBoolean("dontshowagain", true).commit();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.remind, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Zeroing the counter means five more launches before the next prompt.
                prefs.edit().putLong("launch_count", 0).commit();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
