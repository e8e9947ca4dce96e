/*
 * Builds a tab bar from a list of element descriptions: a thin light-grey divider above a
 * horizontal row of equally weighted items. With one or two elements, each item puts its icon
 * beside its title with vertical padding; with three or more, the icon sits above the title. An
 * icon comes from a drawable or else from a URL loaded through Phenix and scaled by the element's
 * factor, and an optional badge text sits over its top-right corner. The first two items are bound
 * to tracking spm codes.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.utils.PixelUtils;

import java.util.List;

public class HomeTabbarView extends LinearLayout{

    private static final String TAG = HomeTabbarView.class.getSimpleName();
    private Context context;

    private DisplayMetrics displayMetrics;

    public HomeTabbarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeTabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public void setTabbarList(List<TabbarElement> elements){
        // A null or empty list returns early and leaves the current views in place; otherwise
        // everything is removed and rebuilt.
        if (elements == null || elements.isEmpty()) {
            return;
        }
        removeAllViews();

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#F1F1F1"));
        // The divider height is 3 raw pixels, not dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 3));

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        // Type 0 (side by side) is used for one or two elements and type 1 (icon above title) for
        // three or more.
        int type = 0;
        if (elements.size() > 2) {
            type = 1;
        }

        // One weighted params object is shared by every item, so each takes an equal share of the
        // row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < elements.size(); i++) {
            View view = createTabItem(context, elements.get(i), type);
            container.addView(view, params);

            // Only the first two positions receive spm codes, MAGE then GRAB, whatever elements
            // they hold.
            if (i == 0) {
                TripUserTrack.getInstance().bindSpmForDataBoard(view, TrainSpmHome.MAGE.getSpm());
            }
            if (i == 1) {
                TripUserTrack.getInstance().bindSpmForDataBoard(view, TrainSpmHome.GRAB.getSpm());
            }
        }

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(container, containerParams);
    }

    private View createTabItem(Context context, final TabbarElement element, int type){

        LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setGravity(Gravity.CENTER);
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ZenvelixImageView icon = new ZenvelixImageView(context);
        if (0 == type) {
            params.gravity = Gravity.CENTER_VERTICAL;
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            int v = PixelUtils.dp2px(context, 12);
            itemContainer.setPadding(0, v, 0, v);
        } else {
            params.gravity = Gravity.CENTER;
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            itemContainer.setPadding(0, 0, 0, 0);
        }
        // A drawable takes precedence over the URL; with neither, the icon stays empty.
        if (null != element.imageDrawable) {
            icon.setImageDrawable(element.imageDrawable);
        } else {
            if (!TextUtils.isEmpty(element.imageUrl)) {
                Phenix.instance()
                        .load(element.imageUrl)
                        .bitmapProcessors(new BitmapProcessor() {
                            @Override
                            public String getId() {
                                return null;
                            }

                            @Override
                            public Bitmap process(@NonNull String s, @NonNull BitmapProcessor.BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
                                int widthx = bitmap.getWidth();
                                int heightx = bitmap.getHeight();

                                Matrix matrix = new Matrix();
                                matrix.postScale(element.imageScale, element.imageScale);
                                return Bitmap.createBitmap(bitmap, 0, 0, widthx, heightx, matrix, true);
                            }
                        })
                        .into(icon);
            }
        }
        container.addView(icon, params);

        // A non-null tagText adds a small badge anchored to the icon's top-right, with a left
        // margin of 17 dp for type 0 or 47 dp for type 1.
        if (null != element.tagText) {
            FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagParams.gravity = Gravity.RIGHT | Gravity.TOP;
            if (0 == type) {
                tagParams.leftMargin = PixelUtils.dp2px(context, 17);
            } else {
                tagParams.leftMargin = PixelUtils.dp2px(context, 47);
            }
            TextView tag = new TextView(this.context);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.5f);
            tag.setText(element.tagText);
            tag.setTextColor(Color.WHITE);
            int pv = PixelUtils.dp2px(context, 1);
            tag.setPadding(pv,0,pv,0);
            tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_home_tabbar_tag_bg));
            container.addView(tag, tagParams);
        }


        // This TextView is the item title, beside or below the icon; an empty title leaves it
        // blank.
        TextView tag = new TextView(context);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tag.setSingleLine();
        tag.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(element.title)) {
            tag.setText(element.title);
        }
        // A titleColor that Color.parseColor cannot read is logged, and the default text color is
        // kept.
        if (!TextUtils.isEmpty(element.titleColor)) {
            try {
                int color = Color.parseColor(element.titleColor);
                tag.setTextColor(color);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }

        // The listener goes on the whole item, so taps on the icon, the badge or the title all
        // reach it.
        if (element.clickListener != null) {
            itemContainer.setOnClickListener(element.clickListener);
        }

        LinearLayout.LayoutParams tcParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ttParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Type 0 puts 4 dp between icon and title; type 1 adds 6.5 dp above the icon and 3.5 dp
        // between icon and title.
        if (0 == type) {
            ttParams.leftMargin = PixelUtils.dp2px(context, 4);
        } else {
            tcParams.topMargin = PixelUtils.dp2px(context, 6.5f);
            ttParams.topMargin = PixelUtils.dp2px(context, 3.5f);
        }
        itemContainer.addView(container, tcParams);
        itemContainer.addView(tag, ttParams);

        return itemContainer;
    }

    /**
     * Data read by createTabItem; titleColor defaults to a dark grey when not set.
     */
    public static class TabbarElement{
        public String tagText;
        public Drawable bgDrawable;
        public int sortOrder;
        public Drawable imageDrawable;
        public String imageUrl;
        public float imageScale;
        public int gravityType;
        public CharSequence title;
        public View.OnClickListener clickListener;
        public String titleColor = "#3d3d3d";
    }
}
