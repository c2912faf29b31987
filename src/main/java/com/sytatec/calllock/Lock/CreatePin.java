/*
 * Sets a new four-digit PIN in two steps. The first pad records the entry in PIN_KEY, hides the
 * enter container and shows the confirm container. The confirm pad compares its entry with
 * PIN_KEY, and on a match saves it under the Pattern key of the PinLock preference file, which
 * PinLock and ChangePin read, and then opens SettingActivity. Back key presses are swallowed, so
 * Back cannot leave the screen before a PIN is confirmed.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.R;

public class CreatePin extends Activity {
    public static final String TAG = "PinLockView";
    private static String MY_PREFS_NAME = "PinLock";
    /**
     * Static, so the first-step PIN lives on the class rather than on an activity instance; it
     * holds the first pad's entry until the confirm pad checks it.
     */
    private static String PIN_KEY;

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;

    private  PinLockView mPinLockViewConfirm;
    private  IndicatorDots mIndicatorDotsConfirm;
    private FrameLayout confirmPinContainer;
    private FrameLayout enterPinContainer;
    private  SharedPreferences   prefs;
    private  SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);
        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        enterPinContainer = findViewById(R.id.enterPin);
        confirmPinContainer = findViewById(R.id.confirmPin);

        mPinLockView = findViewById(R.id.change_pin_lock_view);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView = findViewById(R.id.change_pin_lock_view);

        mIndicatorDots = findViewById(R.id.change_indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));

        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);

        // The confirm pad then gets mPinLockListenerConfirm below, which compares its entry rather
        // than recording it.
        mPinLockViewConfirm = findViewById(R.id.change_confirm_pin_lock_view);
        mPinLockViewConfirm.setPinLockListener(mPinLockListener);

        mPinLockViewConfirm = findViewById(R.id.change_confirm_pin_lock_view);

        mIndicatorDotsConfirm = findViewById(R.id.change_confirm_indicator_dots);
        mPinLockViewConfirm.attachIndicatorDots(mIndicatorDotsConfirm);
        mPinLockViewConfirm.setPinLockListener(mPinLockListenerConfirm);

        mPinLockViewConfirm.setPinLength(4);
        mPinLockViewConfirm.setTextColor(ContextCompat.getColor(this, R.color.white));

        mIndicatorDotsConfirm.setIndicatorType(IndicatorDots.IndicatorType.FILL);

    }

    private PinLockListener mPinLockListener = new PinLockListener()
    {
        @Override
        public void onComplete(String pin)
        {
            Log.d(TAG, "Pin Complete");

            // Any four digits are accepted at this step; the check happens only on the confirm
            // pad.
            PIN_KEY = pin;
            enterPinContainer.setVisibility(View.GONE);
            confirmPinContainer.setVisibility(View.VISIBLE);
            Toast.makeText(CreatePin.this, "Re Enter PIN", Toast.LENGTH_SHORT).show();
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
    private PinLockListener mPinLockListenerConfirm = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin Complete");

            // Example: 1234 on the first pad and then 1243 here gives the wrong-PIN toast and
            // keeps the confirm pad shown; PIN_KEY still holds 1234, so entering 1234 again
            // succeeds.
            if (pin.equals(PIN_KEY))
            {
                Toast.makeText(getApplicationContext(), "PIN Created Successfully!", Toast.LENGTH_SHORT).show();
                editor.putString("Pattern", pin);
                // commit writes synchronously, so the new PIN is stored before SettingActivity
                // starts and before any lock screen reads it.
                editor.commit();
                Intent intent = new Intent(CreatePin.this,SettingActivity.class);
                startActivity(intent);
                // Finishing here means Back from SettingActivity does not return to PIN creation.
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), "You have Enter the wrong PIN", Toast.LENGTH_SHORT).show();            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin Empty");
            Toast.makeText(CreatePin.this, "Pin is Empty", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin Changed, New Length " + pinLength);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the Back key, so it never reaches the default handling that
        // would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return  true;
        }
        return  super.onKeyDown(keyCode,event);
    }
}
