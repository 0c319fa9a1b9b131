/*
 * Drives the permission screen through its four prompt buttons as a user would, answering each
 * prompt's dialog with OK, then checks the stored readiness values and the system permission
 * request the screen made. The shared AppState context and preferences are filled in before the
 * activity is built from an intent carrying the extra First = OK.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    @Test
    public void tappingTheFourPermissionButtonsMarksTheAppReady() {
        Context context = RuntimeEnvironment.getApplication();
        AppState.appContext = context;
        AppState.preferences = new WidgetPrefs(context);
        Activity_List_Permission activity = Robolectric.buildActivity(Activity_List_Permission.class,
                new Intent(context, Activity_List_Permission.class).putExtra("First", "OK")).setup().get();

        // The buttons are tapped in this order, and each tap is followed by closing the dialog it
        // opened before the next button is tapped.
        int[] buttons = {ViewIds.permissionButtonFirst, ViewIds.permissionButtonSecond,
                ViewIds.permissionButtonThird, ViewIds.permissionButtonFourth};
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            // The user answers each prompt with its OK button, which closes it.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.okId).performClick();
        }

        assertEquals("ready", AppState.preferences.getValue("Permisi"));
        // This flow leaves IsDone empty; only Permisi becomes "ready".
        assertEquals("", AppState.preferences.getValue("IsDone"));
        // The shadow records the last runtime permission request the activity made.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3450, request.requestCode);
        // assertArrayEquals compares order as well as content, so the three permissions must be
        // requested in exactly this order under this request code.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
    }
}
