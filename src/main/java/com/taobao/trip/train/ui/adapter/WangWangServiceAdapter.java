/*
 * Turns each question entry of a train order into a list row that shows its title. The row's text
 * is hidden when the entry or its title is missing.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;

import java.util.List;

public class WangWangServiceAdapter extends
    TrainCommonBaseAdapter<HistoryTrainOrderDetail.QuestionList> {


  public WangWangServiceAdapter(Context context,
                                @NonNull List<HistoryTrainOrderDetail.QuestionList> data) {
    super(context, data);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TrainCommonViewHolder holder = TrainCommonViewHolder.obtain(mContext, position, convertView, parent, R.layout.train_order_wangwang_item);
    TextView wwTv = (TextView) holder.findView(R.id.train_order_wangwang_item_id);
    // A null entry, or a null or empty title, takes the else branch. For example, an entry whose
    // title is "" hides the text instead of showing a blank line.
    if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).title)) {
      wwTv.setText(mData.get(position).title);
      wwTv.setVisibility(View.VISIBLE);
    } else {
      // GONE, rather than INVISIBLE, also removes the space the text would occupy.
      wwTv.setVisibility(View.GONE);
    }
    return holder.getRootView();
  }
}
