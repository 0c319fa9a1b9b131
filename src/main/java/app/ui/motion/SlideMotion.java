package app.ui.motion;

import android.view.View;

import app.resources.AppDimens;

/**
 * Motion whose start and end offsets are read from dimension resources.
 */
public class SlideMotion extends MotionBase {

  private final float startOffset;
  private final float endOffset;

  /**
   * getDimension converts each offset from its resource unit to pixels for the current display.
   */
  public SlideMotion(final View view) {
    super(view);
    final android.content.res.Resources resources = view.getResources();
    startOffset = resources.getDimension(AppDimens.slideStartOffset);
    endOffset = resources.getDimension(AppDimens.slideEndOffset);
  }
}
