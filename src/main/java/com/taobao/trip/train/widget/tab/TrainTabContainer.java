/*
 * A compound view that pairs a tab strip with a ViewPager, plus a separate content container that
 * takes the pager's place when the pager is hidden. onFinishInflate builds the children and syncs
 * them in both directions: selecting a tab moves the pager, and a page change selects the matching
 * tab. A position check stops the two listeners from calling each other in a loop. addTabs creates
 * or updates tab views keyed by each bean's key and records a per-key flag that the select and
 * unselect handlers read to choose subtitle colours. Every other method uses fields set in
 * onFinishInflate, so it must run after inflation.
 */
package com.taobao.trip.train.widget.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.widget.CommonTabLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainFlightTabBean;

import java.util.HashMap;
import java.util.Map;

public class TrainTabContainer extends FrameLayout {

    private static final String TAG = TrainTabContainer.class.getSimpleName();
    private ViewPager viewPager;
    private FrameLayout contentContainer;
    private CommonTabLayout tabLayout;
    /**
     * Maps a tab key to the yellow flag recorded by addTabs. A key with no entry counts as false.
     */
    private Map<String,Boolean> tabYellowFlags = new HashMap<String, Boolean>();
    
    
    public TrainTabContainer(Context context) {
        super(context);
    }

