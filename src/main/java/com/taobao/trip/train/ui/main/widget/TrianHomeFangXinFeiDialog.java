package com.taobao.trip.train.ui.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.taobao.trip.train.R;

/**
 * The homes' brand slogan, tapped: a dialog that tells the promise behind it; its button closes it.
 */
public class TrianHomeFangXinFeiDialog extends Dialog {

    public TrianHomeFangXinFeiDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.train_home_fangxin_dialog);
        findViewById(R.id.train_home_fangxin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
