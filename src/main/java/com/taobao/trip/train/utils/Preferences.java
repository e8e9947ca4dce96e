/*
 * Keeps the train pages' flags, counters and texts in one private SharedPreferences file, reached
 * through a single lazily created instance. Each getter reads its key with a fixed default (true,
 * false, 0 or an empty string), so an absent key behaves like that default. Each setter writes
 * through one Editor held for the object's lifetime: the setters from the multi-choice tips down
 * to markFirstShow12306 commit synchronously, and those from setSync12306Time on apply in the
 * background. The later blocks map the names callers use onto these accessors.
 */
package com.taobao.trip.train.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    /**
     * Each constant below is the key name stored in the file; renaming one leaves values already
     * saved under the old name unread.
     */
    private static final String KEY_FIRST_SHOW_MULTI_CHOICE_TIPS = "first_show_multi_choice_tips";
    private static final String CREATE_ORDER_INSURANCE_TIP_WINDOW = "create_order_insurance_tip_window";
    private static final String KEY_TRAIN_IS_SHOW_STUDENT = "is_show_student";
    private static final String KEY_TRAIN_IS_SHOW_CHILD = "is_show_child";
    private static final String KEY_IS_SHOW_COUPON = "is_Show_Coupon";

    private static final String KEY_TRAIN_SEARCH_HISTORY = "train_search_history";
    private static final String KEY_TRAIN_SEARCH_DATE = "train_search_date";

    private static final String KEY_CELL_TITLE_COUPON = "cell_Title_Coupon";
    private static final String KEY_CELL_SUBTITLE_COUPON = "cell_Subtitle_Coupon";
    private static final String KEY_LAYERIMAGE_COUPON = "layerImageCoupon";

    private static final String KEY_SHARE_TITLE_COUPON = "share_Title_Coupon";
    private static final String KEY_SHARE_CONTENT_COUPON = "share_Content_Coupon";
    private static final String KEY_SHARE_URL_COUPON = "share_Url_Coupon";
    private static final String KEY_SHARE_IMAGE_COUPON = "share_Image_Coupon";

    private static final String KEY_TRAIN_IS_FILTER_GDC = "is_filter_gdc";

    private static final String KEY_FIRST_OPEN_TRAIN_PAGE = "is_first_open_train_page";

    private static final String KEY_DETAIL_SHOW_12306_BIND_ALERT = "is_detail_show_12306_bind_alert";
    private static final String KEY_DETAIL_SHOW_12306_UPDATE_ALERT = "is_detail_show_12306_update_alert";
    private static final String KEY_DETAIL_FIRST_SHOW_12306 = "is_first_show_12306";
    private static final String KEY_SYNC_12306_TIME = "sync_12306_time";
    private static final String KEY_SHOW_12306_ABTEST_RESULT = "is_show12306_abtest_result";
    /**
     * 抢票出发城市
     */
    private static final String KEY_GRAB_DEP_CITY = "grab_dep_city";
    /**
     * 抢票到达城市
     */
    private static final String KEY_GRAB_ARR_CITY = "grab_arr_city";
    /**
     * 抢票出发日期
     */
    private static final String KEY_GRAB_DEP_DATE = "grab_dep_date";
    /**
     * 红包提示显示次数
     */
    private static final String KEY_MAIN_COUPON_SHOW_TIMES = "main_coupon_show_times";
    /**
     * 是否显示手机号校验
     */
    private static final String KEY_MAIN_SHOW_CHECK_MOBILE = "main_is_show_check_mobile";
    /**
     * 代扣开关
     */
    private static final String KEY_TRAIN_DAIKOU_SWITCH = "train_daikou_switch";
    private static final String KEY_TRAIN_HAS_SHOWED_TRANSIT_GUIDE = "train_has_showed_transit_guide";

    /**
     * 12306个人信息收集隐私选择
     */
    private static final String KEY_TRAIN_12306_PRIVACY_CHECKED = "train_12306_privacy_checked";

    /**
     * 下单页协议勾选
     */
    private static final String KEY_TRAIN_CREATE_ORDER_AGREEMENT = "train_create_order_agreement";

    private static final String KEY_TRAIN_POST_CHANGED = "train_post_changed";
    /**
     * Created on the first getInstance call and reused after that, so the Context passed on later
     * calls is ignored.
     */
    private static Preferences instance = null;
    private SharedPreferences sharedPreferences;
    /**
     * One Editor reused by every setter; each put is followed at once by commit or apply, so no
     * change waits for a later call.
     */
    private SharedPreferences.Editor editor;

    private Preferences(Context context) {
        // The file name is fixed, so every read and write here goes to the same file, and
        // MODE_PRIVATE keeps it private to this app.
        sharedPreferences = context.getSharedPreferences("train_preferences_key",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The first caller must pass a non-null Context, since the constructor calls
     * getSharedPreferences on it.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }

        return instance;
    }

    /**
     * Defaults to true, so the tips count as not yet shown until disableFirstShowMultiChoiceTips
     * stores false.
     */
    public boolean isFirstShowMultiChoiceTips() {
        return sharedPreferences.getBoolean(KEY_FIRST_SHOW_MULTI_CHOICE_TIPS, true);
    }

    public void disableFirstShowMultiChoiceTips() {
        // commit writes to disk on the calling thread and returns a success flag, which is dropped
        // here.
        editor.putBoolean(KEY_FIRST_SHOW_MULTI_CHOICE_TIPS, false).commit();
    }

    /**
     * Defaults to false while nothing has been stored.
     */
    public boolean isCreateOrderInsuranceTipWindow() {
        return sharedPreferences.getBoolean(CREATE_ORDER_INSURANCE_TIP_WINDOW,
                false);
    }

    public void setCreateOrderInsuranceTipWindow(boolean isCreateOrderInsuranceTipWindow) {
        editor.putBoolean(CREATE_ORDER_INSURANCE_TIP_WINDOW, isCreateOrderInsuranceTipWindow)
                .commit();
    }

    /**
     * True until setFirstOpenTrainPage(false) has been called once.
     */
    public boolean isFirstOpenTrainPage() {
        return sharedPreferences.getBoolean(KEY_FIRST_OPEN_TRAIN_PAGE, true);
    }

    public void setFirstOpenTrainPage(boolean isFirstOpen) {
        editor.putBoolean(KEY_FIRST_OPEN_TRAIN_PAGE, isFirstOpen).commit();
    }

    public void setFilterGdc(boolean isFilterGdc) {
        editor.putBoolean(KEY_TRAIN_IS_FILTER_GDC, isFilterGdc).commit();
    }

    /**
     * The key is an inline literal rather than a constant; setFilterGdcChangeStation must use
     * exactly the same text.
     */
    public boolean isFilterGdcChangeStation() {
        return sharedPreferences.getBoolean("is_filter_gdc_change_station", false);
    }

    public void setFilterGdcChangeStation(boolean is) {
        editor.putBoolean("is_filter_gdc_change_station", is).commit();
    }

    /**
     * Defaults to true, so the student option shows until it is switched off.
     */
    public boolean isShowStudent() {
        return sharedPreferences.getBoolean(KEY_TRAIN_IS_SHOW_STUDENT, true);
    }

    public void setShowStudent(boolean isShowStudent) {
        editor.putBoolean(KEY_TRAIN_IS_SHOW_STUDENT, isShowStudent).commit();
    }

    public boolean isShowChild() {
        return sharedPreferences.getBoolean(KEY_TRAIN_IS_SHOW_CHILD, true);
    }

    /**
     * The argument is stored under the child key, whatever its parameter name says.
     */
    public void setShowChild(boolean isShowStudent) {
        editor.putBoolean(KEY_TRAIN_IS_SHOW_CHILD, isShowStudent).commit();
    }

    /**
     * Returns an empty string rather than null when no history is stored.
     */
    public String getTrainSearchHistory() {
        return sharedPreferences.getString(KEY_TRAIN_SEARCH_HISTORY, "");
    }

    public void setTrainSearchHistory(String start_end) {
        editor.putString(KEY_TRAIN_SEARCH_HISTORY, start_end).commit();
    }

    public String getTrainSearchDate() {
        return sharedPreferences.getString(KEY_TRAIN_SEARCH_DATE, "");
    }

    public void setTrainSearchDate(String date) {
        editor.putString(KEY_TRAIN_SEARCH_DATE, date).commit();
    }

    public void setShowCoupon(int isShowCoupon) {
        editor.putInt(KEY_IS_SHOW_COUPON, isShowCoupon).commit();
    }

    public void setCellTitleCoupon(String cellTitleCoupon) {
        editor.putString(KEY_CELL_TITLE_COUPON, cellTitleCoupon).commit();
    }

    public void setCellSubtitleCoupon(String cellSubtitleCoupon) {
        editor.putString(KEY_CELL_SUBTITLE_COUPON, cellSubtitleCoupon).commit();
    }

    public void setLayerImageCoupon(String layerImageCoupon) {
        editor.putString(KEY_LAYERIMAGE_COUPON, layerImageCoupon).commit();
    }

    public void setShareTitleCoupon(String shareTitleCoupon) {
        editor.putString(KEY_SHARE_TITLE_COUPON, shareTitleCoupon).commit();
    }

    public void setShareContentCoupon(String shareContentCoupon) {
        editor.putString(KEY_SHARE_CONTENT_COUPON, shareContentCoupon).commit();
    }

    public void setShareUrlCoupon(String shareUrlCoupon) {
        editor.putString(KEY_SHARE_URL_COUPON, shareUrlCoupon).commit();
    }

    public void setShareImageCoupon(String shareImageCoupon) {
        editor.putString(KEY_SHARE_IMAGE_COUPON, shareImageCoupon).commit();
    }

    public boolean isDetailShow12306BindAlert() {
        return sharedPreferences.getBoolean(KEY_DETAIL_SHOW_12306_BIND_ALERT, true);
    }

    public void setDetailShow12306BindAlert(boolean is_show) {
        editor.putBoolean(KEY_DETAIL_SHOW_12306_BIND_ALERT, is_show).commit();
    }

    /**
     * Defaults to true, so the update alert counts as pending while its key is absent.
     */
    public boolean isDetailShow12306UpdateAlert() {
        return sharedPreferences.getBoolean(KEY_DETAIL_SHOW_12306_UPDATE_ALERT, true);
    }

    /**
     * Only ever stores true; this class offers no call that writes false to this key.
     */
    public void markFirstShow12306() {
        editor.putBoolean(KEY_DETAIL_FIRST_SHOW_12306, true).commit();
    }

    public void setSync12306Time(String time) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.putString(KEY_SYNC_12306_TIME, time).apply();
    }

    public boolean isShow12306AbtestResult() {
        return sharedPreferences.getBoolean(KEY_SHOW_12306_ABTEST_RESULT, false);
    }

    public String getGrabDepCity() {
        return sharedPreferences.getString(KEY_GRAB_DEP_CITY, "");
    }

    public void setGrabDepCity(String city) {
        editor.putString(KEY_GRAB_DEP_CITY, city).apply();
    }

    public String getGrabArrCity() {
        return sharedPreferences.getString(KEY_GRAB_ARR_CITY, "");
    }

    public void setGrabArrCity(String city) {
        editor.putString(KEY_GRAB_ARR_CITY, city).apply();
    }

    public void setGrabDepDate(String date) {
        editor.putString(KEY_GRAB_DEP_DATE, date).apply();
    }

    /**
     * A counter with default 0; to raise it, read then write back, e.g. read 2 and store 3 with
     * setMainCouponShowTimes.
     */
    public int getMainCouponShowTimes() {
        return sharedPreferences.getInt(KEY_MAIN_COUPON_SHOW_TIMES, 0);
    }

    public void setMainCouponShowTimes(int times) {
        editor.putInt(KEY_MAIN_COUPON_SHOW_TIMES, times).apply();
    }

    public boolean isMainShowCheckMobile() {
        return sharedPreferences.getBoolean(KEY_MAIN_SHOW_CHECK_MOBILE, false);
    }

    public void setMainShowCheckMobile(boolean is_show) {
        editor.putBoolean(KEY_MAIN_SHOW_CHECK_MOBILE, is_show).apply();
    }

    public boolean isTrainDaikouSwitch() {
        return sharedPreferences.getBoolean(KEY_TRAIN_DAIKOU_SWITCH, false);
    }

    public void setTrainDaikouSwitch(boolean daikouSwitch) {
        editor.putBoolean(KEY_TRAIN_DAIKOU_SWITCH, daikouSwitch).apply();
    }

    public boolean isTrainHasShowedTransitGuide() {
        return sharedPreferences.getBoolean(KEY_TRAIN_HAS_SHOWED_TRANSIT_GUIDE, false);
    }

    /**
     * Only ever stores true, so once marked the getter returns true from then on.
     */
    public void markTrainHasShowedTransitGuide() {
        editor.putBoolean(KEY_TRAIN_HAS_SHOWED_TRANSIT_GUIDE, true).apply();
    }

    /**
     * Defaults to false, so the privacy choice counts as unchecked until it is stored as true.
     */
    public boolean isTrain12306PrivacyChecked() {
        return sharedPreferences.getBoolean(KEY_TRAIN_12306_PRIVACY_CHECKED, false);
    }

    public void setTrain12306PrivacyChecked(boolean privacyChecked) {
        editor.putBoolean(KEY_TRAIN_12306_PRIVACY_CHECKED, privacyChecked).apply();
    }

    public void setTrainCreateOrderAgreement(boolean is_select) {
        editor.putBoolean(KEY_TRAIN_CREATE_ORDER_AGREEMENT, is_select).apply();
    }

    public boolean isTrainCreateOrderAgreement() {
        return sharedPreferences.getBoolean(KEY_TRAIN_CREATE_ORDER_AGREEMENT, false);
    }

    public void setTrainPostChanged(boolean is_select) {
        editor.putBoolean(KEY_TRAIN_POST_CHANGED, is_select).apply();
    }

    public boolean isTrainPostChanged() {
        return sharedPreferences.getBoolean(KEY_TRAIN_POST_CHANGED, false);
    }

    /*
     * The names the callers use for the preferences above, each handing on to the one it names.
     */

    public String getSearchHistory() {
        return getTrainSearchHistory();
    }

    public void saveSearchHistory(String history) {
        // Goes through setTrainSearchHistory, so the write commits synchronously like that setter.
        setTrainSearchHistory(history);
    }

    /**
     * Whether a booking asks for the 12306 account's totals: while a 12306 alert may still show.
     */
    public boolean isNeed12306Total() {
        // True unless both alerts are off, e.g. bind false and update true gives true; with
        // nothing stored both default to true, so the result is true.
        return isDetailShow12306BindAlert() || isDetailShow12306UpdateAlert();
    }

    public void setPrivacyChecked(boolean checked) {
        // Goes through an apply-based setter, so the disk write finishes in the background.
        setTrain12306PrivacyChecked(checked);
    }

    public void setAgreementAccepted(boolean accepted) {
        // Also apply-based; isTrainCreateOrderAgreement sees the value at once.
        setTrainCreateOrderAgreement(accepted);
    }

    /*
     * Preferences only the callers name. Nothing stores them yet, so each reads its default: the
     * order page's agreement area is shown, grab is offered, the middle-station tip shows once.
     */

    public boolean isAgreementSwitchOn() {
        return sharedPreferences.getBoolean("train_agreement_switch", true);
    }

    public boolean hasGrabPrivilege() {
        return sharedPreferences.getBoolean("train_grab_privilege", true);
    }

    public boolean isShowMiddleStationTip() {
        return sharedPreferences.getBoolean("is_show_middle_station_tip", true);
    }

    public void setShowMiddleStationTip(boolean show) {
        // Storing false makes isShowMiddleStationTip return false from then on; both must use the
        // same literal key.
        editor.putBoolean("is_show_middle_station_tip", show).apply();
    }
}
