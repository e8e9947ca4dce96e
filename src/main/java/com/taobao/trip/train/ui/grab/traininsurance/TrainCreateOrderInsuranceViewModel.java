/*
 * Backs the insurance section of a train order page by holding the offered packages, a copy of the
 * passengers and an email address, and publishing changes through the event center.
 * setupInsuranceWithData keeps only type-1 packages and marks the default one selected. When any
 * package remains, it publishes the selection with type 1. setPassengers copies the passenger
 * list, and its adults (type 0 or 5) set the insured count and whether the section shows.
 * removePassenger and onCountsChanged rerun that layout update. The selected package is the first
 * with isSelected set, and the email is checked only while one is selected.
 */
package com.taobao.trip.train.ui.grab.traininsurance;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.PassengerUtil;

import java.util.ArrayList;

public class TrainCreateOrderInsuranceViewModel extends BaseViewModel implements TrainInsuranceCallback {

    /**
     * Info page address taken from the setup data; infoEventClick opens it only when it is
     * non-empty.
     */
    private String mInvoiceURL;
    private FusionMessage mAddressListMsg;
    /**
     * Private copy of the passengers from setPassengers; while it is null, every count below is
     * zero.
     */
    private ArrayList<MostUserBean> saveUserBeanList;
    public ObservableField<String> mEmail = new ObservableField<>();
    public ObservableField<String> mTitle = new ObservableField<>();
    public ObservableField<String> mSubTitle = new ObservableField<>();
    /**
     * Bound number of insured people, reset to the adult count on each layout update.
     */
    public ObservableInt mInsuranceCount = new ObservableInt(0);
    public ObservableBoolean mEmailVisible = new ObservableBoolean(false);
    /**
     * True only when at least one package exists and at least one adult passenger is saved.
     */
    public ObservableBoolean mInsuranceViewVisible = new ObservableBoolean(false);
    private onCheckChangeListener onCheckChangeListener;

    /**
     * Backing value for getInsuranceCount, which recomputes it on every call.
     */
    private int insuranceCount = 0;

    /**
     * Holds only type-1 packages; the isSelected flag on each entry records the user's choice.
     */
    public ObservableArrayList<TrainBookableAgent.InsurePkg> mInsurePkgs = new ObservableArrayList<>();

    public TrainCreateOrderInsuranceViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner, eventCenter);
        onCheckChangeListener = onCheckChangeListener;
        // Prefills the email field with the cached address.
        mEmail.set(PassengerUtil.getCachedEmail());
    }

    /**
     * With null data the package setup is skipped, but initInsuranceUI still runs so the count and
     * visibility match the current passengers.
     */
    public void setupInsuranceWithData(TrainGrabWhetherSignData data) {
        if (data != null) {
            mInvoiceURL = data.getBaoxianurl();
            filterInsurance(data.getInsurance());
            mTitle.set(data.getInsuranceTitle());
            mSubTitle.set(data.getInsuranceSubtitle());
            // Runs after filterInsurance, so a default package is already marked selected when
            // published.
            updateInsuranceEvent();
        }
        initInsuranceUI();
    }

    private void updateInsuranceEvent() {
        if (!CollectionUtils.isEmpty(mInsurePkgs)) {
            // The published package is null when no kept package was marked default, yet the type
            // is still 1.
            getEventCenter().putSerializable(TrainGrabInsuranceConstants.InsuranceEvent.INSURANCE_PKG, getCurrentSelectedInsurance());
            getEventCenter().putInt(TrainGrabInsuranceConstants.InsuranceEvent.INSURANCE_TYPE, 1);
        }
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.set(subTitle);
    }


    /**
     * Appends without clearing, so a repeated setup adds the packages again. For example, types
     * [1,2,1] with isDefault [0,0,1] keep two entries, and the second is selected.
     */
    private void filterInsurance(ArrayList<TrainBookableAgent.InsurePkg> list) {
        if (list != null) {
            for (TrainBookableAgent.InsurePkg insurePkg : list) {
                if (insurePkg.insurePkgType == 1) {
                    mInsurePkgs.add(insurePkg);
                    insurePkg.isSelected = insurePkg.isDefault == 1;
                }
            }
        }
    }


    /**
     * Returns the live bound list, so changes made by the caller show in the view model.
     */
    public ArrayList<TrainBookableAgent.InsurePkg> getCurrentInsurePkgs() {
        return mInsurePkgs;
    }

    private boolean isSelectedInsurance() {
        return getCurrentSelectedInsurance() != null;
    }


    private void initInsuranceUI() {
        mInsuranceCount.set(getAdultCount());
        updateInsuranceLayout();
    }

    /**
     * Cancels a pending address-list message if one is held and drops the reference, so a second
     * call does nothing.
     */
    public void release() {
        if (mAddressListMsg != null) {
            FusionBus.getInstance(null).cancelMessage(mAddressListMsg);
            mAddressListMsg = null;
        }
    }

    //    ---------------------------------- 获取数据 -------------------------------------------

    public ArrayList<MostUserBean> getPassengers() {
        return null;
    }

    public void setPassengers(ArrayList<MostUserBean> mostBeanList) {
        // Each bean goes through MostUserBean.copy, so later removals do not touch the caller's
        // list. The argument must be non-null because copyPassengersList iterates it.
        saveUserBeanList = new ArrayList<>();
        saveUserBeanList = copyPassengersList(mostBeanList);
        updateInsuranceLayout();
        // Published after the layout update, using the copied list's size.
        getEventCenter().putInt(TrainGrabInsuranceConstants.PERSON_COUNT, saveUserBeanList.size());
    }


    /**
     * The adultCount argument is ignored, and adults are counted from the saved list. Without a
     * saved list, childCount is used instead. For example, a saved list holding only two children
     * gives 0, so no refresh happens.
     */
    public void onCountsChanged(int adultCount, int childCount) {
        int count = childCount;
        if (saveUserBeanList != null) {
            count = 0;
            for (MostUserBean bean : saveUserBeanList) {
                if (bean.type == 0 || bean.type == 5) {
                    count++;
                }
            }
        }
        if (count > 0) {
            updateInsuranceLayout();
        }
    }
    //    ---------------------------------- 保险 -------------------------------------------

    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
        mInsuranceCount.set(insuranceCount);
    }

    /**
     * Gives the adult count while any package is selected, otherwise 0, overwriting any value from
     * setInsuranceCount. For example, with 3 adults and a selection it returns 3.
     */
    public int getInsuranceCount() {
        if (getIsInsuranceSelected())
            insuranceCount = getAdultCount();
        else
            insuranceCount = 0;

        return insuranceCount;
    }

    public boolean getIsInsuranceSelected() {
        return getCurrentSelectedInsurance() != null;
    }

    /**
     * Returns the first selected package in list order, or null when none is selected.
     */
    public TrainBookableAgent.InsurePkg getCurrentSelectedInsurance() {
        if (mInsurePkgs != null) {
            for (TrainBookableAgent.InsurePkg currentInsurePkg : mInsurePkgs) {
                if (currentInsurePkg.isSelected)
                    return currentInsurePkg;
            }
            return null;
        } else {
            return null;
        }
    }

    @Nullable
    public TrainBookableAgent.InsurePkg getCurrentInsurePkg() {
        TrainBookableAgent.InsurePkg currentInsurePkg = null;
        for (TrainBookableAgent.InsurePkg insurePkg : mInsurePkgs) {
            if (insurePkg.isSelected) {
                currentInsurePkg = insurePkg;
                break;
            }
        }
        return currentInsurePkg;
    }

    public int getCurrentInsurancePrice() {
        int price = 0;
        if (getCurrentInsurePkg() != null) {
            // The cast drops the fraction, so a premium of 20.5 gives 20.
            price = (int) getCurrentInsurePkg().premium;
        }
        // Published on every call, and the price is 0 when nothing is selected.
        getEventCenter().putInt(TrainGrabInsuranceConstants.InsuranceEvent.INSURANCE_PRICE, price);
        return price;
    }

    public String getEmailAddress() {
        // Empty while no package is selected; otherwise the bound email is trimmed.
        return !isSelectedInsurance() ? "" : mEmail.get().trim();
    }

    public void showEmailAddress(String email) {
        mEmail.set(email);
        mEmailVisible.set(true);
    }

    public int getPersonCount() {
        return saveUserBeanList == null ? 0 : saveUserBeanList.size();
    }


    /**
     * Adults are passengers of type 0 or 5; for example, types [0,1,5] count 2.
     */
    public int getAdultCount() {
        int adult = 0;
        if (saveUserBeanList != null) {
            for (MostUserBean bean : saveUserBeanList) {
                if (bean.type == 0 || bean.type == 5) {
                    adult++;
                }
            }
        }
        return adult;
    }

    /**
     * Rerun whenever passengers or packages change; it also publishes the adult count under
     * INSURANCE_COUNT_CHANGE.
     */
    public void updateInsuranceLayout() {
        if (mInsurePkgs != null && !mInsurePkgs.isEmpty() && getAdultCount() != 0) {
            mInsuranceViewVisible.set(true);
        } else {
            mInsuranceViewVisible.set(false);
        }
        mInsuranceCount.set(getAdultCount());
        getEventCenter().putInt(TrainGrabInsuranceConstants.INSURANCE_COUNT_CHANGE, getAdultCount());


    }

    /**
     * Matches on passenger id and removes only the first match. An unknown id leaves the list
     * unchanged, but the layout is still refreshed.
     */
    public void removePassenger(MostUserBean userBean) {
        if (saveUserBeanList != null) {
            for (int i = 0; i < saveUserBeanList.size(); i++) {
                if (saveUserBeanList.get(i).getPassenger().getPassengerId().equals(userBean.getPassenger().getPassengerId())) {
                    saveUserBeanList.remove(i);
                    break;
                }
            }
        }
        updateInsuranceLayout();
    }


    private ArrayList<MostUserBean> copyPassengersList(ArrayList<MostUserBean> mostBeanList) {
        ArrayList<MostUserBean> beanList = new ArrayList<>();
        for (MostUserBean bean : mostBeanList) {
            beanList.add(MostUserBean.copy(bean));
        }
        return beanList;
    }


    public boolean newCheckEmail() {
        boolean result = true;
        if (isSelectedInsurance()) {
            String email = mEmail.get();
            boolean isEmail;
            if (TextUtils.isEmpty(email))
                return result;
            final int i = email.indexOf('@');
            if (i <= 0 || i >= email.length() - 1 || email.length() > 64)
                isEmail = false;
            else
                isEmail = true;
            if (isEmail) {
                result = true;
            } else {
                getEventCenter().showToast("亲，请输入正确的邮箱地址");
                result = false;
            }
        }
        return result;
    }


    /**
     * Sends a click-tracking event, then publishes the current package with type 1 when checked or
     * 0 when unchecked.
     */
    public void onInsuranceChanged(boolean isChecked) {
        if (isChecked) {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOn", null, "181.7406759.1998410410.10");
        } else {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOff", null, "181.7406759.1998410410.9523");
        }
        getEventCenter().putSerializable(TrainGrabInsuranceConstants.InsuranceEvent.INSURANCE_PKG, getCurrentInsurePkg());
        getEventCenter().putInt(TrainGrabInsuranceConstants.InsuranceEvent.INSURANCE_TYPE, isChecked ? 1 : 0);

    }

    @Override
    public void infoEventClick() {
        if (!TextUtils.isEmpty(mInvoiceURL)) {
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(mInvoiceURL));
        }
    }




    /**
     * Listener contract for check-state and insurance-address changes.
     */
    public interface onCheckChangeListener {
        void onCheckChange(boolean isCheck);

        void onInsurenceAddressChange(TripAddress address);

    }


}
