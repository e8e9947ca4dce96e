/*
 * Builds a home-page tip widget from a JSON config. drawContent first passes the data to the
 * TmsWidget base, then returns false without adding any view when "enable" is absent or 0.
 * Otherwise it inflates one of two layouts, chosen by "type_android", adds it to this widget and
 * fills it. The header-tip layout gets only the title. The other layout can also get a background
 * color, a background image and an icon loaded by URL. Views are found with findViewById on this
 * widget, so each layout must be added before its children are looked up.
 */
package com.taobao.trip.train.tms;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.tms.TmsWidget;
import com.taobao.trip.train.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainHomeBottomTmsView extends TmsWidget {

    private final static String TAG = TrainHomeBottomTmsView.class.getSimpleName();

    /**
     * Holds the most recently inflated layout. Each drawContent call that passes the enable check
     * inflates and adds a new one.
     */
    private View contentView;
    public TrainHomeBottomTmsView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public TrainHomeBottomTmsView(Context context) {
        super(context);
    }

    public TrainHomeBottomTmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean drawContent(JSONObject data) {
        super.drawContent(data);
        // optInt falls back to 0, so a config without "enable" turns the widget off and the method
        // reports false.
        int isEnable = data.optInt("enable", 0);
        if (isEnable == 0) {
            return false;
        }
        String type = null;
        // getString throws when the key is missing. The exception is only logged and type stays
        // null, which selects the bottom layout.
        try {
            type = data.getString("type_android");
        } catch (JSONException e) {
            Log.w(TAG, e);
        }

        // The match ignores case, so "HEADER_TIP" also picks the header layout.
        if (type != null && "header_tip".equalsIgnoreCase(type)) {
            contentView = inflate(mContext, R.layout.train_home_notice_tms, null);
            addView(contentView);
            TextView titleView = (TextView) findViewById(R.id.train_main_top_tips_textview);
            titleView.setText(data.optString("title"));
        } else {
            contentView = inflate(mContext, R.layout.train_home_bottom_tms, null);
            addView(contentView);

            String bgcolor = data.optString("bgcolor");
            if (!TextUtils.isEmpty(bgcolor)) {
                //TODO 这个颜色需要从data中parser出来
                setBackgroundColor(Color.parseColor("#FFF8D7"));
            }

            drawBackgroudImage(data);


            String icon = data.optString("image");
            ZenvelixImageView iconView = (ZenvelixImageView) findViewById(R.id.trip_iv_icon);
            // An absent or empty image URL hides the icon with GONE, so it takes no space in the
            // row.
            if (TextUtils.isEmpty(icon)) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageUrl(icon);
            }

            TextView titleView = (TextView) findViewById(R.id.trip_tv_content);
            titleView.setText(data.optString("title"));
        }
        return true;
    }

    public String getType() {
        return "2";
    }

    /**
     * Shows the background image view with the "bgimage" URL, or hides it when that value is
     * empty. The image view is looked up in the bottom layout, so this must run after that layout
     * is added. Being protected, a subclass can replace this behavior.
     */
    protected void drawBackgroudImage(final JSONObject data) {
        final ZenvelixImageView bgImageView = (ZenvelixImageView) findViewById(R.id.train_iv_bgimg);
        String bgimage = data.optString("bgimage");
        if (!TextUtils.isEmpty(bgimage)) {
            bgImageView.setVisibility(VISIBLE);
            bgImageView.setImageUrl(bgimage);
        } else {
            bgImageView.setVisibility(GONE);
        }
    }
}
