/*
 * Lets the user pick one of several insurance packages, each a grab-speed level, by sliding a
 * SeekBar whose steps match the list positions. The caller passes the package list, the starting
 * index and the page titles in the arguments. selectedIndex and selectedPkg form the shared
 * selection: the slider listener, the speed-up button and refreshSpeedInfo all update or read
 * them. Above the slider, one label view per package is laid out so each label lines up with its
 * step. The next-step button returns the chosen index to the caller with RESULT_OK.
 */
package com.taobao.trip.train.grab;

import android.app.Activity;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.databinding.ActivityTrainGrabSpeedChoiceBinding;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.TextViewUtils;

import java.util.ArrayList;

public class TrainGrabSpeedChoiceActivity extends TrainBaseActivity implements View.OnClickListener{
    private ArrayList<TrainBookableAgent.InsurePkg> insurePkgs;
    private TrainBookableAgent.InsurePkg selectedPkg;
    public ActivityTrainGrabSpeedChoiceBinding binding;
    NavgationbarView navBar;
    /**
     * Alignment codes passed to createSpeedView: the first label aligns left, the last aligns
     * right and the rest are centred.
     */
    int alignLeft = 0;
    int alignRight = 1;
    int alignCenter = 2;
    /**
     * Index of the chosen package, kept equal to the SeekBar progress and to the position of
     * selectedPkg in insurePkgs.
     */
    private int selectedIndex = 0;

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        binding = AtlasDataBindingUtil.setContentView(this, R.layout.activity_train_grab_speed_choice);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // insure_pkgs must be non-null and, when not empty, contain current_sel_index.
            // grabSpeedPageSubTitles must be non-null.
            selectedIndex = bundle.getInt("current_sel_index");
            insurePkgs = (ArrayList<TrainBookableAgent.InsurePkg>) bundle.getSerializable("insure_pkgs");
            selectedPkg = insurePkgs.isEmpty() ? null : insurePkgs.get(selectedIndex);
            String grabSpeedPageSubTitles = bundle.getString("grabSpeedPageSubTitles");
            // Line breaks in the subtitle arrive as "<br/>" tags and are turned into real newlines
            // for the tip text view.
            grabSpeedPageSubTitles = grabSpeedPageSubTitles.replace("<br/>","\n");
            String grabSpeedPageTitle = bundle.getString("grabSpeedPageTitle");

            binding.grabSpeedTipYellow.setBackGroundColor(getResources().getColor(R.color.train_yellow_container_bg));
            binding.grabSpeedTipYellow.setYellowTextColor(getResources().getColor(R.color.train_yellow_container_text));

            binding.grabSpeedTipYellow.setYellowText(grabSpeedPageSubTitles, "", null);
            binding.grabSpeedTipYellow.hideBottomDivider();
            refreshSpeedInfo();
            binding.btNextStep.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnBottomRed, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
            binding.btNextStep.setOnClickListener(this);
            binding.fbSpeedUp.setOnClickListener(this);
            // With n packages the bar runs from 0 to n-1, so each progress value is a direct index
            // into insurePkgs.
            binding.sbView.setMax(insurePkgs.size() - 1);
            binding.sbView.setProgress(selectedIndex);

