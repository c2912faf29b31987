/*
 * Lets the user choose pattern or PIN as the lock mode and opens screens that create or change
 * each. The choice is saved as an int under "lock" in MyPrefs (1 pattern, 2 PIN), and a stored
 * value of "invalid" means that PIN or pattern does not exist yet. Picking a radio button saves
 * the mode and shows either the create or the change row for that mode. onCreate restores the
 * saved mode after installing the listener, so the same logic runs at startup. The screen also
 * loads a native express ad with its video muted.
 */
package com.sytatec.calllock.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.sytatec.calllock.Lock.ChangePattern;
import com.sytatec.calllock.Lock.ChangePin;
import com.sytatec.calllock.Lock.CreatePattern;
import com.sytatec.calllock.Lock.CreatePin;
import com.sytatec.calllock.R;

public class SettingActivity extends Activity {
    RadioGroup lock_mode;
    RadioButton radio_pattern;
    RadioButton radio_pin;
    TextView set_pattern;
    TextView change_pattern;
    TextView set_pin;
    TextView change_pin;
    RelativeLayout lower;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreference;
    public static final String MyPREFS = "MyPrefs";
    SharedPreferences.Editor spEditor;
    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    SharedPreferences prefs;
    Boolean Pinpref;
    Boolean Patpref;
    Boolean Mpref;


    /**
     * These name preference files, not keys inside them.
     */
    private static String LOCK_STATUS="Status";
    private static String MY_PREFS_PIN="PinLock";
    private static String MY_PREFS_PATTERN="PatternLock";

    /**
     * Static, so they hold whatever the latest onCreate read; they are read once there and not
     * refreshed while the screen is open.
     */
    private static String PATTERN_KEY;
    private static String PIN_KEY;
    private static String LOG_TAG = "EXAMPLE";

    NativeExpressAdView mAdView;
    VideoController mVideoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        // Get the ad view, and create a VideoOptions object to configure video
        mAdView = findViewById(R.id.adView);
        // Video ads start with sound off.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        // Set the options on the ad view.
        mAdView.setVideoOptions(videoOptions);

        // The VideoController can be used to get lifecycle events and info about an ad's video
        // asset.
        mVideoController = mAdView.getVideoController();

        // Only logs the end of playback, then defers to the default callback.
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                Log.d(LOG_TAG, "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        // hasVideoContent is checked only once the ad has loaded, when the video controller
        // reflects that ad.
        AdListener adListener = new AdListener() {
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }
        };

        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
        // loading.
        mAdView.setAdListener(adListener);

        // Load an ad into the AdView.
        mAdView.loadAd(new AdRequest.Builder().build());


        // MyPrefs holds the lock mode; the Status file and its editor are opened alongside it.
        sharedPreferences= getSharedPreferences(MyPREFS, Context.MODE_PRIVATE);
        sharedPreference = getSharedPreferences(LOCK_STATUS, Context.MODE_PRIVATE);
        spEditor = sharedPreferences.edit();
        prefEditor=sharedPreference.edit();

        lower = findViewById(R.id.lower_container);
        lock_mode = findViewById(R.id.lock_mode);
        radio_pattern = findViewById(R.id.pattern);
        radio_pin = findViewById(R.id.pin);
        set_pattern= findViewById(R.id.set_pattern);
        change_pattern= findViewById(R.id.change_pattern);
        set_pin= findViewById(R.id.set_pin);
        change_pin= findViewById(R.id.change_pin);

        pref = getSharedPreferences(MY_PREFS_PIN, Context.MODE_PRIVATE);
        prefs = getSharedPreferences(MY_PREFS_PATTERN, Context.MODE_PRIVATE);

        // Both values use the key "Pattern", each in its own file; the default "invalid" marks
        // nothing stored, and every later check compares against that exact string.
        PIN_KEY = pref.getString("Pattern", "invalid");
        PATTERN_KEY = prefs.getString("Pattern", "invalid");

        // Runs after PIN_KEY and PATTERN_KEY are read, since it compares against both.
        checkStates();

