/*
 * Collects a pattern in two drawings from the shared grid, keeping the first in firstPattern, and
 * saves it only when the two agree before opening SettingActivity. A mismatch keeps firstPattern,
 * so every later try is compared with that first drawing rather than starting over.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.R;

/**
 * Two-step pattern setup, as CreatePin: the second drawing must repeat the first before it is
 * saved under "Pattern" in the "PatternLock" preferences.
 */
public class CreatePattern extends Activity {
    private static String MY_PREFS_NAME = "PatternLock";
    /**
     * Null until the first drawing and never cleared afterwards, so it lasts as long as this
     * activity instance.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        ((PatternView) findViewById(R.id.pattern_view)).setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                if (firstPattern == null) {
                    firstPattern = pattern;
                    Toast.makeText(CreatePattern.this, "Re Draw Pattern", Toast.LENGTH_SHORT).show();
                } else if (pattern.equals(firstPattern)) {
                    Toast.makeText(getApplicationContext(), "Pattern Created Successfully!", Toast.LENGTH_SHORT).show();
                    // commit writes synchronously, so the pattern is stored before SettingActivity
                    // opens and this screen finishes.
                    getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().putString("Pattern", pattern).commit();
                    startActivity(new Intent(CreatePattern.this, SettingActivity.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "You have drawn the wrong Pattern", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back is swallowed so setup cannot be left half done.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
