/*
 * Turns the channels module of a response into header text, a list of row view models and a
 * visibility flag that the channel view binds to. The module is shown only when both the module
 * and a non-empty channel list are present. Opening the description page goes through the event
 * center with the stored link.
 */
package com.taobao.trip.train.grab.GrabChannels;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;

import java.util.ArrayList;

public class GrabChannelsViewModel extends BaseViewModel {

    public ObservableBoolean showModule = new ObservableBoolean();

    public ObservableField<String> title = new ObservableField();

    public ObservableField<String> desc = new ObservableField();

    public MutableLiveData<ArrayList<GrabChannelsItemViewModel>> channelLists = new MutableLiveData<>();

    /**
     * Set only by a render that shows the module; until then gotoDesc does nothing.
     */
    public String descUrl;

    public GrabChannelsViewModel(LifecycleOwner lifecycleOwner, ZenvelixEventCenter eventCenter) {
        super(lifecycleOwner,eventCenter);
    }

    public void gotoDesc(){
        if(!TextUtils.isEmpty(descUrl)){
            getEventCenter().openPage(OpenPageManager.newOpenH5Data(descUrl));
        }
    }

    public void render(TrainGrabWhetherSignData model){
        if(model == null || model.getChannelsModule() == null){
            showModule.set(false);
            return;
        }
        // When the module is hidden because the list is null or empty, title, desc, the list and
        // the link keep the values from any earlier render.
        if(model.getChannelsModule().getShowChannelList() == null){
            showModule.set(false);
        }else{
            ArrayList<TrainGrabWhetherSignData.ShowChannel> models = model.getChannelsModule().getShowChannelList();
            if(models.size() > 0){
                ArrayList<GrabChannelsItemViewModel> list = new ArrayList<>();
                for (TrainGrabWhetherSignData.ShowChannel showChannel : models) {
                    // Each row shares this view model's lifecycle owner and event center; three
                    // channels yield three rows in the same order.
                    GrabChannelsItemViewModel viewModel = new GrabChannelsItemViewModel(getLifecycle(),getEventCenter());
                    viewModel.render(showChannel);
                    list.add(viewModel);
                }

                desc.set(model.getChannelsModule().getDesc());
                title.set(model.getChannelsModule().getTitle());
                // LiveData's setValue must run on the main thread; it hands the new list to the
                // view's observer, which rebuilds the rows.
                channelLists.setValue(list);
                descUrl = model.getChannelsModule().getDescUrl();
                showModule.set(true);
            }else{
                showModule.set(false);
            }
        }

    }
}
