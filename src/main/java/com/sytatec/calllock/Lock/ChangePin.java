/*
 * Confirms the current PIN before letting the user set a new one. A four-digit pad compares the
 * entry with the PIN saved under the Pattern key of the PinLock preference file, and on a match it
 * opens CreatePin and closes itself.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.sytatec.calllock.R;

public class ChangePin extends Activity {
    public static final String TAG = "PinLockView";
    private static String MY_PREFS_NAME = "PinLock";
    private static String PIN_KEY;
    SharedPreferences prefs;

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pin);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        mPinLockView = findViewById(R.id.pin_change_pin_lock_view);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView = findViewById(R.id.pin_change_pin_lock_view);

        mIndicatorDots = findViewById(R.id.pin_change_indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);

        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));

        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin Complete");
            // The saved PIN is read again on every completed entry; when none was saved the
            // default is the word invalid, which a four-digit pad entry cannot equal.
            PIN_KEY = prefs.getString("Pattern", "invalid");
            if (pin.equals(PIN_KEY))
            {
                // finish takes this check off the back stack, so leaving CreatePin does not land
                // back here.
                startActivity(new Intent(ChangePin.this,CreatePin.class));
                finish();
            }
            else
            {
                // On a mismatch only a toast appears, and the screen stays open for another try.
                Toast.makeText(ChangePin.this, "PIN Incorrect!" , Toast.LENGTH_SHORT).show();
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        return super.onKeyDown(keyCode,event);
    }

    /**
     * Back closes this screen directly and leaves the stored PIN unchanged.
     */
    @Override
    public void onBackPressed() {
         finish();
    }
}
