/*
 * Draws one seat row of the train detail card from a SeatViewModel and, when the row has an
 * action, turns its button into a styled click target. setViewModel binds the data and applies
 * server-supplied colors with fixed fallbacks. It reports through the view model's event center:
 * UT_EXP with the tracking config when the button is shown, then UT_CLICK and SEAT_BTN on each
 * tap. buildUtConfig maps the action type to tracking names, and createButtonBackground turns a
 * color string into a rounded drawable.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailSeatItemBinding;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.utils.UtConfig;

public class SeatView extends LinearLayout implements ViewModelSettable {
    private static final String TAG = SeatView.class.getSimpleName();
    private TrainDetailSeatItemBinding binding;

    public SeatView(Context context) {
        super(context);
        initBinding();
    }

    public SeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_seat_item, this, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> void setViewModel(final T viewModel) {
        // Non-SeatViewModel arguments are ignored. An empty stock color falls back to dark gray
        // #333333. A color that Color.parseColor rejects only logs a warning and leaves the text
        // color unchanged.
        if (viewModel instanceof SeatViewModel) {
            binding.setViewModel(((SeatViewModel) viewModel));
            try {
                if (!TextUtils.isEmpty(((SeatViewModel) viewModel).stockTextColor)) {
                    binding.stockNumText.setTextColor(Color.parseColor(((SeatViewModel) viewModel).stockTextColor));
                } else {
                    binding.stockNumText.setTextColor(Color.parseColor("#333333"));
                }
            } catch (Exception e) {
                TLog.w(TAG, "setcolor error.");
            }

            // An empty button text hides the button and clears its listener, so a row without an
            // action posts no click events.
            if (TextUtils.isEmpty(((SeatViewModel) viewModel).btnText.get())) {
                binding.btn.setVisibility(GONE);
                binding.btn.setOnClickListener(null);
            } else {
                final TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine def = ((SeatViewModel) viewModel).actionDefine;

                // Built once per bind and shared by the exposure event and every click, so they
                // all carry the same view and tracking names.
                final UtConfig utConfig = buildUtConfig(def);
                // A tap posts UT_CLICK before SEAT_BTN, so tracking is recorded before the view
                // model handles the seat action.
                binding.btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SeatViewModel) viewModel).getEventCenter().getEvent("UT_CLICK").setValue(utConfig);
                        ((SeatViewModel) viewModel).getEventCenter().getEvent("SEAT_BTN").setValue(((SeatViewModel) viewModel));
                    }
                });

                // The button is shown and styled, then UT_EXP is posted once per bind that shows
                // it.
                binding.btn.setVisibility(VISIBLE);
                String id = ((SeatViewModel) viewModel).btnId;
                // The corner radius is 3dp converted to pixels for this context.
                binding.btn.setBackgroundDrawable(createButtonBackground(def.bgColor, Utils.dip2px(getContext(), 3)));
                try {
                    // A fontColor that Color.parseColor rejects falls back to light gray #999999.
                    binding.btn.setTextColor(Color.parseColor(def.fontColor));
                } catch (Exception e) {
                    binding.btn.setTextColor(Color.parseColor("#999999"));
                }
                ((SeatViewModel) viewModel).getEventCenter().getEvent("UT_EXP").setValue(utConfig);


            }

        }
    }

    /**
     * Starts from the noTicket defaults and overrides them by ActionDefine.type. For example, type
     * 6 gives spmD standInLine and ctlName siteCard_standInLine, while an unlisted type such as 3
     * keeps noTicket. Type 8 sets ctlName to reschedule, without the siteCard_ prefix.
     */
    private UtConfig buildUtConfig(TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine def) {
        UtConfig utConfig = new UtConfig();
        utConfig.view = binding.btn;
        utConfig.spmC = "siteCard";
        utConfig.spmD = "noTicket";
        utConfig.ctlName = "siteCard_noTicket";
        switch (def.type) {
            case 0:
                utConfig.spmD = "grab";
                utConfig.ctlName = "siteCard_grab";
                break;

            case 8:
                utConfig.spmD = "reschedule";
                utConfig.ctlName = "reschedule";
                break;

            case 6:
                utConfig.spmD = "standInLine";
                utConfig.ctlName = "siteCard_standInLine";
                break;
            case 2:
                utConfig.spmD = "reservePr";
                utConfig.ctlName = "siteCard_reservePr";
                break;
            case 1:
                utConfig.spmD = "reserve";
                utConfig.ctlName = "siteCard_book";
                break;
            default:
                break;
        }
        return utConfig;
    }


    /**
     * A value with a comma becomes a left-to-right two-color gradient from its first two entries,
     * so in a,b,c the c is ignored. If either entry fails to parse or is missing, the result stays
     * null and the bundled no-ticket drawable is used. A single color that fails to parse still
     * returns the drawable created before setColor, which is rounded but has no fill color.
     */
    private Drawable createButtonBackground(String bgColor, int cornerRadius) {

        GradientDrawable gradientDrawable = null;
        if (StringUtils.contains(bgColor, ",")) {
            String[] colors = bgColor.split(",");
            try {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])});
            } catch (Exception e) {
                //ignore
            }
        } else {
            try {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                //ignore
            }

        }

        Drawable drawable = gradientDrawable;
        if (drawable == null) {
            drawable = getContext().getResources().getDrawable(R.drawable.bg_btn_element_noticket);
        } else {
            // The eight values are an x and y radius for each of the four corners, so every corner
            // gets cornerRadius. The fallback drawable is returned without this rounding.
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        }
        return drawable;

    }
}
