/*
 * Reads line and tag spacing, a column count and a fixed flag from the FlowLayoutTagLayout
 * styleable attributes once at construction; only the two spacings are exposed through getters.
 */
package com.taobao.trip.train.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.taobao.trip.train.R;

public class TagCloudConfiguration {

  private int lineSpacing;
  private int tagSpacing;
  private int columnSize;
  private boolean fixed;

  public TagCloudConfiguration(Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.FlowLayoutTagLayout);
    try {
      // The fallback values 5 and 10 are used as-is in pixels when the attribute is absent, so
      // they are not scaled by screen density.
      lineSpacing =
          typedArray.getDimensionPixelSize(R.styleable.FlowLayoutTagLayout_lineSpacing, 5);
      tagSpacing =
          typedArray.getDimensionPixelSize(R.styleable.FlowLayoutTagLayout_tagSpacing, 10);
      // Defaults to 3 columns and to not fixed when unset.
      columnSize =
          typedArray.getInteger(R.styleable.FlowLayoutTagLayout_columnSize, 3);
      fixed =
          typedArray.getBoolean(R.styleable.FlowLayoutTagLayout_isFixed, false);
    } finally {
      // Recycling in finally returns the TypedArray even if a read throws.
      typedArray.recycle();
    }
  }

  public int getLineSpacing() {
    return lineSpacing;
  }

  public int getTagSpacing() {
    return tagSpacing;
  }
}
