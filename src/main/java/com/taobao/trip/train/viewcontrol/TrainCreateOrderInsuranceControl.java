/*
 * Drives the insurance section of an order page through the TrainInsuranceView found in the
 * activity's layout. bindData keeps only packages of type 1 from the sign data and sets each one's
 * selection from its default flag. setUsers keeps copies of the passengers. The section is shown
 * only when there is at least one package and at least one passenger of type 0 or 5. Every method
 * uses insuranceView, so the three-argument constructor must run first; the four-argument one
 * chains to it before binding. Checkbox changes from the view arrive at onChanged, which forwards
 * them to the listener and logs a click event.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.widget.TrainInsuranceView;

import java.util.ArrayList;
import java.util.Iterator;

public class TrainCreateOrderInsuranceControl implements TrainInsuranceView.InsuranceChangedListener {
    /**
     * collectInsurePkgs appends to this list rather than replacing it; setInsurePkgs swaps in the
     * caller's list.
     */
    private ArrayList<TrainBookableAgent.InsurePkg> insurePkgs = new ArrayList<TrainBookableAgent.InsurePkg>();
    private int insuranceCount = 0;
    /**
     * Holds the copies made in setUsers; null until setUsers is called.
     */
    private ArrayList<MostUserBean> users;

    private String insuranceUrl;

    private Activity activity;
    private TripBaseFragment fragment;


    private TrainInsuranceView insuranceView;
    /**
     * resetState and cancelPendingMessage cancel this message on the FusionBus and clear it.
     */
    private FusionMessage pendingMessage;

    /**
     * Chaining first ensures insuranceView is found before bindData uses it.
     */
    public TrainCreateOrderInsuranceControl(Activity activity, TripBaseFragment frag, onCheckChangeListener listener, TrainGrabWhetherSignData trainGrabWhetherSignData) {
        this(activity, frag, listener);
        bindData(trainGrabWhetherSignData);
    }

    /**
     * Null data still refreshes the view, so the count and visibility are recalculated from the
     * current users and packages.
     */
    public void bindData(TrainGrabWhetherSignData trainGrabWhetherSignData) {
        if (trainGrabWhetherSignData != null) {
            this.insuranceUrl = trainGrabWhetherSignData.getBaoxianurl();
            collectInsurePkgs(trainGrabWhetherSignData.getInsurance());
            insuranceView.setTitle(trainGrabWhetherSignData.getInsuranceTitle());
            insuranceView.setSubTitle(trainGrabWhetherSignData.getInsuranceSubtitle());
        }
        refreshView();
    }

    public TrainInsuranceView getInsuranceView() {
        return this.insuranceView;
    }

    /**
     * Packages of any other type are skipped and left untouched; a kept package starts selected
     * only when its isDefault is 1.
     */
    private void collectInsurePkgs(ArrayList<TrainBookableAgent.InsurePkg> insurePkgs) {
        if (insurePkgs != null) {
            Iterator<TrainBookableAgent.InsurePkg> iterator = insurePkgs.iterator();

            while (iterator.hasNext()) {
                TrainBookableAgent.InsurePkg insurePkg = iterator.next();
                if (insurePkg.insurePkgType == 1) {
                    this.insurePkgs.add(insurePkg);
                    insurePkg.isSelected = insurePkg.isDefault == 1;
                }
            }
        }
    }

    /**
     * The checked flag is ignored; any change recounts users and cancels the pending message.
     */
    public void onSelectionChanged(boolean isChecked) {
        resetState();
    }

    /**
     * 是否已选择保险
     */
    private boolean hasSelectedInsurance() {
        return insuranceView.getCurrentSelectedInsurance() != null;
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(this.insuranceUrl)) {
            // The info link is wired only when a URL is known; it opens the web page with the URL
            // under the key "url".
            insuranceView.setInfoEvent(new OnSingleClickListener(){
                @Override
                public void onSingleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", insuranceUrl);
                    fragment.openPage(true, "act_webview", bundle, TripBaseFragment.Anim.city_guide);
                }
            });
        }
        // Example: users of types 0, 5 and 2 give a count of 2.
        this.insuranceCount = countEligibleUsers();
        insuranceView.setData(this.insurePkgs);
        insuranceView.setInsuranceCount(this.insuranceCount);
        this.updateVisibility();
    }

    /**
     * Uses updateData rather than setData, and does not recompute visibility.
     */
    public void setInsurePkgs(ArrayList<TrainBookableAgent.InsurePkg> insurePkgs) {
        this.insurePkgs = insurePkgs;
        insuranceView.updateData(this.insurePkgs);
    }

    /**
     * The packages with their selection, which the grab pages hand back in the sign data.
     */
    public ArrayList<TrainBookableAgent.InsurePkg> getInsurance() {
        return this.insurePkgs;
    }

    private void resetState() {
        if (this.users != null) {
            // Passes 0 as changed; updateUserCount recounts eligible users itself.
            this.updateUserCount(0, this.users.size());
        }

        if (this.pendingMessage != null) {
            FusionBus.getInstance(this.activity).cancelMessage(this.pendingMessage);
            this.pendingMessage = null;
        }
    }

    public void cancelPendingMessage() {
        if (this.pendingMessage != null) {
            FusionBus.getInstance(this.activity).cancelMessage(this.pendingMessage);
            this.pendingMessage = null;
        }
    }

    /**
     * Requires the activity's layout to contain the insurance view. The cached email is shown as
     * soon as the view is found.
     */
    public TrainCreateOrderInsuranceControl(Activity a, TripBaseFragment frag, onCheckChangeListener listener) {
        this.activity = a;
        this.fragment = frag;
        this.checkListener = listener;
        insuranceView = (TrainInsuranceView) this.activity
                .findViewById(R.id.create_order_insurance_view);
        insuranceView.setEmail(PassengerUtil.getCachedEmail());
        insuranceView.setInsuranceChangeListener(this);
    }

    public ArrayList<MostUserBean> getUsers() {
        return null;
    }

    /**
     * Each passenger is copied with MostUserBean.copy, so removeUser edits this list and not the
     * caller's; users must be non-null.
     */
    public void setUsers(ArrayList<MostUserBean> users) {
        this.users = new ArrayList<MostUserBean>();
        this.users = copyUsers(users);
        this.updateVisibility();
    }

    /**
     * When users are set, the total passed in is replaced by the count of type 0 or 5 users;
     * visibility is refreshed only when that total is above 0.
     */
    public void updateUserCount(int changed, int total) {
        if (this.users != null) {
            total = 0;
            for (MostUserBean user : this.users) {
                if (user.type == 0 || user.type == 5) {
                    total++;
                }
            }
        }

        if (total > 0) {
            this.updateVisibility();
        }
    }

    /**
     * Stores and returns the number of eligible users, or 0 when the view has no selected package.
     */
    public int refreshInsuranceCount() {
        if (this.hasCurrentInsurance()) {
            this.insuranceCount = this.countEligibleUsers();
        } else {
            this.insuranceCount = 0;
        }

        return this.insuranceCount;
    }

    public boolean hasEmailAndInsurance() {
        return !TextUtils.isEmpty(this.insuranceView.getEmail())
                && this.hasSelectedInsurance();
    }

    public boolean hasCurrentInsurance() {
        return this.insuranceView.getCurrentSelectedInsurance() != null;
    }

    public int getSelectedInsuranceCount() {
        return this.hasCurrentInsurance() ? 1 : 0;
    }

    /**
     * Reads the isSelected flags on the package objects; hasCurrentInsurance asks the view
     * instead.
     */
    @Nullable
    public TrainBookableAgent.InsurePkg getSelectedInsurePkg() {

        for (TrainBookableAgent.InsurePkg p : insurePkgs)
            if (p.isSelected)
                return p;
        return null;
    }

    public int getPremium() {
        // The premium is cast to int, and 0 is returned when nothing is selected.
        return getSelectedInsurePkg() != null ? (int) getSelectedInsurePkg().premium : 0;
    }

    public String getEmail() {
        // Returns an empty string when no package is selected; otherwise the trimmed email from
        // the view.
        return !this.hasSelectedInsurance() ? "" : this.insuranceView.getEmail().trim();
    }

    public void setEmail(String email) {
        this.insuranceView.setEmail(email);
    }

    public void setEmailAndShow(String email) {
        this.insuranceView.setEmail(email);
        this.insuranceView.setEmailVisibity(View.VISIBLE);
    }

    public int getUserCount() {
        return this.users == null ? 0 : this.users.size();
    }

    public int countEligibleUsers() {
        int count = 0;
        if (this.users != null) {
            for (MostUserBean user : this.users) {
                if (user.type == 0 || user.type == 5) {
                    count++;
                }
            }
        }

        return count;
    }

    public void updateVisibility() {
        // Hidden when the package list is null or empty or no user is of type 0 or 5; the eligible
        // count is pushed to the view either way.
        if (this.insurePkgs == null || this.insurePkgs.isEmpty() || this.countEligibleUsers() == 0) {
            this.insuranceView.setVisibility(View.GONE);
        } else {
            this.insuranceView.setVisibility(View.VISIBLE);
        }
        insuranceView.setInsuranceCount(this.countEligibleUsers());
    }

    public boolean isInsuranceVisible() {
        // Safe before the view is found: a null view counts as not visible.
        return this.insuranceView != null && this.insuranceView.getVisibility() == View.VISIBLE;
    }

    private boolean postEnabled;

    /**
     * Whether the order's tickets are posted; the order page sends it with the order.
     */
    public void setPostEnabled(boolean postEnabled) {
        this.postEnabled = postEnabled;
    }

    public boolean isPost() {
        return postEnabled;
    }

    /**
     * 1 when a package is chosen (the passenger buys it), else 0.
     */
    public int getBuyInsurance() {
        return getSelectedInsurePkg() != null ? 1 : 0;
    }

    public void removeUser(MostUserBean passenger) {
        if (this.users != null) {
            Iterator<MostUserBean> iterator = this.users.iterator();

            while (iterator.hasNext()) {
                MostUserBean user = iterator.next();
                // Matches on passenger id and removes only the first match; visibility is
                // recomputed even when nothing matched.
                if (user.getPassenger().getPassengerId().equals(passenger.getPassenger().getPassengerId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        this.updateVisibility();
    }

    private ArrayList<MostUserBean> copyUsers(ArrayList<MostUserBean> users) {
        ArrayList newUsers = new ArrayList();

        MostUserBean copy;
        // The update clause adds each copy after the body creates it, so the new list keeps the
        // input order.
        for (Iterator iterator = users.iterator(); iterator.hasNext(); newUsers.add(copy)) {
            MostUserBean user = (MostUserBean) iterator.next();
            copy = MostUserBean.copy(user);
        }

        return newUsers;
    }

    private onCheckChangeListener checkListener;

    public boolean validateEmail() {
        if (hasSelectedInsurance()) {
            String email = insuranceView.getEmail();
            if (!TextUtils.isEmpty(email)) {
                int index = email.indexOf('@');
                if (index <= 0 || index >= email.length() - 1 || email.length() > 64) {
                    if (this.fragment != null) {
                        // The toast appears only when a fragment exists, but false is returned
                        // either way.
                        this.fragment.toast("亲，请输入正确的邮箱地址", Toast.LENGTH_SHORT);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onChanged(boolean isCheck) {
        // Forwards to the listener before logging; a null listener would throw here.
        checkListener.onCheckChange(isCheck);

        if (isCheck) {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOn", null, "181.7406759.1998410410.10");
        } else {
            TripUserTrack.getInstance().uploadClickProps(null, "InsuranceOff", null, "181.7406759.1998410410.9523");
        }

    }

    public interface onCheckChangeListener {
        void onCheckChange(boolean isCheck);
    }


}
