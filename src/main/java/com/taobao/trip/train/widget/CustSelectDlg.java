/*
 * A Dialog in the train dialog style that, when created, uses the view given to the two-argument
 * constructor as its content and sizes the window to full width and content height.
 */
package com.taobao.trip.train.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.train.R;

public class CustSelectDlg extends Dialog{

    Context context = null;
    View contentView;

    public CustSelectDlg(Context context, View contentView) {
        this(context);
        this.contentView = contentView;
    }

    public CustSelectDlg(Context context) {
        super(context, R.style.TrainCustDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-argument constructor leaves contentView null, so the window keeps its default
        // content and size.
        if (null != contentView) {
            setContentView(contentView);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
