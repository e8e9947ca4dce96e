/*
 * A reusable form row made of a label, a data text, an optional additional-tips line and a small
 * tag; AndroidAnnotations injects its views from train_common_cell_view. Apart from display, it
 * keeps cellResult, a value separate from the shown text that the setDataText overloads set and
 * report changes of, and an extra Bundle; clear resets both. onCellResult forwards results to the
 * CellCallback set by initWithTagInRight or initWithTagInLeft, so one of those must run first.
 * Injected fields stay null until the layout is bound, which is why most setters check them.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.utils.PixelUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "train_common_cell_view")
public class CommonCellView extends RelativeLayout {


    @ViewById(resName = "text_train_cell_label")
    TextView cellLabel;
    @ViewById(resName = "text_train_cell_data")
    TextView cellData;
    @ViewById(resName = "text_train_cell_additional_tips")
    TextView cellDataAdditionalTips;
    @ViewById(resName = "text_train_cell_tag")
    TextView cellTag;
    @ViewById(resName = "layout_train_main_cell")
    RelativeLayout cellLayout;

    private String cellResult;//存取特殊结果
    private CellCallback callback;
    private Bundle extBundle;

    public CommonCellView(Context context) {
        super(context);
    }

    public CommonCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithTagInRight(CellCallback callback) {
        this.callback = callback;
    }

    /**
     * Moves the data text 120dp from the left and places the tag 10dp to its right. myrule is any
     * RelativeLayout rule constant, added to the tag without an anchor. The tag's earlier layout
     * params are replaced entirely.
     */
    public void initWithTagInLeft(CellCallback callback, int myrule) {
        this.callback = callback;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cellData.getLayoutParams();
        params1.setMargins(PixelUtils.dip2px(getContext(), 120), params1.topMargin, params1.rightMargin, params1.bottomMargin);
        cellData.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(PixelUtils.dip2px(getContext(), 10), 0, 0, 0);
        params2.addRule(RIGHT_OF, cellData.getId());
        params2.addRule(myrule);
        cellTag.setLayoutParams(params2);
    }

    /**
     * An empty hint leaves the cell unchanged. Otherwise the hint is shown in grey and the tag is
     * cleared. cellResult is not touched, so getCellResult can still return an earlier value.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint) || cellData == null || cellTag == null) {
            return;
        }
        cellData.setText(hint);
        cellData.setTextColor(Color.parseColor("#C1C1C1"));
        cellTag.setText("");
    }

    /**
     * colorString goes to Color.parseColor, which throws IllegalArgumentException when it cannot
     * parse the string.
     */
    public void setHint(String hint, String colorString) {
        if (TextUtils.isEmpty(hint) || cellData == null || cellTag == null) {
            return;
        }
        cellData.setText(hint);
        cellData.setTextColor(Color.parseColor(colorString));
        cellTag.setText("");
    }

    /**
     * changed compares the new string with the stored cellResult before updating it: stored "A"
     * and new "A" give false. Empty input clears cellResult but leaves the old text on screen.
     */
    public boolean setDataText(String dataStr) {
        boolean changed = !TextUtils.equals(cellResult, dataStr);

        if (TextUtils.isEmpty(dataStr) || cellData == null) {
            cellResult = null;
            return changed;
        }
        cellResult = dataStr;
        cellData.setText(dataStr);
        cellData.setTextColor(Color.parseColor("#3D3D3D"));
        return changed;
    }

    public String getShowText() {
        if (cellData != null) {
            return cellData.getText().toString();
        }
        return null;
    }

    /**
     * cellResult stores result while dataStr is shown, so the stored value and the visible label
     * can differ. Changes are judged ignoring case. A null stored result always counts as changed,
     * even when the new result is also empty.
     */
    public boolean setDataText(String result, String dataStr) {
        boolean changed = (cellResult == null) || !(cellResult.equalsIgnoreCase(result));

        if (TextUtils.isEmpty(result) || cellData == null || TextUtils.isEmpty(dataStr)) {
            cellResult = null;
            return changed;
        }
        cellResult = result;
        cellData.setText(dataStr);
        cellData.setTextColor(Color.parseColor("#3D3D3D"));
        return changed;
    }

    public void setTagText(String tagStr) {
        if (TextUtils.isEmpty(tagStr) || cellTag == null) {
            return;
        }
        cellTag.setText(tagStr);
    }

    public void setTagTextColor(String colorString) {
        if (cellTag != null) {
            cellTag.setTextColor(Color.parseColor(colorString));
        }
    }

    public void setCellAdditionalText(String text) {
        if (cellDataAdditionalTips != null) {
            if (!TextUtils.isEmpty(text)) {
                cellDataAdditionalTips.setVisibility(View.VISIBLE);
                cellDataAdditionalTips.setText(text);
            } else {
                cellDataAdditionalTips.setVisibility(View.GONE);
            }
        }
    }

    public void setCellAdditionalText(String text, String color) {
        setCellAdditionalText(text);
        if (cellDataAdditionalTips != null && !TextUtils.isEmpty(color)) {
            cellDataAdditionalTips.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Unlike the one-argument version, an empty tagStr is applied and hides the tag with
     * INVISIBLE, which keeps its space. A color that parseColor cannot read is logged instead of
     * thrown, and the old color stays.
     */
    public void setTagText(String tagStr, String textColor) {
        if (cellTag == null) {
            return;
        }
        cellTag.setText(tagStr);
        try {
            int colorId = Color.parseColor(textColor);
            cellTag.setTextColor(colorId);
        } catch (Exception e) {
            Log.w("StackTrace", e);
        }
        cellTag.setVisibility(TextUtils.isEmpty(tagStr) ? View.INVISIBLE : View.VISIBLE);
    }

    private void setTagBackgroud(String colorString) {
        if (cellTag == null) {
            return;
        }
        int colorId = Color.parseColor(colorString);
        cellTag.setBackgroundColor(colorId);
    }

    private void setTagTextSize(float size) {
        if (cellTag == null) {
            return;
        }
        cellTag.setTextSize(size);
    }

    /**
     * tagStr goes to setCellLabel, so it sets the label text, not the tag. A null background
     * leaves the tag background unchanged, and a textSize of 0 keeps the current size.
     */
    public void initCellSet(String tagStr, String backgroudColor, String tagColor, float textSize) {
        setCellLabel(tagStr);
        setTagTextColor(tagColor);
        if (backgroudColor != null) {
            setTagBackgroud(backgroudColor);
        }

        if (0 != textSize) {
            setTagTextSize(textSize);
        }
    }

    /**
     * Here backgroudColor is a drawable resource id, and it is applied as the tag's background
     * drawable.
     */
    public void initCellSet(String tagStr, int backgroudColor, String tagColor, float textSize) {
        setCellLabel(tagStr);
        setTagTextColor(tagColor);

        Drawable drawable = getResources().getDrawable(backgroudColor);
        cellTag.setBackgroundDrawable(drawable);

        if (0 != textSize) {
            setTagTextSize(textSize);
        }
    }

    public void setCellLabel(String labelStr) {
        if (!TextUtils.isEmpty(labelStr) && cellLabel != null) {
            cellLabel.setText(labelStr);
        }
    }

    /**
     * labelStr goes to setDataText, so it becomes both the shown data and cellResult; dataStr
     * becomes the tag text.
     */
    public void setCellText(String labelStr, String dataStr) {
        setDataText(labelStr);
        setTagText(dataStr);
    }

    public void setOnCellClickListener(OnSingleClickListener onClickListener) {
        cellLayout.setOnClickListener(onClickListener);
    }

    /**
     * Delegates to the inner layout so that a programmatic click reaches the listener set by
     * setOnCellClickListener.
     */
    @Override
    public boolean performClick() {
        if (cellLayout != null) {
            return cellLayout.performClick();
        }
        return super.performClick();
    }

    public void onCellResult(int requestCode, int resultCode, Intent data) {
        callback.onCellResult(requestCode, resultCode, data);
    }

    public interface CellCallback {
        public void onCellResult(int requestCode, int resultCode, Intent data);
    }

    public String getCellResult() {
        return cellResult;
    }

    public Bundle getExtBundle() {
        return extBundle;
    }

    public void setExtBundle(Bundle extBundle) {
        this.extBundle = extBundle;
    }

    /**
     * Empties only the shown text and keeps cellResult; clear does the opposite.
     */
    public void clearDataText() {
        cellData.setText("");
    }

    public void clear() {
        this.extBundle = null;
        cellResult = null;
    }
}
