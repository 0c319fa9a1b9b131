/*
 * Reacts to any broadcast it receives by showing a long toast and then starting Service_Main with
 * an explicit intent built from the given context.
 */
package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // We start the service here
        Toast.makeText(context, "Service Restrart", Toast.LENGTH_LONG).show();
        context.startService(new Intent(context, Service_Main.class));
    }
}
