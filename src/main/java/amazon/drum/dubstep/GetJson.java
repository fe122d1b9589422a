/*
 * Fetches a JSON list of promoted apps on a background thread and stores it in the shared static
 * Main.apps. It then builds the exit dialog on the UI thread from the first four entries. Main
 * starts this task from its back-key handler, and the dialog lets the user open an app's link,
 * close the activity or dismiss the dialog. If the list can't be read or parsed, or has fewer than
 * four entries, the activity is finished without a dialog.
 */
package amazon.drum.dubstep;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dubstep.music.creater.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

class GetJson extends AsyncTask {
    /**
     * The activity that started the task, used for posting to the UI thread, inflating the layout,
     * the shared pulse animation, starting link intents and finishing.
     */
    Main context;

    GetJson(Main cont) {
        context = cont;
    }

    // Loads the list of promoted apps and shows it in the exit dialog.
    protected Object doInBackground(Object... params) {
        try {
            // The address comes from the system property exit.json.url and falls back to a
            // built-in default when the property is unset.
            URL url = new URL(System.getProperty("exit.json.url", "https://apps.example/exit.json"));
            URLConnection con = url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ExitPropsBean> type, so Gson
            // builds ExitPropsBean objects rather than untyped maps.
            TypeToken<List<ExitPropsBean>> token = new TypeToken<List<ExitPropsBean>>() {
            };
            // Assigned here on the background thread, then read later on the UI thread and in the
            // click handlers; each back press replaces the list.
            Main.apps = gson.fromJson(reader, token.getType());
            // Gson returns null for an empty stream, and a list of three entries would make get(3)
            // below fail, so both cases become a JsonParseException that is handled like a network
            // error by finishing the activity.
            if (Main.apps == null || Main.apps.size() < 4) {
                throw new JsonParseException("The exit dialog needs four apps");
            }
            // Views may only be touched on the UI thread, so the dialog is built in a runnable
            // posted there.
            context.runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(context.getLayoutInflater().inflate(R.layout.exit_layout, null));
                        // Not cancelable, so back presses and outside taps don't close it; only
                        // the exit and cancel views do.
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        // show() must come before the findViewById calls, because an AlertDialog
                        // installs its content view when it is first shown.
                        dialog.show();
                        LoaderImageView app1Def = (LoaderImageView) dialog.findViewById(R.id.app1);
                        LoaderImageView app2Def = (LoaderImageView) dialog.findViewById(R.id.app2);
                        LoaderImageView app3Def = (LoaderImageView) dialog.findViewById(R.id.app3);
                        LoaderImageView app4Def = (LoaderImageView) dialog.findViewById(R.id.app4);
                        ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
                        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
                        TextView name1 = (TextView) dialog.findViewById(R.id.app1name);
                        TextView name2 = (TextView) dialog.findViewById(R.id.app2name);
                        TextView name3 = (TextView) dialog.findViewById(R.id.app3name);
                        TextView name4 = (TextView) dialog.findViewById(R.id.app4name);
                        name1.setText(Main.apps.get(0).getName());
                        name2.setText(Main.apps.get(1).getName());
                        name3.setText(Main.apps.get(2).getName());
                        name4.setText(Main.apps.get(3).getName());
                        // Each icon gets its entry's image string; this view's setImageDrawable
                        // takes that string as parsed, not a Drawable.
                        app1Def.setImageDrawable(Main.apps.get(0).getImage());
                        app2Def.setImageDrawable(Main.apps.get(1).getImage());
                        app3Def.setImageDrawable(Main.apps.get(2).getImage());
                        app4Def.setImageDrawable(Main.apps.get(3).getImage());
                        // All four icons run the one animation object built in Main.onCreate, so
                        // they pulse in step.
                        app1Def.startAnimation(context.anim);
                        app2Def.startAnimation(context.anim);
                        app3Def.startAnimation(context.anim);
                        app4Def.startAnimation(context.anim);
                        app1Def.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads Main.apps at click time, so the link comes from whatever
                                // list the latest fetch stored.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Main.apps.get(0).getUrl())));
                            }
                        });
                        app2Def.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Main.apps.get(1).getUrl())));
                            }
                        });
                        app3Def.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Main.apps.get(2).getUrl())));
                            }
                        });
                        app4Def.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Main.apps.get(3).getUrl())));
                            }
                        });
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishing here is one of only two ways the activity closes,
                                // since Main's back handler no longer finishes it; the other is a
                                // failed fetch.
                                context.finish();
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // A failure while building the dialog is only logged; the activity stays
                        // open and the dialog may already be showing.
                        e.printStackTrace();
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // With no readable address no dialog can be shown, so back acts as a plain exit.
            context.finish();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            context.finish();
        }
        // The raw AsyncTask needs a return value, but nothing reads it.
        return null;
    }

}
