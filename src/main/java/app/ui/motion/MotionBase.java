package app.ui.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import app.resources.AppAttrs;

/**
 * Base for motions that resolve their interpolator and durations from theme
 * attributes, falling back to built-in defaults when the theme sets none.
 */
public abstract class MotionBase {

  /** The view this motion applies to. */
  protected final View view;

  /**
   * Falls back to a curve with control points (0,0) and (0,1), so progress rises steeply at first
   * and flattens toward the end.
   */
  private final TimeInterpolator interpolator;

  /** Long duration in milliseconds, 300 unless the theme overrides it. */
  protected final int durationLong;

  /** Medium duration in milliseconds, 150 unless the theme overrides it. */
  protected final int durationMedium;

  /** Short duration in milliseconds, 100 unless the theme overrides it. */
  protected final int durationShort;

  public MotionBase(final View view) {
    this.view = view;
    final Context context = view.getContext();
    interpolator =
        AppResources.getInterpolator(
            context,
            AppAttrs.motionEasingInterpolator,
            androidx.core.view.animation.PathInterpolatorCompat.create(0.0f, 0.0f, 0.0f, 1.0f));
    // Each duration keeps its built-in default only when the theme leaves that attribute unset.
    durationLong = AppResources.getInteger(context, AppAttrs.motionDurationLong, 300);
    durationMedium = AppResources.getInteger(context, AppAttrs.motionDurationMedium, 150);
    durationShort = AppResources.getInteger(context, AppAttrs.motionDurationShort, 100);
  }
}
