/*
 * Lock screen for a call. It draws its layout as a system-layer overlay through WindowManager and
 * shows the caller from the number extra, a native ad and a four-digit PIN pad. When fingerprint
 * hardware exists, it also listens for a fingerprint at the same time. A correct PIN, a recognised
 * fingerprint or a close_activity intent ends the whole app process, and the overlay goes with it.
 * When no PIN has been saved yet, the overlay is removed and CreatePin opens instead.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.sytatec.calllock.R;

public class PinLock extends Activity {

    public static final String TAG = "PinLockView";
    private static String MY_PREFS_NAME = "PinLock";
    private static String PIN_KEY;

    SharedPreferences prefs;
    private TextView number;

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;

    public View myView; // variable to hold dummy View
    public WindowManager wm; // variable to hold Manager of appearance of your View
    private static String LOG_TAG = "EXAMPLE";
    VideoController mVideoController;
    NativeExpressAdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // These flags let the activity's own window appear above the keyguard, switch the screen
        // on, dismiss a non-secure keyguard and keep the screen on while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The overlay uses the system-error window type with the content behind it dimmed and a
        // translucent pixel format, which places it above ordinary app windows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);

        wm = (WindowManager) getSystemService(WINDOW_SERVICE);// our Manager

        View myView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pin_lock, null);
        // The inflated layout is added straight to WindowManager rather than set as the activity's
        // content, so every view lookup below goes through myView.
        wm.addView(myView, params);
        mAdView = myView.findViewById(R.id.adView);
        // Ad video starts muted, and the video lifecycle callback and the ad listener only write
        // logs.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        mAdView.setVideoOptions(videoOptions);
        mVideoController = mAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(LOG_TAG, "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Check whether the received ad contains a video.
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }

        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the NativeExpressAdView.
        mAdView.loadAd(adRequest);
        number = myView.findViewById(R.id.profile_name);
        String dialing =getIntent().getStringExtra("number");
        // getStringExtra returns null when the extra is missing, and the label then reads null
        // calling..
        number.setText(dialing + " calling..");

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // CreatePin stores the confirmed PIN under the Pattern key of this same PinLock file.
        PIN_KEY = prefs.getString("Pattern", "invalid");

        // "invalid" is the default that means no PIN was ever saved, so the user is sent to
        // CreatePin, with the overlay taken down so that it does not cover that screen.
        if (PIN_KEY.equals("invalid")){

            wm.removeView(myView);
            Toast.makeText(this, "Create New PIN", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(PinLock.this,CreatePin.class));
            finish();
        }

        mPinLockView = myView.findViewById(R.id.pin_lock_view);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView = myView.findViewById(R.id.pin_lock_view);

        mIndicatorDots = myView.findViewById(R.id.indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));

        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);

        // Fingerprint listening starts only when Reprint reports hardware, and the PIN pad stays
        // usable alongside it either way.
        if (Reprint.isHardwarePresent()) {

            startTraditional();
        }
    }

    private PinLockListener mPinLockListener = new PinLockListener() {

        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin Complete");
            // The stored PIN is read again at each completed entry instead of reusing the value
            // read in onCreate.
            PIN_KEY = prefs.getString("Pattern", "invalid");
            if (pin.equals(PIN_KEY))
            {
                Toast.makeText(PinLock.this, "Success!", Toast.LENGTH_SHORT).show();
                // Ending the process closes the lock screen together with its overlay window,
                // instead of finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
            else
            {
                // A wrong PIN only shows a toast, and the pad stays open for another entry.
                Toast.makeText(PinLock.this, "PIN Incorrect!" , Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin Empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

            Log.d(TAG, "Pin Changed, New Length " + pinLength);

        }


    };


    /**
     * Hands fingerprint checking to Reprint and routes its success and failure callbacks to
     * showSuccess and showError.
     */
    private void startTraditional() {

        Reprint.authenticate(new AuthenticationListener() {
            @Override
            public void onSuccess(int moduleTag) {
                showSuccess();
            }

            @Override
            public void onFailure(AuthenticationFailureReason failureReason,boolean fatal,
                                  CharSequence errorMessage, int moduleTag, int vendorCode) {
                showError(failureReason, fatal, errorMessage, vendorCode);
            }
        });

    }

    private void showSuccess(){

        Log.d("Fingerprint :", "Success");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * A failed fingerprint only shows Try again and writes a log; a fatal failure is also logged
     * but changes nothing else, so the PIN pad remains the way to unlock.
     */
    private void showError(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int vendorCode){

        Log.d("Fingerprint :", "Fail");
        Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
        if (fatal) {
            Log.d("Fingerprint :", "Fatal Error");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // An intent with close_activity set to true ends the process just as a correct PIN does;
        // without that extra the new intent is ignored.
        if (intent.getBooleanExtra("close_activity", false))
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any pause, such as another window taking focus, finishes the activity.
        finish();
    }
}
