/*
 * Full-screen page shown when night train ticket ordering closes. Once views are bound it hides
 * the status bar, loads the top and bottom images, and fills three tip lines from the
 * nightOrderCloseMsg argument. The done button leaves the page.
 */
package com.taobao.trip.train.grab;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.widget.StatusBarUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 夜间火车票结束火车页
 */
@EFragment(resName = "train_grab_night_close_fragment")
public class TrainGrabNightCloseFragment extends TripBaseFragment {
    /**
     * Expected as three tips joined by '#', for example "A#B#C".
     */
    @FragmentArg("nightOrderCloseMsg")
    String mNightOrderCloseMsg;
    @ViewById(resName = "train_grab_night_close_back_img")
    ZenvelixImageView bgImageView;
    @ViewById(resName = "train_grab_night_close_top_img")
    ZenvelixImageView topImageView;
    @ViewById(resName = "train_grab_night_close_bottom_img")
    ZenvelixImageView bottomImageView;
    @ViewById(resName = "train_grab_night_close_tips1")
    TextView tvTips1;
    @ViewById(resName = "train_grab_night_close_tips2")
    TextView tvTips2;
    @ViewById(resName = "train_grab_night_close_tips3")
    TextView tvTips3;
    @ViewById(resName = "train_grab_night_close_btn_done")
    TextView btnDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("train_ali82", "TrainGrabNightCloseFragment");
    }

    @AfterViews
    public void afterView() {
        // Acts on the hosting activity's window, so it affects the whole screen and not just this
        // fragment.
        StatusBarUtils.hideStatusBar(getActivity().getWindow());
        topImageView.setImageUrl("https://cdn.example/tfs/TB1gaTUhYvpK1RjSZFqXXcXUVXa-750-888.png");
        bottomImageView.setImageUrl("https://cdn.example/tfs/TB1GevTh5rpK1RjSZFhXXXSdXXa-750-427.png");
        if (!TextUtils.isEmpty(mNightOrderCloseMsg)) {
            String[] tips = mNightOrderCloseMsg.split("#");
            // "A#B#C" splits into 3 parts and fills all three views. "A#B" gives 2 parts and no
            // view is touched, so the layout's own text stays. Java's split drops trailing empty
            // parts, so "A#B#" also gives 2.
            if (tips.length == 3) {
                tvTips1.setText(tips[0]);
                tvTips2.setText(tips[1]);
                tvTips3.setText(tips[2]);
            }
        }
        btnDone.setClickable(true);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back is left to the base fragment's popToBack.
                popToBack();
            }
        });
    }
}
