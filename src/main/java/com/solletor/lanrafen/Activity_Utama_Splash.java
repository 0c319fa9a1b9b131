/*
 * Splash screen: makes sure AppState.preferences exists, loads settings and applies the themed
 * background gradient. It then plays a 900 ms animation on the splash image and hands over to
 * Activity_Utama when the animation ends.
 */
package com.solletor.lanrafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Locale;

import app.lanrafen.AnimIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

public class Activity_Utama_Splash extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(LayoutIds.activityUtamaSplash);
    // Created only when absent, since AppState is static and keeps the object for the rest of the
    // process.
    if (AppState.preferences == null) {
      AppState.preferences = new WidgetPrefs(getBaseContext());
    }
    LanrafenSettings.loadMetodeColor();
    LinearLayout ll = findViewById(ViewIds.splashLayout);
    setTheme(AppState.getBackgroundColorResource());
    ll.setBackground(AppState.createBackgroundGradient(this));
    getWindow().setFlags(1024, 1024);
    // Sets the process-wide default locale, so later default-locale formatting anywhere in the app
    // uses US rules.
    Locale.setDefault(Locale.US);
    Animation startAnimation = AnimationUtils.loadAnimation(this, AnimIds.splashAnimation);
    startAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // Finishing after the start removes the splash from the back stack, so pressing back from
        // the main screen does not return here.
        Activity_Utama_Splash.this.startActivity(new Intent(Activity_Utama_Splash.this.getApplicationContext(), Activity_Utama.class));
        Activity_Utama_Splash.this.finish();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
    });
    AppCompatImageView imageView = findViewById(ViewIds.splashImage);
    // These calls override what the animation resource sets; fillAfter keeps the final frame on
    // screen until the switch.
    startAnimation.setFillAfter(true);
    startAnimation.setDuration(900);
    imageView.startAnimation(startAnimation);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.clear();
  }
}