    public TrainTabContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainTabContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the child layout with this view as root, so the lookups below find the pager,
        // tab strip and content container inside it.
        this.inflate(getContext(), R.layout.train_tab_container, this);
        viewPager = (ViewPager) this.findViewById(R.id.train_tab_container_view_pager);
        tabLayout = (CommonTabLayout) this.findViewById(R.id.train_tab_container_tab);
        tabLayout.setTabMode(1);
        contentContainer = (FrameLayout) this.findViewById(R.id.train_tab_container_content);
        tabLayout.addOnTabSelectedListener(new CommonTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CommonTabLayout.Tab tab) {
                // Skipped while the pager is hidden. Also skipped when the pager is already on
                // that page, which happens when the selection came from onPageSelected, so the two
                // listeners do not call each other again.
                if (viewPager.isShown() && viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                setSelectedTab(tab);
            }

            @Override
            public void onTabUnselected(CommonTabLayout.Tab tab) {
                setUnSelectedTab(tab);
            }

            @Override
            public void onTabReselected(CommonTabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Keeps the tab strip in step with swipes. The tab listener then finds the pager
               // already on this position and leaves it alone.
               switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Selecting the tab fires onTabSelected, which moves the pager if it is visible and restyles
     * the tab.
     */
    public void switchTab(int index){
        tabLayout.selectTab(tabLayout.getTabAt(index));
    }
    /**
     * Bolds the main title and colours the subtitle white when the tab's key is non-empty and
     * flagged, otherwise train_color_999999. The main title's colour is left unchanged.
     */
    private void setSelectedTab(CommonTabLayout.Tab tab) {
        View v = tab.getCustomView();

        if (v != null) {
            TextView mainTitle = (TextView) v.findViewById(R.id.train_tab_item_main_title);
            TextView subTitle = (TextView) v.findViewById(R.id.train_tab_item_sub_title);
            mainTitle.getPaint().setFakeBoldText(true);
            String key = (String)tab.getTag();
            // A missing entry, including a key that was never flagged, is read as false rather
            // than unboxing null.
            boolean isYellow = tabYellowFlags.get(key) == null ? false : tabYellowFlags.get(key);
            if(!TextUtils.isEmpty(key)&&isYellow)
                subTitle.setTextColor(getResources().getColor(R.color.white));
            else
                subTitle.setTextColor(getResources().getColor(R.color.train_color_999999));

        }

    }

    /**
     * Restyles the tab that lost selection: the main title gets train_color_333333 and normal
     * weight, and an unflagged subtitle gets train_color_A5A5A5.
     */
    private void setUnSelectedTab(CommonTabLayout.Tab tab) {
        View v = tab.getCustomView();

        if (v != null) {
            TextView mainTitle = (TextView) v.findViewById(R.id.train_tab_item_main_title);
            TextView subTitle = (TextView) v.findViewById(R.id.train_tab_item_sub_title);
            mainTitle.setTextColor(getResources().getColor(R.color.train_color_333333));
            mainTitle.getPaint().setFakeBoldText(false);
            String key = (String)tab.getTag();
            boolean isYellow = tabYellowFlags.get(key) == null ? false : tabYellowFlags.get(key);
            if(!TextUtils.isEmpty(key)&&isYellow)
                subTitle.setTextColor(getResources().getColor(R.color.white));
            else
                subTitle.setTextColor(getResources().getColor(R.color.train_color_A5A5A5));
        }
    }
    
    /**
     * A null adapter is ignored, leaving any current adapter in place.
     */
    public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
        if (adapter != null) {
            viewPager.setAdapter(adapter);
        }
    }


    /**
     * tabs must not be null, because the for-each loop dereferences it. Null entries are skipped,
     * and the tab strip is made visible even when the array is empty.
     */
    public void addTabs(TrainFlightTabBean.TabVOBean[] tabs) {
        tabLayout.setVisibility(View.VISIBLE);
        
        for (TrainFlightTabBean.TabVOBean tabVOBean : tabs) {
            if (null != tabVOBean) {
                CommonTabLayout.Tab tab = null;
                // Reuses an existing tab whose tag equals this bean's key, so calling addTabs
                // again updates titles in place instead of adding duplicates. A bean with a null
                // key never matches and always gets a new tab.
                if (null != tabLayout && tabLayout.getTabCount() > 0) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        if (null != tabVOBean.getKey() && tabVOBean.getKey().equals(tabLayout.getTabAt(i).getTag())) {
                            tab = tabLayout.getTabAt(i);
                            break;
                        }
                    }
                }

                if (null == tab) {
                    tab = tabLayout.newTab().setCustomView(R.layout.train_item_custom_tab);
                    tab.setTag(tabVOBean.getKey());
//这里向tabLayout中添加tab
                    tabLayout.addTab(tab);
                }
//处理数据在UI显示
                View v = tab.getCustomView();
                if (null == v) {
                    TLog.d(TAG, "TrainTabLayout add custom view tab failed");
                    return;
                }
//主标题
                TextView mainTitleView = (TextView) v.findViewById(R.id.train_tab_item_main_title);
//副标题
                TextView subTitleView = (TextView) v.findViewById(R.id.train_tab_item_sub_title);

                mainTitleView.setText(tabVOBean.getTitle());
                String subTitle = tabVOBean.getSubTitle();

                // An empty subtitle hides the view with INVISIBLE, which keeps its space in the
                // layout, and leaves any earlier flag for this key in the map untouched.
                if (!TextUtils.isEmpty(subTitle)) {
                    boolean isYellowColor = false;
                    // Only the exact string true sets the flag; for example TRUE or 1 leave it
                    // false.
                    if ("true".equals(tabVOBean.getYellow()))
                        isYellowColor = true;
                    String key = tabVOBean.getKey();
                    // Stored so the select and unselect handlers keep the white subtitle colour
                    // for this key on later selection changes.
                    tabYellowFlags.put(key,isYellowColor);
                    if (isYellowColor) {
                        subTitleView.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.bg_tab_round_rect));
                        subTitleView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        subTitleView.setBackgroundDrawable(null);
                        subTitleView.setTextColor(getResources().getColor(R.color.train_color_A5A5A5));
                    }
                    subTitleView.setText(subTitle);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Null listeners are ignored. Added listeners run alongside the internal one that syncs the
     * pager.
     */
    public void addOnTabSelectedListener(CommonTabLayout.OnTabSelectedListener onTabSelectedListener) {
        if (onTabSelectedListener != null) {
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        }
    }

    public void addOnViewPagerChangedListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (onPageChangeListener != null) {
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }
    
    public void setOnTabDoubleTapListener(CommonTabLayout.OnTabDoubleTapListener onTabDoubleTapListener) {
        tabLayout.setDoubleTapListener(onTabDoubleTapListener);
    }
    
    /**
     * The pager and the content container are shown one at a time. While the pager is gone, tab
     * selection does not move it, because onTabSelected checks isShown.
     */
    public void hideViewPager() {
        viewPager.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void showViewPager() {
        viewPager.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }
}
