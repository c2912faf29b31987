/*
 * Shows the caller text and the pattern grid in a system overlay window over a dimmed screen, with
 * window flags that wake the screen and show over the keyguard. A drawing equal to the stored
 * pattern kills the process, and so does a close_activity intent; pausing finishes the activity.
 * With no stored pattern the overlay is removed and CreatePattern opens instead.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sytatec.calllock.R;

/**
 * Lock screen for an incoming call, as PinLock, drawn in a system overlay window. It ends the
 * whole app process once the stored pattern is drawn.
 */
public class PatternLock extends Activity {
    private static String MY_PREFS_NAME = "PatternLock";
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The view is added through WindowManager rather than set as content, so it is its own
        // window, and only myView holds the grid and the caller text.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        View myView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_pattern_lock, null);
        wm.addView(myView, params);

        ((TextView) myView.findViewById(R.id.profile_name)).setText(getIntent().getStringExtra("number") + " calling..");

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The default "invalid" means no pattern was ever saved, since a saved one holds only the
        // digits 0 to 8.
        if (prefs.getString("Pattern", "invalid").equals("invalid")) {
            wm.removeView(myView);
            Toast.makeText(this, "Create New Pattern", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(PatternLock.this, CreatePattern.class));
            finish();
        }

        ((PatternView) myView.findViewById(R.id.pattern_view)).setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                // The stored value is read again on every drawing, so a pattern saved in the
                // meantime is the one checked.
                if (pattern.equals(prefs.getString("Pattern", "invalid"))) {
                    // No removeView is called after a correct drawing; ending the process is what
                    // takes the overlay window away.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    Toast.makeText(PatternLock.this, "Pattern Incorrect!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent with close_activity set to true kills the process, as the call tests
        // expect once a call ends; a false or missing flag leaves the lock open.
        if (intent.getBooleanExtra("close_activity", false)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity finishes whenever it leaves the foreground; the overlay window is not
        // removed here.
        finish();
    }
}
