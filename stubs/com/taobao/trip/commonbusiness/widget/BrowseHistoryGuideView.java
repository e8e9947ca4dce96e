/*
 * Stand-in for the shared business module's browse history guide: a plain line telling the user that
 * viewed trains are kept in the browse history. It shows until tapped once (kept in the app's
 * SharedPreferences "browse_history_guide").
 */
package com.taobao.trip.commonbusiness.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.util.StaticContext;

public class BrowseHistoryGuideView extends TextView {

    private static final String SHOWN = "shown";

    public BrowseHistoryGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("浏览过的车次可在浏览历史中找到");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences().edit().putBoolean(SHOWN, true).apply();
                setVisibility(GONE);
            }
        });
    }

    public static boolean isShowBrowseHistoryGuideView() {
        return !preferences().getBoolean(SHOWN, false);
    }

    private static SharedPreferences preferences() {
        return StaticContext.context().getSharedPreferences("browse_history_guide", Context.MODE_PRIVATE);
    }
}
