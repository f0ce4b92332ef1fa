/*
 * A header layout that can reserve room at its top for the value from AppUtil.getStatusHeight on
 * KitKat and later. The XML constructor reads the content height and the flag, then sets that
 * value as top padding. onMeasure lets RelativeLayout measure the children first, then replaces
 * the layout's own size, so a non-exact height becomes the content height plus the same reserved
 * value.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;

public class HeadRelativeLayout extends RelativeLayout {

  private boolean isNeedEmptyView;
  private int contentHeight;

  public HeadRelativeLayout(Context context) {
    // Reads no attributes, leaving contentHeight at 0 and isNeedEmptyView false.
    super(context);
  }

  public HeadRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.headLayout);
    contentHeight = a.getDimensionPixelOffset(R.styleable.headLayout_contentHeight, -1);
    isNeedEmptyView = a.getBoolean(R.styleable.headLayout_isNeedEmptyView, true);
    a.recycle();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isNeedEmptyView) {
        // setPadding also replaces any left, right and bottom padding from XML with 0.
        setPadding(0, AppUtil.getStatusHeight(getContext()), 0, 0);
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthValue = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightValue = View.MeasureSpec.getSize(heightMeasureSpec);

    if (widthMode == View.MeasureSpec.EXACTLY) {

    } else {
      // A non-exact width is measured as 0.
      widthValue = 0;
    }

    if (heightMode == View.MeasureSpec.EXACTLY) {

    } else {
      // Example: a contentHeight of 48 px plus a reserved 24 px gives 72 px, with the children
      // placed below the 24 px top padding.
      heightValue = contentHeight;
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && isNeedEmptyView) {
        heightValue += AppUtil.getStatusHeight(getContext());
      }
    }

    setMeasuredDimension(widthValue, heightValue);
  }
}
