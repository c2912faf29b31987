/*
 * Shows the pattern grid and compares each drawing with the pattern saved in the PatternLock
 * preferences. A match opens CreatePattern and closes this screen; any other drawing only shows a
 * toast.
 */
package com.sytatec.calllock.Lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sytatec.calllock.R;

/**
 * Asks for the current pattern and opens CreatePattern to set a new one only on a match.
 */
public class ChangePattern extends Activity {
    private static String MY_PREFS_NAME = "PatternLock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

        ((PatternView) findViewById(R.id.pattern_view)).setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                // With no saved pattern the default "invalid" is compared, and PatternView only
                // reports strings of digits, so no drawing can match then.
                if (pattern.equals(getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("Pattern", "invalid"))) {
                    startActivity(new Intent(ChangePattern.this, CreatePattern.class));
                    finish();
                } else {
                    Toast.makeText(ChangePattern.this, "Pattern Incorrect!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
