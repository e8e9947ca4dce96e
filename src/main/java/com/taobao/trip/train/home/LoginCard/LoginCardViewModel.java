/*
 * Shows or hides the login banner card on the train home page, driven by the home page data that
 * the activity's view model passes in after each successful load.
 */
package com.taobao.trip.train.home.LoginCard;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;

public class LoginCardViewModel extends BaseViewModel{
    public ObservableField<String> text=new ObservableField<>("text");
    public ObservableBoolean showModule=new ObservableBoolean();
    public ObservableField<String> title=new ObservableField<>();
    public ObservableField<String> desc=new ObservableField<>();
    public LoginCardViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner, eventCenter);
    }

    /**
     * Only showModule changes here; text, title and desc keep their initial values. The banner is
     * visible exactly when data.isShowLoginBanner() is true, and data must not be null.
     */
    public void renderWithData(ZenvelixTrainHomePageNet.HomePageBean data){
        if(data.isShowLoginBanner()){
            showModule.set(true);
        }else{
            showModule.set(false);
        }
    }
}
