/*
 * Renders a grab task list that mixes two kinds of rows: tip rows for items carrying
 * grabRaidersInternal text, and task rows showing route, date, colored state, a spinner while
 * grabbing, a delete button and an optional speed-up link. getItemViewType picks the kind, and
 * getView reuses a recycled view only when its tag holder matches that kind, otherwise inflating
 * the right layout. Delete and speed-up taps go to an OnGrabTaskOPListener. showDelBtnAt and
 * isGrabTaskItem take positions one greater than the data index, while getView and getItemViewType
 * use the data index directly.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.BookVO;
import com.taobao.trip.train.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainGrabTaskListAdapter extends TrainCommonBaseAdapter<BookVO> {
    private static final String TAG = TrainGrabTaskListAdapter.class.getSimpleName();
    /**
     * Receives delete and speed-up taps; while null, those taps do nothing.
     */
    private OnGrabTaskOPListener opListener;

    public void setOpListener(OnGrabTaskOPListener opListener) {
        this.opListener = opListener;
    }

    /**
     * Holds a task row's views and is stored as that row's tag, which lets getView tell task rows
     * from tip rows when recycling.
     */
    private static class GrabTaskViewHolder {
        public TextView departArriveCity;
        public TextView departTimeTag;
        public TextView stateText;
        public TextView deleteButton;
        public TextView stateDescription;
        public View statusView;
        public View grabingView;
        public TextView shareTip;
        public TextView speedUpNow;
        public LinearLayout speedUpLayout;
    }

    private static class GrabTipViewHolder {
        public TextView tipText;
    }

    public TrainGrabTaskListAdapter(Context context, @NonNull List<BookVO> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        BookVO item = getItem(position);
        // Type 2 is a tip row and type 1 a task row; a null item or empty tip text counts as a
        // task row. For example, an item with grabRaidersInternal set returns 2 even if it also
        // has route fields.
        return item == null || TextUtils.isEmpty(item.grabRaidersInternal) ? 1 : 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int viewType = getItemViewType(position);
        if (viewType == 2) {
            final GrabTipViewHolder holder;
            // Reuses the view only if its tag is a tip holder; a recycled task row is replaced by
            // a freshly inflated tip layout.
            if (convertView != null && convertView.getTag() instanceof GrabTipViewHolder) {
                holder = (GrabTipViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.train_grab_list_tip, parent, false);
                holder = new GrabTipViewHolder();

                convertView.setTag(holder);
            }

            // Looked up again on every bind, even for reused rows, so the holder field always
            // points into the current view.
            holder.tipText = (TextView) convertView.findViewById(R.id.train_grab_list_item_tip);
            final BookVO notice = getItem(position);
            if (!TextUtils.isEmpty(notice.grabRaidersInternal)) {
                holder.tipText.setText(notice.grabRaidersInternal);
            } else {
                holder.tipText.setText("");
            }
        } else {
            final GrabTaskViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof GrabTaskViewHolder) {
                holder = (GrabTaskViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.train_grab_list_item, parent, false);
                holder = new GrabTaskViewHolder();
                convertView.setTag(holder);
            }


            // All task views are looked up on each bind, not only when the holder is created.
            holder.departArriveCity = (TextView) convertView.findViewById(R.id.train_grab_item_depart_arrive_city);
            holder.departTimeTag = (TextView) convertView.findViewById(R.id.train_grab_item_depart_time_tag);
            holder.stateText = (TextView) convertView.findViewById(R.id.train_grab_item_state);
            holder.stateDescription = (TextView) convertView.findViewById(R.id.train_grab_item_state_description);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.train_grab_delete);
            holder.statusView = convertView.findViewById(R.id.train_grab_view_status);
            holder.grabingView = convertView.findViewById(R.id.train_grab_grabing);
            holder.shareTip = (TextView) convertView.findViewById(R.id.tv_share_tip);
            holder.speedUpNow = (TextView) convertView.findViewById(R.id.tv_speed_up_now);
            holder.speedUpLayout = (LinearLayout) convertView.findViewById(R.id.ll_speedup_layout);

            final BookVO vo = mData.get(position);
            // Status 8 shows the rotating indicator. Other statuses clear the animation, since a
            // recycled row could still be spinning from an earlier item.
            if (vo.status == 8) {
                holder.grabingView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.grab_rotate);
                if (null != animation) {
                    holder.grabingView.startAnimation(animation);
                }
            } else {
                holder.grabingView.clearAnimation();
                holder.grabingView.setVisibility(View.GONE);
            }

            // The delete button and status view share a slot: showing one hides the other.
            if (vo.showDelBtn) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            }

            // A new handler is set on every bind so it captures this row's position, not a
            // recycled row's.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != TrainGrabTaskListAdapter.this.opListener) {
                        TrainGrabTaskListAdapter.this.opListener.deleteGrabTask(position);
                    }
                }
            });

            holder.departArriveCity.setText(vo.deName + "-" + vo.arName);
            String time;
            // Date alone when there is no tag, otherwise the date and tag joined by one space.
            if (TextUtils.isEmpty(vo.tag)) {
                time = String.valueOf(vo.datesr);
            } else {
                time = vo.datesr + " " + vo.tag;
            }
            holder.departTimeTag.setText(time);
            TextViewUtils.setTextOrDefault(holder.stateText,vo.stStr, "");

            if (!TextUtils.isEmpty(vo.desc)) {
                holder.stateDescription.setVisibility(View.VISIBLE);
                holder.stateDescription.setText(vo.desc);
            } else {
                holder.stateDescription.setVisibility(View.GONE);
            }

            // A gray default is kept when the item's color is missing or unparseable, because
            // Color.parseColor throws in both cases and the catch only logs. The same color tints
            // both the state text and its description.
            int stateColor = Color.parseColor("#CCCCCC");
            try {
                stateColor = Color.parseColor(mData.get(position).color);
            } catch (Exception e) {
                TLog.i(TAG, "did not give a color value");
            }

            holder.stateText.setTextColor(stateColor);
            holder.stateDescription.setTextColor(stateColor);


            // Without speed-up data the whole layout hides. With it, empty texts are set to an
            // empty string so a recycled row shows nothing stale.
            if (vo.speedUpVO != null) {
                holder.speedUpLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vo.speedUpVO.speedUpButtonText)) {
                    holder.speedUpNow.setText(vo.speedUpVO.speedUpButtonText);
                } else {
                    holder.speedUpNow.setText("");
                }
                if (!TextUtils.isEmpty(vo.speedUpVO.speedUpText)) {
                    holder.shareTip.setText(vo.speedUpVO.speedUpText);
                } else {
                    holder.shareTip.setText("");
                }

                // The listener is removed when there is no URL; otherwise a recycled row would
                // keep the previous item's link.
                if (!TextUtils.isEmpty(vo.speedUpVO.speedUpUrl)) {
                    holder.speedUpLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != TrainGrabTaskListAdapter.this.opListener) {
                                TrainGrabTaskListAdapter.this.opListener.speedupTask(vo.speedUpVO.speedUpUrl);
                            }
                        }
                    });
                } else {
                    holder.speedUpLayout.setOnClickListener(null);
                }

            } else {
                holder.speedUpLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Checks data index position - 1, so position 3 tests item 2.
     */
    public boolean isGrabTaskItem(int position) {
        return getItemViewType(position - 1) == 1;
    }

    /**
     * Unlike the other lists, this doesn't toggle. It always clears every flag and then shows the
     * button on item position - 1, and only for task rows. The size check bounds only the upper
     * end, so position may be at most mData.size(). For example, showDelBtnAt(1) flags item 0 if
     * it is a task row.
     */
    public void showDelBtnAt(int position) {
        int viewType = getItemViewType(position - 1);
        if (viewType == 1 && position < mData.size() + 1) {
            hideAllDelBtns();
            mData.get(position - 1).showDelBtn = true;
            notifyDataSetChanged();
        }
    }

    public void hideAllDelBtns() {
        for (BookVO item : mData) {
            item.showDelBtn = false;
        }
        notifyDataSetChanged();
    }

    /**
     * A non-empty list is emptied in place, so any other holder of the same list sees it empty; a
     * null or empty list is replaced by a new ArrayList.
     */
    public void clearData() {
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
        } else {
            mData = new ArrayList<BookVO>();
        }
        super.notifyDataSetChanged();
    }

    public interface OnGrabTaskOPListener {
        void deleteGrabTask(int position);
        void speedupTask(String url);
    }

}
