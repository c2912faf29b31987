/*
 * Robolectric tests of the permissions screen. Granted rows show at half opacity, a grant marks
 * its row Allowed and unclickable, and a denial with a rationale offers a dialog that asks again.
 * A final denial shows a toast, the overlay page reopens until overlays are allowed, and the
 * autostart row appears for one manufacturer only. Answers are simulated by granting in the shadow
 * application and calling onRequestPermissionsResult directly.
 */
package com.sytatec.calllock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sytatec.calllock.Activities.PerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the last permission request as the system would. */
    private void answer(PerActivity screen, int result) {
        // Uses the latest request the screen made, so a row must have been clicked first.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting before the callback makes later permission checks agree with the result
            // passed in.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // Only one result is sent, so each request is assumed to ask for a single permission.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void grantedRowsAreDimmedAndAGrantMarksTheRowAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PerActivity screen = Robolectric.buildActivity(PerActivity.class).setup().get();
        // The contacts row reads 0.5 because its permission was granted before the screen was
        // built; the phone row stays at 1.
        assertEquals(0.5f, screen.findViewById(R.id.contacts).getAlpha(), 0);
        assertEquals(1f, screen.findViewById(R.id.phone).getAlpha(), 0);

        screen.findViewById(R.id.phones).performClick();
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals("Allowed", text(screen, R.id.phones));
        assertFalse(screen.findViewById(R.id.phones).isClickable());
        assertEquals(0.5f, screen.findViewById(R.id.phone).getAlpha(), 0);
    }

    @Test
    public void aDenialAsksAgainFromTheDialogUntilNeverAskAgain() {
        PerActivity screen = Robolectric.buildActivity(PerActivity.class).setup().get();
        screen.findViewById(R.id.contactss).performClick();
        // The rationale flag is set before the denial, so the screen is expected to show its
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        answer(screen, PackageManager.PERMISSION_DENIED);

        ShadowActivity.PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click handler run before the new request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the positive button asked again.
        assertNotSame(first, shadowOf(screen).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag off, the denial counts as never ask again, and the row stays at
        // Allow.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertEquals("Allow", text(screen, R.id.contactss));
    }

    @Test
    public void overlayPageReopensUntilGranted() {
        PerActivity screen = Robolectric.buildActivity(PerActivity.class).setup().get();
        screen.findViewById(R.id.overlays).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        // The settings page is opened for this package through its package URI.
        assertEquals("package:com.sytatec.calllock", page.getDataString());

        // A cancelled result while overlays are still refused is expected to open the page again.
        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        // Once overlays are allowed, the same result marks the row Allowed instead.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("Allowed", text(screen, R.id.overlays));
    }

    @Test
    public void autostartIsOfferedOnXiaomiOnly() {
        PerActivity screen = Robolectric.buildActivity(PerActivity.class).setup().get();
        // On the default build the autostart row is hidden and its label only shows a toast.
        assertEquals(View.GONE, screen.findViewById(R.id.launch).getVisibility());
        screen.findViewById(R.id.launchs).performClick();
        assertEquals("Permission Not needed", ShadowToast.getTextOfLatestToast());

        // The manufacturer is set before a new screen is built, since the row's visibility is
        // decided as the screen is created.
        ShadowBuild.setManufacturer("Xiaomi");
        screen = Robolectric.buildActivity(PerActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.launch).getVisibility());
        screen.findViewById(R.id.launchs).performClick();
        // The label then opens an activity in the manufacturer's security app package.
        assertEquals("com.miui.securitycenter", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }
}
