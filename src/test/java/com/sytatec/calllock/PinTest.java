/*
 * Robolectric tests that drive the PIN screens through their views: settings saves the lock mode
 * and launches the PIN and pattern editors, CreatePin and ChangePin store and replace the PIN, and
 * PinLock opens for that PIN, a fingerprint or a close intent. The tests share state through
 * shared preferences, where storePin puts the PIN where CreatePin saves it. An opened lock shows
 * as a recorded kill of the process, which killed reads.
 */
package com.sytatec.calllock;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.Reprint;
import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.Helper.StorageManager;
import com.sytatec.calllock.Lock.ChangePattern;
import com.sytatec.calllock.Lock.ChangePin;
import com.sytatec.calllock.Lock.CreatePattern;
import com.sytatec.calllock.Lock.CreatePin;
import com.sytatec.calllock.Lock.PinLock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Preferences opened through this application are the files that the activities under test
     * read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noSensor() {
        // hardwarePresent is static, so a value one test sets could reach the next test unless it
        // is reset here.
        Reprint.hardwarePresent = false;
    }

    /** Presses the keypad's keys for each digit. */
    private static void enter(View keypad, String pin) {
        // For each digit, clicks the key whose label equals it, so "12" clicks 1 then 2; a
        // character with no key clicks nothing, and the casts need every keypad child to be a
        // Button.
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < ((ViewGroup) keypad).getChildCount(); i++) {
                Button key = (Button) ((ViewGroup) keypad).getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    private void storePin(String pin) {
        // commit writes at once, so an activity built on the next line already finds the PIN.
        app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).edit().putString("Pattern", pin).commit();
    }

    private static boolean killed() {
        // Robolectric records Process.killProcess instead of ending the run, so a kill of the
        // test's own pid can be asserted.
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    @Test
    public void settingsSaveTheLockModeAndOfferToSetOrChangeItsSecret() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RadioButton) settings.findViewById(R.id.pattern)).setChecked(true);
        // Checking the radio button alone saves the mode, 1 for pattern and 2 for PIN, and the
        // default 0 makes a missing value fail.
        assertEquals(1, app.getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE).getInt("lock", 0));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_pattern).getVisibility());

        storePin("1234");
        ((RadioButton) settings.findViewById(R.id.pin)).setChecked(true);
        assertEquals(2, app.getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE).getInt("lock", 0));
        // The PIN is read when the screen opens: opened again, it checks PIN and offers a change.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.pin)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_pin).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.set_pin).getVisibility());

        // The two arrays pair each label by index with the screen its click must start, so they
        // must keep the same length and order.
        int[] labels = {R.id.set_pattern, R.id.change_pattern, R.id.set_pin, R.id.change_pin};
        Class<?>[] screens = {CreatePattern.class, ChangePattern.class, CreatePin.class, ChangePin.class};
        for (int i = 0; i < labels.length; i++) {
            // performClick runs the listener even on a GONE view, so the set_pin label, hidden for
            // a stored PIN, is tested too.
            settings.findViewById(labels[i]).performClick();
            assertEquals(screens[i].getName(), PatternTest.nextStarted(settings));
        }
    }

    @Test
    public void pinIsCreatedOnlyWhenConfirmedThenChanged() {
        CreatePin create = Robolectric.buildActivity(CreatePin.class).setup().get();
        // true means CreatePin handles Back itself.
        assertTrue(create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        enter(create.findViewById(R.id.change_pin_lock_view), "1234");
        assertEquals(View.VISIBLE, create.findViewById(R.id.confirmPin).getVisibility());
        enter(create.findViewById(R.id.change_confirm_pin_lock_view), "9999");
        // A confirmation unlike the first PIN only toasts; the "invalid" default read next proves
        // that nothing was stored.
        assertEquals("You have Enter the wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("invalid", app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).getString("Pattern", "invalid"));
        // The confirm keypad takes another try because the keypad empties itself after each
        // complete PIN.
        enter(create.findViewById(R.id.change_confirm_pin_lock_view), "1234");
        assertEquals("1234", app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).getString("Pattern", "invalid"));
        assertEquals(SettingActivity.class.getName(), PatternTest.nextStarted(create));

        // ChangePin checks against the 1234 saved above; the right PIN opens CreatePin for a new
        // one.
        ChangePin change = Robolectric.buildActivity(ChangePin.class).setup().get();
        enter(change.findViewById(R.id.pin_change_pin_lock_view), "0000");
        assertEquals("PIN Incorrect!", ShadowToast.getTextOfLatestToast());
        enter(change.findViewById(R.id.pin_change_pin_lock_view), "1234");
        assertEquals(CreatePin.class.getName(), PatternTest.nextStarted(change));
    }

    @Test
    public void lockOpensForTheStoredPinOnly() {
        storePin("1234");
        // The number extra fills the heading as its value followed by " calling.."; the PIN is
        // stored first because PinLock without one opens CreatePin, as the next test shows.
        PinLock lock = Robolectric.buildActivity(PinLock.class, new Intent().putExtra("number", "Alice")).setup().get();
        View overlay = PatternTest.overlay(lock, R.id.pin_lock_view);
        assertEquals("Alice calling..", ((TextView) overlay.findViewById(R.id.profile_name)).getText().toString());
        enter(overlay.findViewById(R.id.pin_lock_view), "4321");
        assertEquals("PIN Incorrect!", ShadowToast.getTextOfLatestToast());
        assertFalse(killed());
        enter(overlay.findViewById(R.id.pin_lock_view), "1234");
        assertTrue(killed());
    }

    @Test
    public void lockWithoutPinOpensCreatePin() {
        PinLock lock = Robolectric.buildActivity(PinLock.class).setup().get();
        assertEquals(CreatePin.class.getName(), PatternTest.nextStarted(lock));
        assertTrue(lock.isFinishing());
        assertNull(PatternTest.overlay(lock, R.id.pin_lock_view));
    }

    @Test
    public void fingerprintOpensTheLockWhenASensorIsPresent() {
        storePin("1234");
        // Set before setup, since PinLock gives its listener to Reprint.authenticate while
        // starting; the test then plays the sensor through that listener.
        Reprint.hardwarePresent = true;
        Robolectric.buildActivity(PinLock.class).setup();
        Reprint.listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false, "", 0, 0);
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(killed());
        Reprint.listener.onSuccess(0);
        assertTrue(killed());
    }

    @Test
    public void missedCallClosesTheLockAndPauseFinishesIt() {
        storePin("1234");
        ActivityController<PinLock> controller = Robolectric.buildActivity(PinLock.class).setup();
        controller.newIntent(new Intent().putExtra("close_activity", false));
        assertFalse(killed());
        controller.newIntent(new Intent().putExtra("close_activity", true));
        assertTrue(killed());
        // The activity is still alive after the kill because Robolectric only records it, so
        // pausing can still finish it.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
