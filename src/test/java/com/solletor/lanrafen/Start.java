package com.solletor.lanrafen;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.lanrafen.ViewIds;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Android's part, played by Robolectric. Starts the launcher activity that the
 * manifest names, lets its animation run, starts what it asks to start (activities and services;
 * on a fresh install the permission screen, which it reads, ticks "ready" on and closes as a user would),
 * then prints the visible texts of the screen on top and writes target/screen.png. The phone's time
 * zone is Asia/Jakarta.
 * Left out of the plain test run; run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The phone's time zone: an Indonesian user's (western Indonesia), as the app means its clock and times.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("launcher: " + launcher);
        ActivityController<? extends Activity> top;
        try {
            top = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                    launch.setComponent(new ComponentName(app, launcher))).setup();
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher is not in the build yet: nothing to show");
            return;
        }
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("service started: " + service.getComponent().getClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            if (next == null) break;
            System.out.println("activity started: " + next.getComponent().getClassName());
            ActivityController<? extends Activity> started = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            if (started.get() instanceof Activity_List_Permission) {
                // A new user reads the permission screen, ticks "ready" and closes it.
                printTexts(started.get().getWindow().getDecorView());
                top.pause().stop();
                ((CompoundButton) started.get().findViewById(ViewIds.permissionReadyCheck)).setChecked(true);
                started.get().findViewById(ViewIds.permissionCloseButton).performClick();
                started.pause().stop().destroy();
                System.out.println("permission screen closed, Permisi = " + AppState.preferences.getValue("Permisi"));
                top.restart().start().resume();
            } else if (top.get().isFinishing()) {
                top.pause().stop().destroy();
                top = started;
            } else {
                top = started;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = top.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("screen: " + top.get().getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
