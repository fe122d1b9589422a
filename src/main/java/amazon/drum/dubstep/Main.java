/*
 * Runs a sound pad in which each of twelve buttons plays its own raw sound through a fresh
 * MediaPlayer that releases itself when done. A tap counter shared by all buttons calls the
 * interstitial hook on every sixtieth tap. On creation the activity also builds the looping pulse
 * animation used by the exit dialog and loads a full-screen video ad that is shown a second later.
 * Back presses run GetJson instead of closing, so leaving goes through the exit dialog or a failed
 * fetch.
 */
package amazon.drum.dubstep;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.appnext.ads.fullscreen.FullScreenVideo;

import dubstep.music.creater.R;

import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {
    Dialog dialog;
    /**
     * Holds only the most recent player; earlier players stay reachable only through their
     * completion listeners, which release them.
     */
    MediaPlayer ses;
    public boolean isAdShowing;
    /**
     * Shared with GetJson, which replaces it from a background thread; it starts empty, so reads
     * before the first fetch see no entries.
     */
    static List<ExitPropsBean> apps = new ArrayList<>();
    /**
     * Built in onCreate and reused by GetJson for the exit dialog's icons, so it must exist before
     * back is pressed.
     */
    public Animation anim;

    /**
     * Counts taps across all twelve buttons together, not per button.
     */
    int count = 0;


    public void displayInterstitial() {
        crazyads();
    }

    public void crazyads() {
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);

        // Scales from full size to 90% around the view's centre, using pivots of 0.5 relative to
        // the view itself.
        anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        // Infinite repeat in REVERSE mode makes each 300 ms shrink follow with a 300 ms grow,
        // giving a 600 ms pulse that never stops.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        AppRater.app_launched(this);

        // Loading begins now, and showAd is posted to run on this thread 1000 ms later.
        final FullScreenVideo fullscreen_ad = new FullScreenVideo(this, "YOUR_PLACEMENT_ID");
        fullscreen_ad.loadAd();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fullscreen_ad.showAd();
            }
        }, 1000);

        ((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                count++;
                // For example, taps 60, 120 and 180 on any mix of buttons call showInterstitial,
                // while taps 1 to 59 only play sound.
                if (count % 60 == 0) showInterstitial();
                // A new player on each tap lets sounds overlap; the previous player isn't stopped
                // and keeps playing until it completes.
                ses = MediaPlayer.create(Main.this, R.raw.s1);
                ses.start();
                // Must come after ses is assigned, because releaseWhenFinished reads the field
                // rather than taking a parameter.
                releaseWhenFinished();
            }
        });

        ((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg1) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s2);
                ses.start();
                releaseWhenFinished();
            }
        });

        ((Button) findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg2) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s3);
                ses.start();
                releaseWhenFinished();
            }
        });

        ((Button) findViewById(R.id.button4)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg3) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s4);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button5)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg4) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s5);
                ses.start();
                releaseWhenFinished();
            }
        });

        ((Button) findViewById(R.id.button6)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg5) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s6);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button7)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg6) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s7);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button8)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg7) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s8);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button9)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg8) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s9);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button10)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg9) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s10);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button11)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg10) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s11);
                ses.start();
                releaseWhenFinished();
            }
        });
        ((Button) findViewById(R.id.button12)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg11) {
                count++;
                if (count % 60 == 0) showInterstitial();
                ses = MediaPlayer.create(Main.this, R.raw.s12);
                ses.start();
                releaseWhenFinished();
            }
        });
    }

    /**
     * Routes the sixtieth-tap hook to crazyads, the same target displayInterstitial uses.
     */
    public void showInterstitial() {
        crazyads();
    }

    // Releases the player once its sound has finished.
    public void releaseWhenFinished() {
        // The listener receives its own player as mp, so it releases the right one even after ses
        // points to a newer player.
        ses.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        ses.start();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: each back press starts a fresh fetch and dialog, and the
        // activity closes from the dialog's exit view or when the fetch fails.
        new GetJson(this).execute();
    }


}
