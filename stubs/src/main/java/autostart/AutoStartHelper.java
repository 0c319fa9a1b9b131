package autostart;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for an OEM auto-start helper library (a vendor "AutoStartHelper" singleton, not served
 * by Maven Central), written from its callers: it opens the phone maker's auto-start settings
 * screen and tells whether auto-start is known to be on.
 */
public final class AutoStartHelper {
    public static final AutoStartHelper INSTANCE = new AutoStartHelper();

    private final Checker checker = new Checker();

    private AutoStartHelper() {
    }

    public Checker getChecker() {
        return checker;
    }

    public static final class Checker {
        // Known OEM auto-start settings screens (package, activity), tried in this order.
        private static final String[][] SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"}
        };
        // MIUI's app-op for "auto start" (not in the public SDK).
        private static final int OP_MIUI_AUTO_START = 10008;

        /**
         * Starts the first known auto-start screen that resolves on this device (in a new task
         * when newTask is set). Returns false when no such screen exists or it cannot be started.
         */
        public boolean requestAutoStart(Context context, boolean open, boolean newTask) {
            PackageManager pm = context.getPackageManager();
            for (String[] screen : SCREENS) {
                Intent intent = new Intent().setComponent(new ComponentName(screen[0], screen[1]));
                if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) continue;
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        /**
         * Only Xiaomi's MIUI tells an app its auto-start state (its hidden app-op); anything that
         * cannot be known answers false.
         */
        public boolean isAutoStartEnabled(Context context, boolean useAppOps) {
            if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) return false;
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Object mode = AppOpsManager.class
                        .getMethod("checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(ops, OP_MIUI_AUTO_START, context.getApplicationInfo().uid, context.getPackageName());
                return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
