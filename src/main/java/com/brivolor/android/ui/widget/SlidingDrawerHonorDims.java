/*
 * Measures a SlidingDrawer so that its content gets only the room left after the handle and the
 * top offset, instead of filling the whole spec. The constructors read the orientation and
 * topOffset attributes once into fields, and onMeasure uses them to measure the handle first, then
 * the content, then to add the parts up into the drawer's own size.
 */
package com.brivolor.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class SlidingDrawerHonorDims extends SlidingDrawer {
  private boolean vertical;
  private int handleOffset;

  public SlidingDrawerHonorDims(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public SlidingDrawerHonorDims(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Index 0 of the TypedArray is orientation with a fallback of 1, and index 1 is topOffset in
    // pixels with a fallback of 0.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation, android.R.attr.topOffset}, 0, 0);
    int orientation = a.getInt(0, 1);
    handleOffset = a.getDimensionPixelSize(1, 0);
    a.recycle();
    // Android's VERTICAL orientation constant is 1, so a layout with no orientation attribute ends
    // up vertical.
    vertical = (orientation == 1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    // The content size is computed by subtracting from the spec sizes, so both specs must carry a
    // real size.
    if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
      throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
    }
    final View handle = getHandle();
    final View content = getContent();
    measureChild(handle, widthMeasureSpec, heightMeasureSpec);

    // The size that this component would like to be so that the content could expand... but only up to the maximum size
    int desiredWidth = 0;
    int desiredHeight = 0;
    if (vertical) {
      int handleHeight = handle.getMeasuredHeight();
      int contentWidth = widthSpecSize;
      // For a vertical drawer with a height spec of 800, a handle 60 tall and an offset of 40, the
      // content is measured at exactly 700, while its width stays unconstrained.
      int contentHeight = heightSpecSize - handleHeight - handleOffset;//ensure this is not too tall
      getContent().measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
      // With the numbers above this gives 60 + 40 + 700 = 800, and the width is whichever is wider
      // of the content and the handle.
      desiredHeight = handleHeight + handleOffset + content.getMeasuredHeight();
      desiredWidth = content.getMeasuredWidth();
      if (handle.getMeasuredWidth() > desiredWidth) {
        desiredWidth = handle.getMeasuredWidth();
      }
    } else {
      int handleWidth = handle.getMeasuredWidth();
      // The horizontal case mirrors the vertical one: the handle width and the offset come off the
      // width, and the height is left free.
      int contentWidth = widthSpecSize - handleWidth - handleOffset;
      int contentHeight = heightSpecSize;
      getContent().measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.UNSPECIFIED));
      desiredWidth = handleWidth + handleOffset + content.getMeasuredWidth();
      desiredHeight = content.getMeasuredHeight();
      if (handle.getMeasuredHeight() > desiredHeight) {
        desiredHeight = handle.getMeasuredHeight();
      }
    }
    setMeasuredDimension(desiredWidth, desiredHeight);
  }

}