        lock_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any selection reveals the container holding the create and change rows.
                lower.setVisibility(View.VISIBLE);
                switch (checkedId) {

                    case R.id.pin :
                        // 2 marks PIN mode; apply saves asynchronously, without blocking the UI
                        // thread.
                        spEditor.putInt("lock",2 );
                        spEditor.apply();

                        // The two ifs are exact complements, so one layout applies: set_pin when
                        // no PIN is stored, change_pin otherwise, with both pattern rows hidden.
                        if(PIN_KEY.equals("invalid")){
                            set_pin.setVisibility(View.VISIBLE);
                            change_pin.setVisibility(View.GONE);
                            set_pattern.setVisibility(View.GONE);
                            change_pattern.setVisibility(View.GONE);
                        }
                        if(!PIN_KEY.equals("invalid")){
                            set_pin.setVisibility(View.GONE);
                            change_pin.setVisibility(View.VISIBLE);
                            set_pattern.setVisibility(View.GONE);
                            change_pattern.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.pattern:
                        // 1 marks pattern mode.
                        spEditor.putInt("lock", 1);
                        spEditor.apply();

                        // Mirrors the PIN case: set_pattern when no pattern is stored,
                        // change_pattern otherwise, with both PIN rows hidden.
                        if(PATTERN_KEY.equals("invalid")){
                            set_pin.setVisibility(View.GONE);
                            change_pin.setVisibility(View.GONE);
                            set_pattern.setVisibility(View.VISIBLE);
                            change_pattern.setVisibility(View.GONE);
                        }
                        if(!PATTERN_KEY.equals("invalid")){
                            set_pin.setVisibility(View.GONE);
                            change_pin.setVisibility(View.GONE);
                            set_pattern.setVisibility(View.GONE);
                            change_pattern.setVisibility(View.VISIBLE);
                        }
                        break;

                }
            }
        });

        // 0 is the default when no mode was saved; it checks neither button, so the listener does
        // not fire and the rows keep what checkStates set.
        int value = sharedPreferences.getInt("lock", 0);


        // setChecked fires the listener installed above, which writes back the same value and sets
        // the rows; for example, stored 1 with a pattern saved leaves only change_pattern visible.
        if (value == 1)
            radio_pattern.setChecked(true);
        else if(value == 2)
            radio_pin.setChecked(true);
    }

    /**
     * Sets the rows before any saved mode is restored. The PIN checks run last and overwrite the
     * pattern ones, so the outcome turns on PIN_KEY: with none stored only set_pin shows,
     * otherwise only change_pin.
     */
    private void checkStates(){

        if (lock_mode.getCheckedRadioButtonId() == -1) {
            lower.setVisibility(View.VISIBLE);
        }
        else{
            lower.setVisibility(View.VISIBLE);
        }

        if(PATTERN_KEY.equals("invalid")){
            set_pin.setVisibility(View.GONE);
            change_pin.setVisibility(View.GONE);
            set_pattern.setVisibility(View.VISIBLE);
            change_pattern.setVisibility(View.GONE);
        }
        if(!PATTERN_KEY.equals("invalid")){
            set_pin.setVisibility(View.GONE);
            change_pin.setVisibility(View.GONE);
            set_pattern.setVisibility(View.GONE);
            change_pattern.setVisibility(View.VISIBLE);
        }

        if(PIN_KEY.equals("invalid")){
            set_pin.setVisibility(View.VISIBLE);
            change_pin.setVisibility(View.GONE);
            set_pattern.setVisibility(View.GONE);
            change_pattern.setVisibility(View.GONE);
        }
        if(!PIN_KEY.equals("invalid")){
            set_pin.setVisibility(View.GONE);
            change_pin.setVisibility(View.VISIBLE);
            set_pattern.setVisibility(View.GONE);
            change_pattern.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Each of these four handlers opens the matching create or change screen and finishes this
     * one, so onCreate runs again and re-reads the stored values the next time this screen opens.
     */
    public void sPin (View v){
        startActivity(new Intent(SettingActivity.this, CreatePin.class));
        finish();
    }
    public void cPin (View v){
        startActivity(new Intent(SettingActivity.this, ChangePin.class));
        finish();
    }
    public void sPat (View v){
        startActivity(new Intent(SettingActivity.this, CreatePattern.class));
        finish();
    }
    public void cPat (View v){
        startActivity(new Intent(SettingActivity.this, ChangePattern.class));
        finish();
    }
}
