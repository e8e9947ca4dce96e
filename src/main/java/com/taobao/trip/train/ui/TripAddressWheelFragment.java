/*
 * Lets the user pick a province, city and area from three linked WheelViews, filled from replies
 * to "dbService"/"division" messages sent on the FusionBus. onViewCreated reads an optional
 * division code, starts the entrance animation and requests the province list. Each reply sends
 * the next request, and the last one, getAreasWithCityCode, refreshes the wheels at or below its
 * level. The selected indices and the province, city and area codes are fields shared by the
 * callbacks and the wheel listeners. Tapping finish returns the chosen beans with
 * setFragmentResult; finish, cancel, a tap on the backdrop and the back key all animate out and
 * then pop the fragment.
 */
package com.taobao.trip.train.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonservice.db.bean.DivisionArea;
import com.taobao.trip.commonservice.db.bean.DivisionCity;
import com.taobao.trip.commonservice.db.bean.DivisionProvince;
import com.taobao.trip.commonui.widget.wheel.OnWheelChangedListener;
import com.taobao.trip.commonui.widget.wheel.OnWheelScrollListener;
import com.taobao.trip.commonui.widget.wheel.WheelView;
import com.taobao.trip.commonui.widget.wheel.adapters.ArrayWheelAdapter;
import com.taobao.trip.train.R;

import java.io.Serializable;
import java.util.List;

/**
 * Handles clicks on the backdrop, the finish button and the cancel button, and intercepts the back
 * key.
 */
public class TripAddressWheelFragment extends TripBaseFragmentWithLifecycle implements View.OnClickListener {
    private View mAddressWheelView;
    private View blur_view;
    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private WheelView mAreaWheel;
    private List<DivisionProvince> mProvinceList;
    private List<DivisionCity> mCityList;
    private List<DivisionArea> mAreaList;
    /**
     * Positions selected on each wheel, starting at 0. A change to a higher wheel resets the lower
     * indices to 0, so the new lists open at their first item.
     */
    private int mProvinceIndex;
    private int mCityIndex;
    private int mAreaIndex;

    /**
     * Created on the first fill of each wheel; later fills reuse the adapter with a new string
     * array.
     */
    private ArrayWheelAdapter<String> mProvinceAdapter;
    private ArrayWheelAdapter<String> mCityAdapter;
    private ArrayWheelAdapter<String> mAreaAdapter;

    /**
     * Value of the "division_code" argument. When non-empty, the initial selection is found by
     * looking the code up as an area, then a city, then a province.
     */
    private String mDivisionCode;
    /**
     * Empty means "not chosen yet"; the TextUtils.isEmpty checks below rely on this. The values
     * are set by the lookup callbacks and by the wheel listeners.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";

    /**
     * One flag for all three wheels. While any wheel is being dragged, the changing listeners do
     * nothing, and the same update runs once in onScrollingFinished.
     */
    private boolean mIsScrolling = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when there is no container to attach to, so Android does not call
        // onViewCreated in that case.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.train_address_wheel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before getProvinceList so that mDivisionCode is set when the province reply
        // checks it.
        initData();
        blur_view = view.findViewById(R.id.train_blur_view);
        blur_view.setOnClickListener(this);
        View finishBtn = view.findViewById(R.id.trip_btn_finish);
        View cancelBtn = view.findViewById(R.id.trip_btn_cancel);
        finishBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mAddressWheelView = view.findViewById(R.id.train_ll_datapick);

        mProvinceWheel = (WheelView) view.findViewById(R.id.province);
        mCityWheel = (WheelView) view.findViewById(R.id.city);
        mAreaWheel = (WheelView) view.findViewById(R.id.district);
        // Uses mAddressWheelView and blur_view, so it must come after both are looked up.
        animtionIn();
        // The wheels stay empty until the chain of replies started here reaches
        // getAreasWithCityCode.
        getProvinceList();

