/*
 * Stand-in for the shared business module's speed-up pad: it draws the offers of a
 * ZenvelixBuyGrabSpeedPadBean into the given container as plain rows (title, price, a mark on the
 * selected one) and a close row; a tap on an offer reports its index, the close row reports dismiss.
 */
package com.taobao.trip.commonbusiness.train.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.train.bean.ZenvelixBuyGrabSpeedPadBean;

public class FliggyBuyGrabSpeedPadDialog {

    private final Context context;
    private final ViewGroup container;
    private final GrabSpeedPadListener listener;

    public FliggyBuyGrabSpeedPadDialog(Context context, View container, GrabSpeedPadListener listener) {
        this.context = context;
        this.container = (ViewGroup) container;
        this.listener = listener;
    }

    public void showSpeedPadDialog(ZenvelixBuyGrabSpeedPadBean bean) {
        container.removeAllViews();
        container.setVisibility(bean.show ? View.VISIBLE : View.GONE);
        if (bean.speeds != null) {
            for (int i = 0; i < bean.speeds.size(); i++) {
                ZenvelixBuyGrabSpeedPadBean.Speed speed = bean.speeds.get(i);
                final int index = i;
                addRow((speed.select ? "✓ " : "") + speed.title + (speed.price == null ? "" : "  " + speed.price),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSelectChange(index);
                            }
                        });
            }
        }
        addRow("×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
            }
        });
    }

    private void addRow(String text, View.OnClickListener onClick) {
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setOnClickListener(onClick);
        container.addView(row);
    }
}
