/*
 * Checks StorageManager.finalBlocked for one unsaved number, one saved and blocked number and one
 * saved number, under each mix of the three lock switches. The contacts come from Contacts.add,
 * and the blocked entry is set once for all cases.
 */
package com.sytatec.calllock;

import android.content.Context;

import com.sytatec.calllock.Helper.App;
import com.sytatec.calllock.Helper.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final StorageManager sm = App.getInstance().getStorageManager();

    /** Whether 999 (not saved), 111 (saved, blocked) and 222 (saved) are locked with these switches. */
    private String locked(boolean all, boolean unknown, boolean saved) {
        app.getSharedPreferences(StorageManager.MyPREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(StorageManager.AllConPREFS, all)
                .putBoolean(StorageManager.AllUnknownPREFS, unknown)
                .putBoolean(StorageManager.AllSavedPREFS, saved).commit();
        // Commits the switches, then joins the three answers in the order 999, 111, 222;
        // locked(false, true, false) gives truetruefalse, because the unsaved 999 and the blocked
        // 111 lock and the saved 222 does not.
        return "" + sm.finalBlocked(app, "999") + sm.finalBlocked(app, "111") + sm.finalBlocked(app, "222");
    }

    @Test
    public void finalBlockedFollowsTheSwitchesThenTheBlockedList() {
        Contacts.add("Alice", "111", "Bob", "222");
        // 111 is blocked, so the middle answer is true in every case.
        sm.updateBlockedList("111", true);
        assertEquals("truetruetrue", locked(true, false, false));
        assertEquals("truetruetrue", locked(false, true, true));
        assertEquals("truetruefalse", locked(false, true, false));
        assertEquals("falsetruetrue", locked(false, false, true));
        assertEquals("falsetruefalse", locked(false, false, false));
    }
}