        addListeners();
    }

    private void addListeners() {
        // Reacts to changes that are not drags, such as programmatic changes or taps.
        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!mIsScrolling) {
                    int province = mProvinceWheel.getCurrentItem();
                    // Acts only when the index really moved. Level 1 reloads cities and areas and
                    // leaves the province wheel as it is.
                    if (mProvinceIndex != province) {
                        mProvinceIndex = province;
                        mCityIndex = 0;
                        mAreaIndex = 0;
                        // If the index is out of range, provinceCode keeps its previous value and
                        // the cities for that province are reloaded.
                        if (mProvinceIndex < mProvinceList.size()) {
                            provinceCode = mProvinceList.get(mProvinceIndex).getmProvinceCode();
                        }

                        if (!TextUtils.isEmpty(provinceCode)) {
                            getCitiesWithProvinceCode(provinceCode, 1);
                        }
                    }
                }
            }
        });
        mProvinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                mIsScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Clears the flag first, then applies the same province-change logic the changing
                // listener skipped during the drag.
                mIsScrolling = false;
                int province = mProvinceWheel.getCurrentItem();
                if (mProvinceIndex != province) {
                    mProvinceIndex = province;
                    mCityIndex = 0;
                    mAreaIndex = 0;
                    if (mProvinceIndex < mProvinceList.size()) {
                        provinceCode = mProvinceList.get(mProvinceIndex).getmProvinceCode();
                    }

                    if (!TextUtils.isEmpty(provinceCode)) {
                        getCitiesWithProvinceCode(provinceCode, 1);
                    }
                }
            }
        });
        mCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!mIsScrolling) {
                    int city = mCityWheel.getCurrentItem();
                    if (mCityIndex != city) {
                        mCityIndex = city;
                        mAreaIndex = 0;
                        // Level 2 refreshes only the area wheel, so the province and city wheels
                        // keep their items.
                        if (mCityIndex < mCityList.size()) {
                            cityCode = mCityList.get(mCityIndex).getmCityCode();
                            getAreasWithCityCode(cityCode, 2);
                        }
                    }
                }
            }
        });

        mCityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                mIsScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mIsScrolling = false;

                int city = mCityWheel.getCurrentItem();
                if (mCityIndex != city) {
                    mCityIndex = city;
                    mAreaIndex = 0;
                    // Same update as the non-drag path: take the selected city's code and reload
                    // only the area wheel.
                    cityCode = mCityList.get(mCityIndex).getmCityCode();
                    getAreasWithCityCode(cityCode, 2);
                }
            }
        });
        // The area is the lowest level, so a change only records the index; nothing else is
        // loaded.
        mAreaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!mIsScrolling) {
                    int area = mAreaWheel.getCurrentItem();
                    if (mAreaIndex != area) {
                        mAreaIndex = area;
                    }
                }
            }
        });
        mAreaWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                mIsScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mIsScrolling = false;
                int area = mAreaWheel.getCurrentItem();
                if (mAreaIndex != area) {
                    mAreaIndex = area;
                }
            }
        });
    }

    /**
     * The reply is cast to a province list. With a division code, the selection is resolved by the
     * area, city and province lookup chain. Otherwise it is resolved from provinceCode or
     * mProvinceIndex, and then cities are loaded at level 0.
     */
    private void getProvinceList() {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 0);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                mProvinceList = (List<DivisionProvince>) message.getResponseData();

                if (!TextUtils.isEmpty(mDivisionCode)) {
                    getAreaByCode(mDivisionCode);
                } else {
                    if(!TextUtils.isEmpty(provinceCode)) {
                        // Linear search by code. If nothing matches, mProvinceIndex keeps its
                        // previous value.
                        int i = 0;
                        for (DivisionProvince bean : mProvinceList) {
                            if (bean.getmProvinceCode().equals(provinceCode)) {
                                mProvinceIndex = i;
                                break;
                            }
                            i++;
                        }
                    } else {
                        // With no code and no index set yet, mProvinceIndex is 0, so the first
                        // province is preselected.
                        provinceCode = mProvinceList.get(mProvinceIndex).getmProvinceCode();
                    }

                    getCitiesWithProvinceCode(provinceCode, 0);
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Looks up one area by code. If it is found, the area code is kept and its parent is looked up
     * as a city. If it is not found, the same code is tried as a city code, so a division code may
     * be an area, city or province code.
     */
    private void getAreaByCode(final String code) {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 5);
        message.setParam("areaCode", code);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                DivisionArea mDivisionArea = (DivisionArea) message.getResponseData();
                if (mDivisionArea != null) {
                    areaCode = mDivisionArea.getmAreaCode();
                    // For an area found here, areaCode is set, so level 0 in getAreasWithCityCode
                    // later selects it.
                    getCityByCode(mDivisionArea.getmParentCode());
                } else {
                    getCityByCode(code);
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Same pattern one level up. A found city sets cityCode and passes its parent on. Otherwise
     * the original code is passed on unchanged. Example: a code that matches neither an area nor a
     * city reaches getProvinceByCode as is.
     */
    private void getCityByCode(final String code) {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 4);
        message.setParam("cityCode", code);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                DivisionCity city = (DivisionCity) message.getResponseData();
                if (city != null) {
                    cityCode = city.getmCityCode();
                    getProvinceByCode(city.getmParentCode());
                } else {
                    getProvinceByCode(code);
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Last step of the lookup chain. If no province matches, nothing more is sent and the wheels
     * are never filled.
     */
    private void getProvinceByCode(final String code) {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 3);
        message.setParam("provinceCode", code);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                DivisionProvince province = (DivisionProvince) message.getResponseData();
                if (province != null) {
                    provinceCode = province.getmProvinceCode();
                    if(!TextUtils.isEmpty(provinceCode)) {
                        int i = 0;
                        for (DivisionProvince bean : mProvinceList) {
                            if (bean.getmProvinceCode().equals(provinceCode)) {
                                mProvinceIndex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    // Level 0 means the city and area indices are found by matching the codes
                    // already resolved.
                    getCitiesWithProvinceCode(provinceCode, 0);
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Loads the cities of a province. At level 0 with a known cityCode, the matching index is
     * selected. In every other case, the code at the current mCityIndex is taken, or "" when the
     * list is empty. The same level is passed on to the area load.
     */
    private void getCitiesWithProvinceCode(final String provinceCode, final int level) {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 1);
        message.setParam("provinceCode", provinceCode);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                mCityList = (List<DivisionCity>) message.getResponseData();
                // Level 0 with an empty cityCode falls through to the else branch, which takes the
                // city at mCityIndex.
                if (level == 0 && !TextUtils.isEmpty(cityCode)) {
                    int i = 0;
                    for (DivisionCity bean : mCityList) {
                        if (bean.getmCityCode().equals(cityCode)) {
                            mCityIndex = i;
                            break;
                        }
                        i++;
                    }
                } else {
                    if (mCityList != null && mCityList.size() > 0) {
                        cityCode = mCityList.get(mCityIndex).getmCityCode();
                    } else {
                        cityCode = "";
                    }
                }
                // Passes the cityCode field, which both branches above have just set.
                getAreasWithCityCode(cityCode, level);
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * The cityCode parameter shadows the field of the same name. At level 0 with a known areaCode,
     * the area index is found by matching code. Otherwise the code at mAreaIndex is taken; an
     * empty list leaves areaCode unchanged.
     */
    private void getAreasWithCityCode(final String cityCode, final int level) {
        FusionMessage message = new FusionMessage("dbService", "division");
        message.setParam("type", 2);
        message.setParam("cityCode", cityCode);
        message.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                mAreaList = (List<DivisionArea>) message.getResponseData();
                if (level == 0 && !TextUtils.isEmpty(areaCode)) {
                    int i = 0;
                    for (DivisionArea bean : mAreaList) {
                        if (bean.getmAreaCode().equals(areaCode)) {
                            mAreaIndex = i;
                            break;
                        }
                        i++;
                    }
                } else {
                    if (mAreaList != null && mAreaList.size() > 0) {
                        areaCode = mAreaList.get(mAreaIndex).getmAreaCode();
                    }
                }

                // The wheels are refreshed in a cascade by level: 0 rebuilds all three, 1 rebuilds
                // city and area, 2 rebuilds only area. Example: a city change calls this with
                // level 2, so only the area wheel gets new items.
                int size = 0;
                if (level == 0) {
                    size = mProvinceList.size();
                    String[] strArrays = new String[size];
                    for (int i = 0; i < size; i++) {
                        strArrays[i] = mProvinceList.get(i).getmProvinceName();
                    }
                    // The first fill sets the item layouts and attaches the adapter; later fills
                    // only swap the names.
                    if (mProvinceAdapter == null) {
                        mProvinceAdapter = new ArrayWheelAdapter<String>(mAct, strArrays);
                        mProvinceAdapter.setItemResource(R.layout.train_wheel_text_item);
                        mProvinceAdapter.setItemTextResource(R.id.trip_tv_text);
                        mProvinceAdapter.setEmptyItemResource(R.layout.train_wheel_empty_text_item);
                        mProvinceWheel.setViewAdapter(mProvinceAdapter);
                    } else {
                        mProvinceAdapter.setItemSource(strArrays);
                    }
                    // If the wheel reports this as a change, the listeners find the same index
                    // already stored and do nothing.
                    mProvinceWheel.setCurrentItem(mProvinceIndex);
                }
                if (level <= 1) {
                    size = 0;
                    // A null reply gives an empty array, so the wheel shows no items instead of
                    // failing.
                    if (mCityList != null) {
                        size = mCityList.size();
                    }

                    String[] strCityArrays = new String[size];
                    for (int i = 0; i < size; i++) {
                        strCityArrays[i] = mCityList.get(i).getmCityName();
                    }
                    if (mCityAdapter == null) {
                        mCityAdapter = new ArrayWheelAdapter<String>(mAct, strCityArrays);
                        mCityAdapter.setItemResource(R.layout.train_wheel_text_item);
                        mCityAdapter.setItemTextResource(R.id.trip_tv_text);
                        mCityAdapter.setEmptyItemResource(R.layout.train_wheel_empty_text_item);
                        mCityWheel.setViewAdapter(mCityAdapter);
                    } else {
                        mCityAdapter.setItemSource(strCityArrays);
                    }
                    mCityWheel.setCurrentItem(mCityIndex);
                }
                if (level <= 2) {
                    size = 0;
                    if (mAreaList != null) {
                        size = mAreaList.size();
                    }

                    String[] strAreaArrays = new String[size];
                    for (int i = 0; i < size; i++) {
                        strAreaArrays[i] = mAreaList.get(i).getmAreaName();
                    }
                    if (mAreaAdapter == null) {
                        mAreaAdapter = new ArrayWheelAdapter<String>(mAct, strAreaArrays);
                        mAreaAdapter.setItemResource(R.layout.train_wheel_text_item);
                        mAreaAdapter.setItemTextResource(R.id.trip_tv_text);
                        mAreaAdapter.setEmptyItemResource(R.layout.train_wheel_empty_text_item);
                        mAreaWheel.setViewAdapter(mAreaAdapter);
                    } else {
                        mAreaAdapter.setItemSource(strAreaArrays);
                    }
                    mAreaWheel.setCurrentItem(mAreaIndex);
                }
            }
        });
        FusionBus.getInstance(getActivity()).sendMessage(message);
    }

    /**
     * Missing arguments leave mDivisionCode null, which the province reply treats like an empty
     * code.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDivisionCode = bundle.getString("division_code");
        }
    }

    /**
     * Slides the picker panel in and fades the backdrop in at the same time.
     */
    private void animtionIn() {
        //加载动画
        Animation animIn = AnimationUtils.loadAnimation(
                mAct, R.anim.train_push_in_down);
        //应用动画
        mAddressWheelView.startAnimation(animIn);
        blur_view.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_in));
    }

    /**
     * Fades the backdrop out and slides the panel out. The backdrop's click listener is removed
     * when the fade starts, so further taps on it do not restart the animation. popToBack is
     * posted, so it runs after the animation callback has returned.
     */
    private void finishAnim() {
        Animation anim = AnimationUtils.loadAnimation(mAct, R.anim.train_alpha_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                blur_view.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddressWheelView.post(new Runnable() {
                    @Override
                    public void run() {
                        popToBack();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blur_view.startAnimation(anim);
        Animation animOut = AnimationUtils.loadAnimation(mAct, R.anim.train_push_out_down);
        mAddressWheelView.startAnimation(animOut);
    }


    /**
     * Puts the bean at each selected index under "province", "city" and "area", each only when its
     * list is non-empty. The result is set before the exit animation starts.
     */
    private void finish() {
        Intent intent = new Intent();
        if (mProvinceList != null && mProvinceList.size() > 0) {
            intent.putExtra("province", (Serializable) mProvinceList.get(mProvinceIndex));
        }
        if (mCityList != null && mCityList.size() > 0) {
            intent.putExtra("city", (Serializable) mCityList.get(mCityIndex));
        }
        if (mAreaList != null && mAreaList.size() > 0) {
            intent.putExtra("area", (Serializable) mAreaList.get(mAreaIndex));
        }
        setFragmentResult(Activity.RESULT_OK, intent);
        finishAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the backdrop or cancel closes without setting a result; only the finish button
        // calls setFragmentResult.
        if (id == R.id.train_blur_view) {
            finishAnim();
        } else if (id == R.id.trip_btn_finish) {
            finish();
        } else if (id == R.id.trip_btn_cancel) {
            finishAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the picker animates out instead of the
            // default back handling.
            case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
                finishAnim();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
