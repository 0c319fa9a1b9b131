package app.ui.motion;

import android.content.res.Resources;
import android.view.View;

import app.resources.AppDimens;

/**
 * Motion whose start offset, end offset and end scale are read from dimension
 * resources.
 */
public class ExpandMotion extends MotionBase {

  private final float startOffset;
  private final float endOffset;
  private final float endScale;

  /**
   * getDimension returns all three values, endScale included, converted from their resource units
   * to pixels for the current display.
   */
  public ExpandMotion(final View view) {
    super(view);
    final Resources resources = view.getResources();
    startOffset = resources.getDimension(AppDimens.expandStartOffset);
    endOffset = resources.getDimension(AppDimens.expandEndOffset);
    endScale = resources.getDimension(AppDimens.expandEndScale);
  }
}
