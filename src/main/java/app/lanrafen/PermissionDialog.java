/*
 * Shows a one-button dialog whose mode, an int given to the constructor, decides both the message
 * and the action: 0 requests runtime permissions, 1 opens auto-start settings, 2 asks for battery
 * optimization exemption, 3 opens overlay permission settings. The constructor builds the view and
 * picks the text, and the button hands the same mode to onOptionClicked, which cancels the dialog
 * and calls the matching helper. Modes 0 and 3 cast the context to Activity without a catch, so
 * the host must be an Activity for them.
 */
package app.lanrafen;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solletor.lanrafen.AppState;

import java.util.ArrayList;
import java.util.List;

import autostart.AutoStartHelper;

public class PermissionDialog extends Dialog {
    /**
     * Request code for the runtime permission request and the auto-start settings launch; the host
     * activity receives it in its result callbacks. The overlay screen is launched with 0 instead.
     */
    public final int requestCode;

    AppCompatTextView messageView;
    AppCompatButton okButton;
    /**
     * Mode selector kept from the constructor; a value outside 0 to 3 shows no message and makes
     * the button do nothing.
     */
    int type;

    Context context;

    public PermissionDialog(Context context, int type) {
        super(context);

        requestCode = 3450;

        this.context = context;

        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialogLayout);
        ((ConstraintLayout)findViewById(ViewIds.dialogRootId))
                .setBackground(AppState.createBackgroundGradient(context));

        messageView = findViewById(ViewIds.messageId);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full window width, height fitted to the
        // content.
        getWindow().setLayout(-1, -2);
        okButton = findViewById(ViewIds.okId);

        this.type = type;

        // Mode 0 first sets the general permission text and, on API 33 or later, replaces it with
        // the variant for that level. An unknown mode cancels the dialog here, before it has been
        // shown.
        switch (type) {
            case 0:
                messageView.setText(context.getResources().getText(StringIds.permissionMessage));
                if (Build.VERSION.SDK_INT >= 33) {
                    messageView.setText(context.getResources().getText(StringIds.permissionMessageApi33));
                }
                break;
            case 1:
                messageView.setText(context.getResources().getText(StringIds.autoStartMessage));
                break;
            case 2:
                messageView.setText(context.getResources().getText(StringIds.batteryOptimizationMessage));
                break;
            case 3:
                messageView.setText(context.getResources().getText(StringIds.overlayMessage));
                break;
            default:
                cancel();
                break;
        }

