/*
 * Drives the app's call receiver with phone-state broadcasts under Robolectric and checks what it
 * starts and toasts. A blocked caller gets the lock screen chosen by the lock setting and then a
 * close request when the call ends; with no lock, only toasts appear. Each test first adds one
 * contact and blocks its number.
 */
package com.sytatec.calllock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sytatec.calllock.Helper.App;
import com.sytatec.calllock.Helper.StorageManager;
import com.sytatec.calllock.Lock.PatternLock;
import com.sytatec.calllock.Lock.PinLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls as the phone broadcasts them, through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Contacts.add("Alice", "111");
        // Blocking goes through the shared StorageManager, so the receiver's lookups see it.
        App.getInstance().getStorageManager().updateBlockedList("111", true);
    }

    private void lockMode(int lock) {
        // commit writes synchronously, so the next broadcast reads the mode; the tests expect 2 to
        // open PinLock and 1 to open PatternLock.
        app.getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE).edit().putInt("lock", lock).commit();
    }

    private void state(String state, String number) {
        // Both extras are set for every state, but the receiver reads the number only on ringing.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the method returns.
        shadowOf(app.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Each call takes the oldest started activity not yet taken, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedCallerOpensTheLockOfTheLockMode() {
        lockMode(2);
        state(TelephonyManager.EXTRA_STATE_RINGING, "111");
        Intent lock = nextStarted();
        assertEquals(PinLock.class.getName(), lock.getComponent().getClassName());
        // The number extra is expected to hold the contact's name rather than the dialled number.
        assertEquals("Alice", lock.getStringExtra("number"));
        // Missed: the open lock is told to close.
        state(TelephonyManager.EXTRA_STATE_IDLE, "111");
        assertTrue(nextStarted().getBooleanExtra("close_activity", false));
        assertEquals("111Missed", ShadowToast.getTextOfLatestToast());

        lockMode(1);
        // With the details switch on, the expected extra becomes Unknown instead of the name.
        app.getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE).edit().putBoolean(StorageManager.DetailsPREFS, true).commit();
        state(TelephonyManager.EXTRA_STATE_RINGING, "111");
        lock = nextStarted();
        assertEquals(PatternLock.class.getName(), lock.getComponent().getClassName());
        assertEquals("Unknown", lock.getStringExtra("number"));
        // Returns the receiver to idle, so a later ringing broadcast counts as a change.
        state(TelephonyManager.EXTRA_STATE_IDLE, "111");
    }

    @Test
    public void noLockModeOrAnUnlockedCallerOpensNothing() {
        // No lock mode is saved yet, so even the blocked number starts no activity.
        state(TelephonyManager.EXTRA_STATE_RINGING, "111");
        assertNull(nextStarted());
        state(TelephonyManager.EXTRA_STATE_IDLE, "111");

        lockMode(2);
        state(TelephonyManager.EXTRA_STATE_RINGING, "999");
        assertNull(nextStarted());
        // An unblocked number with a lock mode set only shows a toast.
        assertEquals(" This number is\n   not blocked ", ShadowToast.getTextOfLatestToast());
        state(TelephonyManager.EXTRA_STATE_IDLE, "999");
        assertEquals("999 Missed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeredAndOutgoingCallsReachTheirCallbacks() {
        state(TelephonyManager.EXTRA_STATE_RINGING, "999");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "999");
        state(TelephonyManager.EXTRA_STATE_IDLE, "999");
        assertEquals(" Incoming Ended", ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "111"));
        // A null number leaves the number recorded by the outgoing broadcast in place, since only
        // ringing reads the incoming number.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(" Dialed", ShadowToast.getTextOfLatestToast());
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(" Outgoing Ended", ShadowToast.getTextOfLatestToast());
    }
}
