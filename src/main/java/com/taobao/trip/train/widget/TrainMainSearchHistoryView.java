/*
 * Shows recent route searches as a horizontal row of tappable items followed by a clear-history
 * text. setData rebuilds the row from scratch on each call, splitting each entry's
 * "train_search_city" value at "---" into departure and arrival, and hides the row for a null or
 * empty list. Taps go to the registered listener as a list index or as a clear request.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

import java.util.List;
import java.util.Map;

public class TrainMainSearchHistoryView extends HorizontalScrollView {

	private LinearLayout container;
	private List<Map<String,String>> items;
	private OnSerchHistoryClickListener listener;
    private int maxItem = 10;
    private Context context;

	public TrainMainSearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The container exists only after inflation, so setData must not run before this.
		container = (LinearLayout) findViewById(R.id.train_search_history_container);
	}
	
	public List<Map<String,String>> getData(){
		return items;
	}

	public void setData(@NonNull List<Map<String,String>> items) {
		// The field keeps the full list passed in; only the local copy is cut down, so getData
		// returns every entry.
		this.items = items;
		container.removeAllViews();
		if(items != null && !items.isEmpty()){
			container.setVisibility(VISIBLE);
			// With maxItem 10 and 15 entries, only the first 10 get a row.
			if(items.size() > maxItem){
				items = items.subList(0, maxItem);
			}
			for(int i=0;i<items.size();i++){
                View view=LayoutInflater.from(context).inflate(R.layout.train_home_lately_search_list_item,null);
                TextView start=(TextView)view.findViewById(R.id.train_home_page_search_city_dep);
                TextView target=(TextView)view.findViewById(R.id.train_home_page_search_city_arr);
                String train_container=items.get(i).get("train_search_city");
                if(train_container!=null){
                    String train_list[]=train_container.split("---");
                    // An entry without the separator still adds a row, but with no text and no
                    // click handler.
                    if(train_list.length>1){
                        start.setText(train_list[0]);
                        target.setText(train_list[1]);
                        // The index refers to the list that setData received, so it also indexes
                        // getData.
                        final int position =i;
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(listener != null){
                                    listener.onItemClick(position);
                                }
                            }
                        });
                    }
                }
                container.addView(view,i);
			}

			TextView textView = new TextView(context);
			textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.search_padding), 0, 0, 0);
			textView.setText("清除历史");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			textView.setTextColor(getResources().getColorStateList(R.color.train_main_history_clear_color));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener != null){
						listener.onClearHistory();
					}
				}
			});
			// Added after all rows, so the clear text always comes last.
			container.addView(textView, container.getChildCount());
		}else{
			container.setVisibility(GONE);
		}
	}

    /**
     * Applies only from the next setData call.
     */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }
    
    public void setOnSerchHistoryClickListener(OnSerchHistoryClickListener listener){
    	this.listener = listener;
    }
    
    public interface OnSerchHistoryClickListener{
    	void onItemClick(int position);
    	void onClearHistory();
    }
}
