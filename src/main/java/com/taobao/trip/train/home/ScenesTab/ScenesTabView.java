/*
 * Holds the scene tabs. Each constructor inflates scens_tab into this LinearLayout. setViewModel
 * passes a ScenesTabViewModel to the binding, so the layout's binding expressions drive what is
 * shown; any other ViewModel type is ignored.
 */
package com.taobao.trip.train.home.ScenesTab;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.ScensTabBinding;

public class ScenesTabView extends LinearLayout implements ViewModelSettable {

    /**
     * Each constructor creates this binding, so setViewModel can use it straight away.
     */
    private ScensTabBinding binding;

    public ScenesTabView(Context context) {
        super(context);
        this.inflateBinding();
    }

    public ScenesTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflateBinding();
    }

    public ScenesTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateBinding();
    }

    private void  inflateBinding(){
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.scens_tab, this, true);
    }

    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // This view adds no observers; all updates reach the layout through the binding's own
        // expressions.
        if(viewModel instanceof ScenesTabViewModel){
            this.binding.setScenesTabViewModel((ScenesTabViewModel)viewModel);
        }
    }
}
