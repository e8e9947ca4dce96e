/*
 * Shows up to maxItems recent train searches as departure and arrival rows inside a horizontal
 * scroll view, followed by a 清除历史 text that asks the listener to clear history. setData rebuilds
 * every child from the given list, and a click on a row reports that entry's index through
 * OnSerchHistoryClickListener. Layouts are inflated through the context cast to Activity, so the
 * view needs an Activity context.
 */
package com.taobao.trip.train.ui.post;

import android.app.Activity;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainPostHomeSearchHistoryListBinding;
import com.taobao.trip.train.databinding.TrainPostHomeSearchHistoryListItemBinding;

import java.util.List;
import java.util.Map;

public class TrainPostHomeSearchHistoryView extends HorizontalScrollView {

    private TrainPostHomeSearchHistoryListBinding listBinding;
    /**
     * The full list from the last setData, returned by getData even when fewer entries are shown.
     */
    private List<Map<String, String>> historyData;

    /**
     * Read only in setData, so a change through setMaxItem takes effect on the next setData call.
     */
    private int maxItems = 4;

    private OnSerchHistoryClickListener clickListener;
    private Context context;

    public TrainPostHomeSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        listBinding = AtlasDataBindingUtil.inflate(((Activity)context).getLayoutInflater(), R.layout.train_post_home_search_history_list, this, true);
    }

    public List<Map<String,String>> getData(){
        return historyData;
    }


    public void setData(@NonNull final List<Map<String,String>> data) {

        this.historyData = data;

        // Old rows are dropped first so repeated calls do not stack entries; an empty list then
        // hides the container.
        listBinding.historyContainer.removeAllViews();

        if (data.isEmpty()) {
            listBinding.historyContainer.setVisibility(GONE);
        } else {
            listBinding.historyContainer.setVisibility(VISIBLE);

            List<Map<String, String>> newdata = data;

            // subList covers the first maxItems entries, so the index i used below is also the
            // entry's index in the full list.
            if (data.size() > maxItems) {
                newdata = data.subList(0, maxItems);
            }

            for (int i = 0; i < newdata.size(); i++) {
                TrainPostHomeSearchHistoryListItemBinding historyBinding = AtlasDataBindingUtil.inflate
                        (((Activity)context).getLayoutInflater(), R.layout.train_post_home_search_history_list_item, this, false);

                String str = newdata.get(i).get("train_search_city");

                if (str != null) {
                    // Strips '#' and splits on "---", e.g. "#A#---#B#" gives ["A", "B"]; an entry
                    // without the key or without the separator still adds a row, but with no city
                    // text and no click listener.
                    final String[] cityStrs = str.replaceAll("#", "").split("---");

                    if (cityStrs.length > 1) {
                        String cityStart = cityStrs[0];
                        String cityEnd = cityStrs[1];
                        historyBinding.tvCityDep.setText(cityStart);
                        historyBinding.tvCityArr.setText(cityEnd);
                        // Copied into a final local so each row's listener reports its own index.
                        final int position = i;
                        historyBinding.getRoot().setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is read at click time, so it may be set after
                                // setData.
                                if (clickListener != null) {
                                    clickListener.onHistoryClick(position);
                                }
                            }
                        });
                    }
                }

                listBinding.historyContainer.addView(historyBinding.getRoot(), i);
            }

            TextView textView = new TextView(context);
            int pading = context.getResources().getDimensionPixelSize(R.dimen.search_padding);
            textView.setPadding(pading, 0, 0, 0);
            textView.setText("清除历史");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!= null){
                        clickListener.onClearHistory();
                    }
                }
            });

            // Added after the history rows so the clear action is the last child.
            listBinding.historyContainer.addView(textView, listBinding.historyContainer.getChildCount());
        }
    }

    public void setMaxItem(int maxItems) {
        this.maxItems = maxItems;
    }

    public interface OnSerchHistoryClickListener{
        void onHistoryClick(int pos);
        void onClearHistory();
    }
    public void setOnSerchHistoryClickListener(OnSerchHistoryClickListener listener){
        this.clickListener = listener;
    }

}
