/*
 * Shows a horizontally scrolling image banner. The constructors inflate slide_banners.
 * setViewModel binds a SlideBannersViewModel and observes its bannerLists LiveData for the model's
 * lifecycle. Each change clears the container; for a non-empty image list it adds a fresh
 * HorizontalCarouselLayout fed with entries from buildBannerJson. Auto-scroll is turned on or off
 * on each update from the flag in SlideImageInfo.
 */
package com.taobao.trip.train.home.SlideBanners;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.fliggydinamicx.view.HorizontalCarouselLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.SlideBannersBinding;
import com.taobao.trip.train.home.respository.ZenvelixTrainHomePageNet;
import com.taobao.trip.train.spm.TrainSpmHome;

import java.util.ArrayList;

public class SlideBannersView extends LinearLayout implements ViewModelSettable {
    private SlideBannersBinding binding;

    public SlideBannersView(Context context) {
        super(context);
        this.inflateBinding();
    }

    public SlideBannersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflateBinding();
    }

    public SlideBannersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateBinding();
    }

    private void inflateBinding(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.slide_banners,
                this, true);
    }

    /**
     * Turns each SlideImage into a fastjson object with the keys image, href, spm, trackName and
     * trackArgs, in list order. The two tracking values come from TrainSpmHome.BANNER, so every
     * banner shares one spm. An empty list gives an empty array.
     */
    private JSONArray buildBannerJson(ArrayList<ZenvelixTrainHomePageNet.SlideImage> images){
        JSONArray array = new JSONArray();
        for(int i=0;i<images.size();i++){
            JSONObject json = new JSONObject();
            json.put("image",images.get(i).getImgUrl());
            json.put("href",images.get(i).getTarget());
            json.put("spm", TrainSpmHome.BANNER.getSpm());
            json.put("trackName",TrainSpmHome.BANNER.getName());
            // trackArgs is always set to null, so banners carry no per-item tracking arguments.
            json.put("trackArgs",null);
            array.add(json);
        }
        return array;
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if(viewModel instanceof SlideBannersViewModel){
            binding.setViewModel((SlideBannersViewModel)viewModel);
            ((SlideBannersViewModel)viewModel).bannerLists.observe(((SlideBannersViewModel)viewModel).getLifecycle(), new Observer<ZenvelixTrainHomePageNet.SlideImageInfo>() {
                @Override
                public void onChanged(@Nullable ZenvelixTrainHomePageNet.SlideImageInfo slideImageInfo) {
                    updateBanners(slideImageInfo);
                }

                public void updateBanners(@Nullable ZenvelixTrainHomePageNet.SlideImageInfo bannerInfo){
                    // The container is cleared before the checks, so a null or empty update leaves
                    // it empty instead of showing old banners.
                    binding.container.removeAllViews();
                    JSONArray bannerList = new JSONArray();
                    // Returns early when there is no info or CollectionUtils reports its image
                    // list as empty.
                    if(bannerInfo == null || !CollectionUtils.isNotEmpty(bannerInfo.getImageInfos()))
                        return;
                    ArrayList<ZenvelixTrainHomePageNet.SlideImage> imageInfos = bannerInfo.getImageInfos();
                    if(CollectionUtils.isNotEmpty(imageInfos)){
                        // Each update builds a new carousel instead of reusing the previous one.
                        HorizontalCarouselLayout carousel = new HorizontalCarouselLayout(getContext());
                        carousel.setIndicatorPosition(1);
                        binding.container.addView(carousel);
                        carousel.setData(buildBannerJson(imageInfos));
                        // The flag chooses forceScroll or stopScroll on the new carousel, after
                        // its data is set.
                        if(bannerInfo.isAutoScroll())
                            carousel.forceScroll();
                        else
                            carousel.stopScroll();
                    }

                }
            });
        }
    }
}
