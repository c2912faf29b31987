/*
 * Robolectric tests of the main screen. The launcher intent must resolve to ScrollingActivity,
 * whose two handlers open the settings and permissions screens. The switches must change
 * StorageManager's answers and come back on a new instance. The contact list must fill only once
 * the contacts permission is granted and a resume follows, and ticking must reach the blocked
 * list.
 */
package com.sytatec.calllock;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sytatec.calllock.Activities.PerActivity;
import com.sytatec.calllock.Activities.SettingActivity;
import com.sytatec.calllock.Helper.App;
import com.sytatec.calllock.Helper.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StorageManager sm = App.getInstance().getStorageManager();

    private ScrollingActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so onResume has already built the contact list.
        return Robolectric.buildActivity(ScrollingActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensTheMainScreenAndItsLabelsOpenTheOtherScreens() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ScrollingActivity.class.getName(), launch.getComponent().getClassName());
        ScrollingActivity main = start();

        // The handlers do not use their view argument, so passing null works.
        main.settings(null);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.permissions(null);
        assertEquals(PerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesAreSavedForStorageManagerAndShownAgain() {
        ScrollingActivity main = start();
        // The test expects a number outside the contacts to be unblocked before any switch is set.
        assertFalse(sm.finalBlocked(app, "555"));
        ((CheckBox) main.findViewById(R.id.all_contacts)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.details)).setChecked(true);

        assertTrue(sm.finalBlocked(app, "555"));
        assertTrue(sm.detailsHidden(app, "555"));
        // A second instance reads the saved value back into its box.
        assertTrue(((CheckBox) start().findViewById(R.id.all_contacts)).isChecked());
    }

    @Test
    public void contactsAreListedOnceGrantedAndTickedIntoTheBlockedList() {
        Contacts.add("Bob", "222", "Alice", "111");
        ActivityController<ScrollingActivity> controller = Robolectric.buildActivity(ScrollingActivity.class).setup();
        LinearLayout list = controller.get().findViewById(R.id.contact_list);
        // Without the contacts permission, onResume returns before adding any box.
        assertEquals(0, list.getChildCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Back from the permissions screen the list is read again.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, list.getChildCount());
        // Index 0 is expected to hold the pair added second.
        CheckBox alice = (CheckBox) list.getChildAt(0);
        assertEquals("Alice\n111", alice.getText().toString());

        alice.setChecked(true);
        assertTrue(sm.isBlocked("111"));
        controller.pause().stop().restart().start().resume();
        // The tick is read back from the blocked list after the resume rebuilds every box.
        assertTrue(((CheckBox) list.getChildAt(0)).isChecked());
        ((CheckBox) list.getChildAt(0)).setChecked(false);
        assertFalse(sm.isBlocked("111"));
    }
}
