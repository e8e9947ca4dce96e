/*
 * Turns the detail response's prompt list into prompt-card rows and publishes them through
 * promptLists. renderWithData walks the prompts, putting one on the left of each row and the next
 * on the right. The exception is the first row, which takes the buy-remind tip on its right when
 * one exists. Each row gets its index and arrow flags from its actions' targets, and the finished
 * list replaces the previous value.
 */
package com.taobao.trip.train.traindetail.HeaderCard.PromptCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.Action;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine;

import java.util.ArrayList;

public class PromptCardViewModel extends BaseViewModel {


    /**
     * Replaced as a whole on each render; this class never sets it to null.
     */
    public MutableLiveData<ArrayList<PromptCardItemViewModel>> promptLists = new MutableLiveData<ArrayList<PromptCardItemViewModel>>();


    public PromptCardViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }

    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean trainNoDetailBean) {
        ArrayList<PromptCardItemViewModel> itemViewModelArrayList = new ArrayList<>();

        if (trainNoDetailBean != null && trainNoDetailBean.getPromptBoxModule() != null && trainNoDetailBean.getPromptBoxModule().promptInfoModules != null && trainNoDetailBean.getPromptBoxModule().promptInfoModules.size() > 0) {

            ArrayList<Action> actions = trainNoDetailBean.getPromptBoxModule().promptInfoModules;


            int pos = 0;

            // Each row shows two prompts; the first row may show the buy-remind tip on its right instead.
            for (int i = 0; i < actions.size(); i++) {

                PromptCardItemViewModel itemViewModel = new PromptCardItemViewModel(getLifecycle(), getEventCenter());

                ActionDefine left = trainNoDetailBean.getActionById(actions.get(i).actionId);

                ActionDefine right = null;


                itemViewModel.leftShow = true;
                if (TextUtils.isEmpty(left.target)) {
                    itemViewModel.leftArrowShow = false;
                } else {
                    itemViewModel.leftArrowShow = true;
                }


                // Defaults to an empty action, so a row with no right-hand prompt still holds a
                // non-null right while rightShow stays false.
                right = new ActionDefine();
                if (i == 0 && trainNoDetailBean.getPromptBoxModule().buyRemindTips != null) {
                    right = trainNoDetailBean.getPromptBoxModule().buyRemindTips;
                    itemViewModel.rightShow = true;

                    // Colors the tip object held by the response itself, since right refers to
                    // that object and not to a copy.
                    right.fontColor = "#FCA500";

                    if (TextUtils.isEmpty(right.target)) {
                        itemViewModel.rightArrowShow = false;
                    } else {
                        itemViewModel.rightArrowShow = true;
                    }

                } else {
                    itemViewModel.rightShow = false;


                    // Consumes the next prompt for the right side, and the loop's own increment
                    // then moves past it. With three prompts and no tip, row 0 holds prompts 0 and
                    // 1 and row 1 holds prompt 2 alone. With a tip, row 0 holds prompt 0 and the
                    // tip, and row 1 holds prompts 1 and 2.
                    i += 1;


                    if (i < actions.size()) {
                        itemViewModel.rightShow = true;
                        right = trainNoDetailBean.getActionById(actions.get(i).actionId);


                        if (TextUtils.isEmpty(right.target)) {
                            itemViewModel.rightArrowShow = false;
                        } else {
                            itemViewModel.rightArrowShow = true;
                        }
                    }


                }

                itemViewModel.left = left;
                itemViewModel.right = right;

                itemViewModel.pos = pos;

                itemViewModelArrayList.add(itemViewModel);

                pos = pos + 1;
            }


        }


        // Runs even when the response has no prompts, in which case it publishes an empty list.
        promptLists.setValue(itemViewModelArrayList);
    }
}
