/*
 * Drives a ticket-sale reminder card for one train. renderWithData copies the reminder text and
 * its added flag from the detail bean into observable fields, and it keeps the base train info in
 * trainInfo, which later requests need. A button tap then cancels an existing reminder, or adds
 * one after checking notification permission and getting the user's confirmation. Each add or
 * cancel builds a new repository, sends the request, and observes its result live data under the
 * page lifecycle. The loading, success and error callbacks update showLoading and added, and show
 * a toast or an alert.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonbusiness.ui.notify.NotifyPermissionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.fliggyaac.repository.BaseResultObserver;
import com.taobao.trip.fliggyaac.repository.Resource;
import com.taobao.trip.train.traindetail.respository.TrainAddTicketRemindRespository;
import com.taobao.trip.train.traindetail.respository.TrainCancelTicketRemindRespository;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

public class SellRemindViewModel extends BaseViewModel{

    /**
     * Stays false from the constructor until renderWithData finds a remind module.
     */
    public ObservableBoolean showModule  = new ObservableBoolean();//开放提醒
    public ObservableField<String> tips = new ObservableField<String>();
    /**
     * Tracks whether the server holds a reminder for this train. remindBtnClick uses it to choose
     * between cancel and add, and it flips only on a success, or on the duplicate-reminder error.
     */
    public ObservableBoolean added  = new ObservableBoolean();
    public ObservableBoolean showLoading  = new ObservableBoolean();//显示loading

    /**
     * Holds a value only after renderWithData finds a remind module. While it is null,
     * remindBtnClick does nothing.
     */
    public TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule trainInfo;

    public SellRemindViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner, eventCenter);
        showModule.set(false);
        showLoading.set(false);
    }


    /**
     * When the bean or its remind module is null, the card is hidden and trainInfo is cleared, but
     * tips and added keep their earlier values.
     */
    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean trainNoDetailBean){
        if (trainNoDetailBean == null || trainNoDetailBean.getRemindModule() == null) {
            showModule.set(false);
            trainInfo = null;
        } else {
            trainInfo = trainNoDetailBean.getBaseInfoModule();
            TrainNoDetailNet.Response.TrainNoDetailBean.RemindModule remindModule = trainNoDetailBean.getRemindModule();
            tips.set(remindModule.text);
            added.set(remindModule.added);
            showModule.set(true);
        }
    }


    public void remindBtnClick(){
        if(trainInfo == null){
            return ;
        }
        // Cancelling a reminder runs at once, with no permission check and no confirm dialog.
        if(added.get()){
            cancelRemind();
        }else {
			// With notifications off, the add flow stops at the settings dialog. The user has to
			// tap again after turning them on, because nothing here resumes the add.
			if(!NotifyPermissionUtils.isNotificationEnabled(StaticContext.context())){
				NotifyPermissionUtils.openNotifyDialog(RunningPageStack.getTopActivity(), "请开启手机系统通知", null, "前往设置", "稍后再说", NotifyPermissionUtils.BizType.TRAIN, true);
				return ;
			}
            // Only the positive button sends the request. The negative button has a null listener,
            // so it just closes the dialog.
            getEventCenter().showAlert("确认添加开售提醒吗？", "系统将于开售前30分钟和5分钟提醒您购票", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    addRemind();
                }
            }, "取消", null);

        }
    }


    private void addRemind(){
        TrainAddTicketRemindRespository trainAddTicketRemindRespository = new TrainAddTicketRemindRespository(getLifecycle());
        // These five trainInfo fields identify the reminder. cancelRemind sends the same five, so
        // the two requests refer to the same reminder.
        trainAddTicketRemindRespository.sendAddTicketRemind(trainInfo.departStation,trainInfo.arriveStation,
                trainInfo.departDate, trainInfo.trainNo, trainInfo.openTime);
        trainAddTicketRemindRespository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>(){

            @Override
            protected void onSuccess(Resource<FusionMessage> resource) {
                showLoading.set(false);
                getEventCenter().showToast("开售提醒设置成功");
                added.set(true);
            }

            @Override
            protected void onLoading() {
                super.onLoading();
                showLoading.set(true);
            }

            @Override
            protected void onError(Resource<FusionMessage> resource) {
                super.onError(resource);
                showLoading.set(false);
                // A duplicate-reminder error code is treated as success for the UI: added becomes
                // true, so the button matches the reminder the server already has.
                if(resource != null && resource.data != null && TextUtils.equals("ERR_ADD_DUPLICATED_REMIND" , resource.data.getErrorDesc1())){
                    getEventCenter().showToast("亲，您已添加提醒");
                    added.set(true);
                } else if(resource != null && resource.data != null && TextUtils.equals("ERR_ADD_LIMIT_RESTRICTION" , resource.data.getErrorDesc1())){
                    // The limit error, as the older detail page reads it.
                    getEventCenter().showAlert("亲，最多添加5条提醒哦", null, "好", null, null, null);
                }else{
                    // Any other error leaves added unchanged, so the user can tap to retry.
                    getEventCenter().showToast("亲，出了点问题，请再试一次");
                }
            }
        });
    }

    /**
     * Works like addRemind, through its own repository and observer. It is reached only when added
     * is true.
     */
    private void cancelRemind(){
        TrainCancelTicketRemindRespository cancelTicketRemindRespository = new TrainCancelTicketRemindRespository(getLifecycle());
        cancelTicketRemindRespository.sendCancelTicketRemind(trainInfo.departStation,trainInfo.arriveStation,
                trainInfo.departDate, trainInfo.trainNo, trainInfo.openTime);
        cancelTicketRemindRespository.getResultLiveData().observe(getLifecycle(), new BaseResultObserver<FusionMessage>(){
            @Override
            protected void onSuccess(Resource<FusionMessage> resource) {
                showLoading.set(false);
                getEventCenter().showToast("开售提醒已取消");
                added.set(false);
            }
            @Override
            protected void onLoading() {
                super.onLoading();
                showLoading.set(true);
            }

            @Override
            protected void onError(Resource<FusionMessage> resource) {
                super.onError(resource);
                showLoading.set(false);
                // The server's error description is shown when it is not empty. Otherwise a
                // generic retry message appears.
                if(resource != null && resource.data != null && !TextUtils.isEmpty(resource.data.getErrorDesp())){
                    getEventCenter().showToast(resource.data.getErrorDesp());
                }else{
                    getEventCenter().showToast("亲，出了点问题，请再试一次");
                }
            }
        });

    }


}
