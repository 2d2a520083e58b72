/*
 * Checks the permission flow run by PermissionHostActivity, which asks for two permissions while
 * starting and records each outcome by appending to its outcome string. A system result counts
 * only under REQUEST_CODE. A refusal shows a prompt offering the app's settings page, and every
 * return from settings appends a fresh check of the current grants. Permissions that are already
 * granted answer at once, with no system request.
 */
package com.brimelor.community.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.brimelor.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * One entry for each of the two requested permissions, in the order asked.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the lifecycle, so the host has already made its request by the time this returns.
     */
    private PermissionHostActivity start() {
        return Robolectric.buildActivity(PermissionHostActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionsCallTheListener() {
        PermissionHostActivity activity = start();

        // the system request is made for what is missing, under the caller's code
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHostActivity.REQUEST_CODE, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // Nothing is recorded until the system answers.
        assertEquals("", activity.outcome);

        // a result under another request code is not ours
        activity.onRequestPermissionsResult(99, request.requestedPermissions, GRANTED);
        assertEquals("", activity.outcome);

        activity.onRequestPermissionsResult(PermissionHostActivity.REQUEST_CODE, request.requestedPermissions, GRANTED);
        assertEquals("granted;", activity.outcome);

        // once granted, a new request answers at once without asking the system
        shadowOf(app).grantPermissions(PermissionHostActivity.PERMISSIONS);
        PermissionHostActivity again = start();
        // The listener fired during setup, with no result delivered.
        assertEquals("granted;", again.outcome);
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void anInterruptedRequestGrantsNothing() {
        PermissionHostActivity activity = start();
        // Empty arrays, as the platform sends for an interrupted request, count as a refusal.
        activity.onRequestPermissionsResult(PermissionHostActivity.REQUEST_CODE, new String[0], new int[0]);
        assertEquals("denied;", activity.outcome);
    }

    @Test
    public void refusedPermissionsOfferTheSettingsPage() {
        PermissionHostActivity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        activity.onRequestPermissionsResult(PermissionHostActivity.REQUEST_CODE, asked, REFUSED);

        // The refusal is reported before the prompt, so "denied;" comes first.
        assertEquals("denied;", activity.outcome);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("需要存储和电话权限", text(dialog, R.id.utils_dialog_content));
        assertEquals("去设置", text(dialog, R.id.utils_dialog_confirm));

        // "去设置" opens this app's details page in the system settings, for a result under the settings code
        dialog.findViewById(R.id.utils_dialog_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The package URI names this app, so settings opens this app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(PermissionHostActivity.SETTINGS_CODE, settings.requestCode);

        // back from settings still refused
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Both returns carry RESULT_CANCELED. The outcome follows the grants as checked again, not
        // the result code.
        assertEquals("denied;settings denied;", activity.outcome);

        // back from settings with both permissions switched on
        shadowOf(app).grantPermissions(PermissionHostActivity.PERMISSIONS);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Each return appends, so the earlier entries stay.
        assertEquals("denied;settings denied;settings granted;", activity.outcome);
    }

    @Test
    public void cancellingTheSettingsPromptReportsRefusal() {
        PermissionHostActivity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(PermissionHostActivity.REQUEST_CODE, asked, REFUSED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the prompt and reports a settings refusal without visiting settings.
        dialog.findViewById(R.id.utils_dialog_cancel).performClick();

        assertEquals("denied;settings denied;", activity.outcome);
        assertTrue(!dialog.isShowing());
        // the settings page was not opened
        ShadowActivity.IntentForResult started;
        // Drains every intent started for a result, since another one might come before or after a
        // settings intent.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertTrue(!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.intent.getAction()));
        }
    }

    private static String text(Dialog dialog, int id) {
        // Reads a dialog label as plain text.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