        okButton.setOnClickListener((view) -> onOptionClicked(type, context, view));
    }

    /**
     * Checks overlay permission in up to three steps, returning at the first that gives an answer:
     * Settings.canDrawOverlays on API 24 and later, then the AppOps mode, then a probe window. A
     * false from canDrawOverlays does not end the check; it falls through to the next step.
     */
    private boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT > 23 && Settings.canDrawOverlays(context)) {
            return true
                    ;
        }

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        if (manager != null)
            try {
                // Any result from checkOp is final: MODE_ALLOWED gives true and every other mode
                // gives false without reaching the probe. Only an exception or a null
                // AppOpsManager falls through.
                int mode = manager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        Binder.getCallingUid(), context.getPackageName());

                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception ignore) { }

        // Fall back to probing: adding an overlay view only succeeds when the permission is held
        try {
            WindowManager windowManager =
                    (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager == null)
                return false;

            View view = new View(context);
            WindowManager.LayoutParams params;

            // A zero-sized, transparent window that takes neither focus nor touches; its type is
            // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT below that.
            params = new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= 26 ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);

            view.setLayoutParams(params);
            windowManager.addView(view, params);
            // Removing the view right after adding it means a successful probe leaves nothing on
            // screen.
            windowManager.removeView(view);

            return true;
        } catch (Exception ignore) { }

        return false;
    }

    /**
     * Returns true only when every listed permission is already granted; otherwise it requests
     * just the missing ones and returns false at once, since the user's answer arrives later in
     * the activity's permission callback. Example: on API 33 with both location permissions
     * granted but notifications not, the request holds only POST_NOTIFICATIONS and the result is
     * false.
     */
    private boolean requestRuntimePermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        String[] permissions;

        permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // From API 33 the set drops WRITE_EXTERNAL_STORAGE and adds POST_NOTIFICATIONS; the
        // location pair is in both.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Requires the context to be an Activity; any other context throws ClassCastException,
            // which nothing here catches.
            ActivityCompat.requestPermissions((Activity) context,
                    listPermissionsNeeded.toArray(
                            new String[listPermissionsNeeded.size()]),
                    requestCode);

            return false;
        }

        return true;
    }

    /**
     * Runs two routes in sequence: first the AutoStartHelper checker, calling requestAutoStart and
     * then isAutoStartEnabled to choose one of two toasts, then a settings screen picked by
     * Build.MANUFACTURER compared case-insensitively. An exception in the first route is swallowed
     * and does not stop the second.
     */
    private void openAutoStartSettings() {
        Intent intent = new Intent();
        String manufacturer = android.os.Build.MANUFACTURER;
        ComponentName componentName;

        try {
            AutoStartHelper.INSTANCE.getChecker().requestAutoStart(context, true, true);

            if (AutoStartHelper.INSTANCE.getChecker().isAutoStartEnabled(context, true)) {
                Toast.makeText(context, "AutoStart sudah aktif", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context,
                        "AutoStart belum aktif. perlu diaktifkan secara manual dari pengaturan HP.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignore) { }

        if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent
                    .setComponent(new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

            // Three activity names are tried in order; each fallback runs only when starting the
            // previous one throws, and if all three throw nothing else happens.
            try {
                intent = new Intent();

                intent.setClassName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity");

                context.startActivity(intent);
            } catch (Exception oppoError1) {
                try {
                    intent = new Intent();

                    intent.setClassName("com.oppo.safe",
                            "com.oppo.safe.permission.startup.StartupAppListActivity");

                    context.startActivity(intent);
                } catch (Exception oppoError2) {
                    try {
                        intent = new Intent();

                        intent.setClassName("com.coloros.safecenter",
                                "com.coloros.safecenter.startupapp.StartupAppListActivity");

                        context.startActivity(intent);
                    } catch (Exception oppoError3) { }
                }
            }
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            // Same fallback chain with three candidate screens, each attempted only when the
            // previous launch threw.
            try {
                intent = new Intent();

                intent.setComponent(new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));

                context.startActivity(intent);
            } catch (Exception ve1) {
                try {
                    intent = new Intent();

                    intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

                    context.startActivity(intent);
                } catch (Exception ve2) {
                    try {
                        intent = new Intent();

                        intent.setClassName("com.iqoo.secure",
                                "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");

                        context.startActivity(intent);
                    } catch (Exception ve3) { }
                }
            }
        } else {
            try {
                // Only Xiaomi, Letv and Honor get a target component; for any other maker the
                // intent keeps no component and no action.
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    componentName = new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");

                    intent.setComponent(componentName);
                } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                    componentName = new ComponentName("com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.AutobootManageActivity");

                    intent.setComponent(componentName);
                } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                    componentName = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");

                    intent.setComponent(componentName);
                }

                // The screen opens only if the package manager resolves at least one activity for
                // the intent, so a device without it is skipped instead of throwing; the result
                // returns with requestCode.
                List<ResolveInfo> ri = context.getPackageManager()
                        .queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);

                if (ri.size() > 0)
                    ((Activity)context).startActivityForResult(intent,
                            requestCode);

            } catch (Exception lg1) { }
        }
    }

    /**
     * When the app is already exempt it opens the general battery optimization list; otherwise it
     * asks for an exemption for this package directly through a package: URI.
     */
    private void requestBatteryOptimizationExemption() {
        Intent intent = new Intent();
        String packageName = context.getPackageName();

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        if (pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }

        context.startActivity(intent);
    }

    /**
     * Every handled mode cancels the dialog first and then runs its action; a mode outside 0 to 3
     * matches no case and does nothing.
     */
    private void onOptionClicked(int type, Context context, View view) {
        Intent intent;

        switch (type) {
            case 0:
                cancel();

                // Clears the shared AppState.permissionPromptShown flag each time the button is
                // used in mode 0, whether or not a request follows.
                AppState.permissionPromptShown = false;

                // The toast shows only when nothing was missing; when a request was sent, the
                // outcome is left to the permission callback.
                if (requestRuntimePermissions())
                    Toast.makeText(context,
                            "Permisi sudah diaktifkan", Toast.LENGTH_LONG).show();

                break;
            case 1:
                cancel();

                openAutoStartSettings();

                break;
            case 2:
                cancel();

                requestBatteryOptimizationExemption();

                break;
            case 3:
                cancel();

                // The toast only reports an existing grant; the overlay settings screen opens in
                // either case, with request code 0 rather than requestCode.
                if (hasOverlayPermission(context))
                    Toast.makeText(context, "Dialog sudah diaktifkan", Toast.LENGTH_LONG).show();

                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));

                ((Activity)context).startActivityForResult(intent, 0);

                break;
        }
    }
}
