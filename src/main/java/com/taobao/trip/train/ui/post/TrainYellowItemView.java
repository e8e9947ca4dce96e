/*
 * A notice strip that inflates its layout into itself, shows a tip's title and reports taps as the
 * tip's link. An empty title hides the strip.
 */
package com.taobao.trip.train.ui.post;

import android.app.Activity;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainHomeNoticeTmsBinding;
import com.taobao.trip.train.ui.post.model.TrainYellowItem;

public class TrainYellowItemView extends RelativeLayout {

    public TrainYellowItemView(Context context) {
        super(context);
        initBinding(context);
    }

    public TrainYellowItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBinding(context);
    }

    private TrainHomeNoticeTmsBinding binding;
    private YellowItemClickListener clickListener;


    private void initBinding(Context context) {
        // The context is cast to Activity, so this view must be created with an Activity context.
        this.binding = AtlasDataBindingUtil.inflate(((Activity)context).getLayoutInflater(), R.layout.train_home_notice_tms, this, true);
    }

    public void setYellowContent(final TrainYellowItem item) {
        // item must not be null. Only an empty title hides the layout; without one, no click
        // listener is changed.
        if (!TextUtils.isEmpty(item.title)) {
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.tipsTextView.setText(item.title);
            if (!TextUtils.isEmpty(item.href)) {
                // The listener field is read at click time, so a listener set after this call is
                // still used. A null listener makes taps do nothing.
                binding.rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null){
                            clickListener.onItemClick(item.href);
                        }
                    }
                });
            } else {
                // Without a link, any previous handler is removed and the layout stops taking
                // clicks.
                binding.rootLayout.setOnClickListener(null);
                binding.rootLayout.setClickable(false);
            }
        } else {
            binding.rootLayout.setVisibility(View.GONE);
        }
    }

    public void setYellowItemClickListener(YellowItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface YellowItemClickListener {
        void onItemClick(String url);
    }
}
