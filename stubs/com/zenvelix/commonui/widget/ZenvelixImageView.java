/*
 * Stand-in for the shared UI library's ZenvelixImageView: an ImageView that loads its picture from a
 * URL through Phenix, showing the placeholder while it loads and the error image if it fails.
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class ZenvelixImageView extends ImageView {

    private int placeHoldResId;
    private int errorResId;
    private String url;

    public ZenvelixImageView(Context context) {
        super(context);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (placeHoldResId != 0) {
            setImageResource(placeHoldResId);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (errorResId != 0) {
                setImageResource(errorResId);
            }
            return;
        }
        Phenix.instance().load(imageUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (imageUrl.equals(url)) {
                    setImageDrawable(event.getDrawable());
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                if (imageUrl.equals(url) && errorResId != 0) {
                    setImageResource(errorResId);
                }
                return true;
            }
        }).fetch();
    }
}
