package app.lanrafen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import com.solletor.lanrafen.AppState;
import com.solletor.lanrafen.Service_Main;

/**
 * Uncaught-exception handler for a Service. It depends on AppState.appContext being set; if it
 * is null, the handler itself throws.
 */
public class CrashRestarter implements Thread.UncaughtExceptionHandler {
    private Service service;

    public CrashRestarter(Service service) {
        this.service = service;
    }

    // Schedules a restart shortly after the crash, then terminates the process.
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Starts Service_Main again with a "crash" extra. The alarm fires 100 ms later, after
        // System.exit(2) has ended this process.
        Intent intent = new Intent(this.service, Service_Main.class);
        intent.putExtra("crash", true);
        intent.addFlags(335577088);
        PendingIntent pendingIntent = PendingIntent.getService(AppState.appContext.getApplicationContext(), 0, intent, 1107296256);
        ((AlarmManager) AppState.appContext.getApplicationContext().getSystemService("alarm")).set(1, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(2);
    }
}
