/*
 * Stand-in for the dynamic-layout library's HorizontalCarouselLayout: a row of images (setData: a JSON
 * array of {"image": url, "href": link, ...}) shown one page at a time with a dot for each, which
 * turns on its own every 3 s after forceScroll() until stopScroll(). A tap on an image opens its link.
 */
package com.taobao.trip.fliggydinamicx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.nav.Nav;
import com.zenvelix.commonui.widget.ZenvelixImageView;

public class HorizontalCarouselLayout extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private JSONArray items = new JSONArray();
    private boolean scrolling;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (scrolling && items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public HorizontalCarouselLayout(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicator, lp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZenvelixImageView image = new ZenvelixImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageUrl(items.getJSONObject(position).getString("image"));
                final String href = items.getJSONObject(position).getString("href");
                if (!TextUtils.isEmpty(href)) {
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(getContext()).toUri(href);
                        }
                    });
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Where the dots sit: 0 at the left, 1 in the middle, 2 at the right. */
    public void setIndicatorPosition(int position) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        int horizontal = position == 0 ? Gravity.LEFT : position == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
    }

    public void setData(JSONArray data) {
        items = data == null ? new JSONArray() : data;
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        for (int i = 0; i < items.size() && items.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        showDot(pager.getCurrentItem());
    }

    private void showDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void forceScroll() {
        removeCallbacks(turn);
        scrolling = true;
        postDelayed(turn, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(turn);
    }
}
