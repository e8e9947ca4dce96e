/*
 * A two-line title row: AndroidAnnotations inflates its layout and binds the title and subtitle
 * text views.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "train_list_title")
public class TrainListTitleView extends LinearLayout {
    /**
     * Bound after the generated subclass inflates the layout, so these fields are still null
     * inside the constructor.
     */
    @ViewById(resName = "train_text_title")
    public TextView mTitleText;

    @ViewById(resName = "train_text_sub_title")
    public TextView mSubTitleText;

    public TrainListTitleView(Context context) {
        super(context);
    }
}
