/*
 * Robolectric tests that feed touch events straight into PatternView. Creating a pattern needs two
 * equal drawings and then opens the settings screen, and changing one needs the stored pattern
 * first. The call lock kills the process only for the stored pattern or a close request. The
 * lock's views are found among the window manager's added views, since they live in an overlay
 * window.
 */
package com.sytatec.calllock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.Lock.ChangePattern;
import com.sytatec.calllock.Lock.CreatePattern;
import com.sytatec.calllock.Lock.PatternLock;
import com.sytatec.calllock.Lock.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /** Draws through the centres of the given dots, 0-8, with one finger. */
    static void draw(View view, String dots) {
        // The cell size matches PatternView's, so each point lands on a dot's exact centre.
        float cell = view.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '0';
            // The first dot is the finger going down and the last is its lift; a one-dot string
            // sends only a down event and so reports nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event carries the same timestamp; PatternView reads only the action and the
            // coordinates.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (dot % 3 + 0.5f) * cell, (dot / 3 + 0.5f) * cell, 0));
        }
    }

    /** The overlay window that a lock screen added, found by a view it holds. */
    static View overlay(Activity lock, int id) {
        // Scans every view added through the window manager and returns null when none holds the
        // id.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(lock.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    private static String stored() {
        // Reads the same file and key as the pattern screens, with the same "invalid" default for
        // no pattern.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PatternLock", Context.MODE_PRIVATE).getString("Pattern", "invalid");
    }

    static String nextStarted(Activity activity) {
        // Takes the next started activity; it throws a null pointer error when none was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void patternIsCreatedConfirmedAndChanged() {
        CreatePattern create = Robolectric.buildActivity(CreatePattern.class).setup().get();
        View view = create.findViewById(R.id.pattern_view);
        // onKeyDown returns true for back, meaning the press is consumed.
        assertTrue(create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        draw(view, "0124");
        draw(view, "0125");
        assertEquals("You have drawn the wrong Pattern", ShadowToast.getTextOfLatestToast());
        // A mismatch stores nothing, and the next drawing is compared with the first, 0124, not
        // with 0125.
        assertEquals("invalid", stored());
        draw(view, "0124");
        assertEquals("0124", stored());
        assertEquals(SettingActivity.class.getName(), nextStarted(create));
        assertTrue(create.isFinishing());

        ChangePattern change = Robolectric.buildActivity(ChangePattern.class).setup().get();
        draw(change.findViewById(R.id.pattern_view), "048");
        assertEquals("Pattern Incorrect!", ShadowToast.getTextOfLatestToast());
        draw(change.findViewById(R.id.pattern_view), "0124");
        assertEquals(CreatePattern.class.getName(), nextStarted(change));
    }

    @Test
    public void lockOpensOnlyForTheStoredPattern() {
        // Example: with 630 stored, drawing dots 0, 3, 6 gives 036 and is refused, while the
        // reverse order gives 630 and opens the lock, so order counts.
        RuntimeEnvironment.getApplication().getSharedPreferences("PatternLock", Context.MODE_PRIVATE).edit().putString("Pattern", "630").commit();
        ActivityController<PatternLock> controller = Robolectric.buildActivity(PatternLock.class,
                new Intent().putExtra("number", "Alice")).setup();
        View overlay = overlay(controller.get(), R.id.pattern_view);
        assertEquals("Alice calling..", ((TextView) overlay.findViewById(R.id.profile_name)).getText().toString());
        draw(overlay.findViewById(R.id.pattern_view), "036");
        assertEquals("Pattern Incorrect!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        draw(overlay.findViewById(R.id.pattern_view), "630");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The killed flag is cleared so the close request is checked on its own.
        ShadowProcess.clearKilledProcesses();
        controller.newIntent(new Intent().putExtra("close_activity", true));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // onPause calls finish, so the activity then reports that it is finishing.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lockWithoutPatternOpensCreatePattern() {
        PatternLock lock = Robolectric.buildActivity(PatternLock.class).setup().get();
        assertEquals("Create New Pattern", ShadowToast.getTextOfLatestToast());
        assertEquals(CreatePattern.class.getName(), nextStarted(lock));
        // No overlay is left, because the lock removes its view before opening CreatePattern.
        assertNull(overlay(lock, R.id.pattern_view));
    }
}