            binding.sbView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    binding.sbView.setProgress(progress);
                    // Moving the slider makes the package at that position the selection and
                    // redraws the info; the speed-up button is hidden on the last step, where no
                    // faster level exists.
                    selectedPkg = insurePkgs.get(progress);
                    selectedIndex = progress;
                    refreshSpeedInfo();
                    if(selectedIndex == insurePkgs.size() - 1){
                        binding.fbSpeedUp.setVisibility(View.GONE);
                    }else {
                        binding.fbSpeedUp.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            if (insurePkgs != null && insurePkgs.size() > 0) {
                //滑杆整体宽度
                int stopWidth = (int) UIUtils.getScreenWidth(this) - UIUtils.dip2px(18.0F) * 2;
                //单元宽度
                int width = stopWidth;
                if (insurePkgs.size() > 0) {
                    width = stopWidth / insurePkgs.size();
                }
                //滑杆步进宽度
                int diffWidth = stopWidth;
                if (insurePkgs.size() > 1) {
                    diffWidth = stopWidth / (insurePkgs.size() - 1);
                }

                for (int i = 0; i < insurePkgs.size(); i++) {
                    boolean isNeedColor = selectedIndex == i ? true : false;
                    View pkgView = null;
                    if (i == 0) {
                        String text = TextViewUtils.toColorHtml(insurePkgs.get(i).grabSpeedText, "FF5000");
                        pkgView = createSpeedView(width, alignLeft, text, isNeedColor);
                    } else if (i == insurePkgs.size() - 1) {
                        String text = TextViewUtils.toColorHtml(insurePkgs.get(i).grabSpeedText, "FF5000");
                        pkgView = createSpeedView(width, alignRight, text, isNeedColor);
                    } else {
                        String text = TextViewUtils.toColorHtml(insurePkgs.get(i).grabSpeedText, "FF5000");
                        pkgView = createSpeedView(width, alignCenter, text, isNeedColor);
                    }
                    binding.llSpeedTitle.addView(pkgView);
                    // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the label its
                    // natural width, which the margin maths below needs before layout has run.
                    pkgView.measure(0, 0);
                    // The cast relies on llSpeedTitle being a RelativeLayout, so each label is
                    // placed only by its left margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkgView.getLayoutParams();
                    if (i == 0) {
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else if (i == insurePkgs.size() - 1) {
                        // The last label ends at the bar's end: with 4 packages and a 120px label,
                        // 3*324 - 120 = 852.
                        int leftMargin = i * diffWidth - pkgView.getMeasuredWidth();
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                    } else {
                        // Middle labels are centred on their step: for i = 2 and a 100px label,
                        // 2*324 - 50 = 598.
                        int leftMargin = i * diffWidth - pkgView.getMeasuredWidth() / 2;
                        layoutParams.setMargins(leftMargin, 0, 0, 0);
                    }

                }
            } else {
                finish();
            }

            navBar = (NavgationbarView) findViewById(R.id.train_main_navigationbar);
            navBar.setTitle(grabSpeedPageTitle);
            navBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
            navBar.showLeftBack(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
            setStatusBarEnable(navBar);
            if(selectedIndex == insurePkgs.size() - 1){
                binding.fbSpeedUp.setVisibility(View.GONE);
            }else {
                binding.fbSpeedUp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @param width         文字最大宽度
     * @param gravity       0:向左对齐 1：向右对齐 2：居中对齐
     * @param insureNameStr 保险的名字
     * @param isBlack       是否需要高亮
     */
    private View createSpeedView(int width, int gravity, String insureNameStr, boolean isBlack) {
        // Builds one label for the slider: the text is capped at width and aligned according to
        // gravity, and the tick mark inside it is pinned to the matching side or centre of its
        // parent. A gravity outside the three codes leaves both unaligned. isBlack picks dark text
        // (#333333) for the selected label and grey (#999999) for the others.
        RelativeLayout.LayoutParams rlp = null;
        View pkgView = getLayoutInflater().inflate(R.layout.seek_bar_degree, null);

        TextView tvSpeed = (TextView) pkgView.findViewById(R.id.tv_speed);
        View vDegree = pkgView.findViewById(R.id.v_degree);
        rlp = (RelativeLayout.LayoutParams) vDegree.getLayoutParams();


        CharSequence c = Html.fromHtml(insureNameStr);
        tvSpeed.setText(c);
        tvSpeed.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvSpeed.setMaxWidth(width);
        if (gravity == alignLeft) {
            tvSpeed.setGravity(Gravity.LEFT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (gravity == alignRight) {
            tvSpeed.setGravity(Gravity.RIGHT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (gravity == alignCenter) {
            tvSpeed.setGravity(Gravity.CENTER);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        vDegree.setLayoutParams(rlp);
        if (isBlack) {
            tvSpeed.setTextColor(Color.parseColor("#333333"));
        } else {
            tvSpeed.setTextColor(Color.parseColor("#999999"));
        }

        return pkgView;
    }

    /**
     * Shows the chosen package's speed text, price and description, then recolours the labels so
     * only the one at selectedIndex is dark. Child i is matched with insurePkgs.get(i), which
     * holds because initView adds the labels in list order. Nothing changes while selectedPkg is
     * null.
     */
    private void refreshSpeedInfo() {
        if (selectedPkg != null) {
            binding.tvSpeedType.setText(selectedPkg.currentGrabSpeedText);
            binding.tvSpeedPrice.setText(selectedPkg.priceStr);
            if (!TextUtils.isEmpty(selectedPkg.currentGrabSpeedDescs)) {
                // The description is shown only when present; otherwise the tip is cleared.
                String desc = selectedPkg.currentGrabSpeedDescs;
                desc = desc.replaceAll("<br/>", "\n");
                binding.tvTip1.setText(desc);
            } else {
                binding.tvTip1.setText("");
            }

            if (binding.llSpeedTitle.getChildCount() > 0) {
                for (int i = 0; i < binding.llSpeedTitle.getChildCount(); i++) {
                    View pkgView = binding.llSpeedTitle.getChildAt(i);
                    TextView textView = (TextView) pkgView.findViewById(R.id.tv_speed);
                    String insureNameStr = insurePkgs.get(i).grabSpeedText;
                    if (i == selectedIndex) {
                        textView.setTextColor(Color.parseColor("#333333"));
                        textView.setText(Html.fromHtml(TextViewUtils.toColorHtml(insureNameStr, "FF5000")));
                    } else {
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setText(Html.fromHtml(TextViewUtils.toColorHtml(insureNameStr, "FF5000")));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Returns only the chosen index; the caller is expected to map it back onto its own
        // package list.
        if(view.getId() == R.id.bt_next_step){
            Bundle bundle = new Bundle();
            bundle.putInt("current_sel_index",selectedIndex);
            getZenvelixEventCenter().openPage(OpenPageManager.newBackData(bundle, Activity.RESULT_OK));
        }
        if(view.getId() == R.id.fb_speed_up){
            // Moves the selection up by one level; setting the progress also triggers the slider
            // listener, which repeats the same selection update.
            if(selectedIndex == insurePkgs.size() - 1){
                binding.fbSpeedUp.setVisibility(View.GONE);
            }else {
                binding.fbSpeedUp.setVisibility(View.VISIBLE);
                selectedIndex = selectedIndex + 1;
                selectedPkg = insurePkgs.get(selectedIndex);
                binding.sbView.setProgress(selectedIndex);
                refreshSpeedInfo();
                if(selectedIndex == insurePkgs.size() - 1){
                    binding.fbSpeedUp.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "Train_Grab_Speed_Choice";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.11938375.0.0";
    }
}
