package com.taobao.trip.train.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.databinding.AtlasDataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.train.DataBinderMapper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainActivity;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestSeatPriceItemModel;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The data binding runtime and the module's DataBinderMapper under its binding classes: finding views, binding, rebinding. */
@RunWith(RobolectricTestRunner.class)
public class ViewDataBindingTest {

    private final Activity page = Robolectric.buildActivity(TrainActivity.class).setup().get();

    /** The layout inflated into a parent on a page through the runtime, as the module's views inflate theirs. */
    private <T extends ViewDataBinding> T inflate(int layoutId) {
        FrameLayout parent = new FrameLayout(page);
        return AtlasDataBindingUtil.a(LayoutInflater.from(parent.getContext()), layoutId, parent, true);
    }

    private static TrainGrabStationSuggestSeatPriceItemModel seat(String name, String price) {
        TrainGrabStationSuggestSeatPriceItem item = new TrainGrabStationSuggestSeatPriceItem();
        item.seatName = name;
        item.priceShow = price;
        TrainGrabStationSuggestSeatPriceItemModel model = new TrainGrabStationSuggestSeatPriceItemModel();
        model.trainGrabStationSuggestSeatPriceItem.set(item);
        return model;
    }

    private static String text(View root, int child) {
        return ((android.widget.TextView) ((android.view.ViewGroup) root).getChildAt(child)).getText().toString();
    }

    @Test
    public void mapsViewsByTheirTagsAndIds() {
        TrainTravelItemBinding binding = inflate(R.layout.train_travel_item);

        assertEquals("binding tag cleared once found", null, binding.titleText.getTag());
        assertEquals(R.id.train_travel_item_text_line, binding.dividerView.getId());
        assertTrue(binding.imageView instanceof com.taobao.trip.train.home.TrainTravel.RoundImageView);
    }

    @Test
    public void executePendingBindingsShowsTheVariableAtOnce() {
        TrainGrabStationSuggestItemSeatItemBinding binding = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        View root = binding.getRoot();

        binding.setModel(seat("二等座", "¥553"));
        assertTrue(binding.hasPendingBindings());
        assertEquals("", text(root, 0));
        binding.executePendingBindings();

        assertFalse(binding.hasPendingBindings());
        assertEquals("二等座", text(root, 0));
        assertEquals("¥553", text(root, 1));
    }

    @Test
    public void changedObservableRebindsOnTheLooper() {
        TrainGrabStationSuggestItemSeatItemBinding binding = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        View root = binding.getRoot();
        TrainGrabStationSuggestSeatPriceItemModel model = seat("二等座", "¥553");
        binding.setModel(model);
        ShadowLooper.idleMainLooper();
        assertEquals("二等座", text(root, 0));

        model.trainGrabStationSuggestSeatPriceItem.set(seat("一等座", "¥933").trainGrabStationSuggestSeatPriceItem.get());
        assertTrue(binding.hasPendingBindings());
        assertEquals("二等座", text(root, 0));
        ShadowLooper.idleMainLooper();

        assertEquals("一等座", text(root, 0));
        assertEquals("¥933", text(root, 1));
    }

    @Test
    public void aReplacedVariableIsNoLongerObserved() {
        TrainGrabStationSuggestItemSeatItemBinding binding = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        View root = binding.getRoot();
        TrainGrabStationSuggestSeatPriceItemModel first = seat("二等座", "¥553");
        binding.setModel(first);
        binding.executePendingBindings();
        binding.setModel(seat("商务座", "¥1748"));
        binding.executePendingBindings();

        first.trainGrabStationSuggestSeatPriceItem.set(seat("无座", "¥553").trainGrabStationSuggestSeatPriceItem.get());

        assertFalse(binding.hasPendingBindings());
        assertEquals("商务座", text(root, 0));
    }

    @Test
    public void typedTextFlowsBackIntoTheObservable() {
        TrainGrabCreateOrderPassengerContactViewBinding binding = inflate(R.layout.train_grab_create_order_passenger_contact_view);
        View root = binding.getRoot();
        TrainContactViewModel viewModel = new TrainContactViewModel(new LifecycleOwner() {
            private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        }, new ZenvelixEventCenter());
        viewModel.contactPhone.set("13800000000");
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        assertEquals("13800000000", binding.etContactPhone.getText().toString());

        binding.etContactPhone.setText("13911112222");

        assertEquals("13911112222", viewModel.contactPhone.get());
    }

    @Test
    public void drawableIdsOfTheBundleResolveInTheApp() {
        TrainGrabInsuranceItemBinding binding = inflate(R.layout.train_grab_insurance_item);
        View root = binding.getRoot();
        TrainBookableAgent.InsurePkg pkg = new TrainBookableAgent.InsurePkg();
        pkg.title = "Travel insurance";
        pkg.isSelected = true;
        binding.setInsurePkg(pkg);
        binding.executePendingBindings();

        assertTrue(binding.checkBox.isChecked());
        assertEquals(0xFFFFF3E0, ((GradientDrawable) root.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void everyLayoutOfTheMappersKeyTableBindsToItsBindingClass() throws Exception {
        java.lang.reflect.Method layoutOfTag = DataBinderMapper.class.getDeclaredMethod("getLayoutId", String.class);
        layoutOfTag.setAccessible(true);
        int known = 0;
        for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
            int id = (Integer) layoutOfTag.invoke(new DataBinderMapper(), "layout/" + layout.getName() + "_0");
            if (id != 0) {
                known++;
                assertEquals(layout.getName(), layout.getInt(null), id);
                StringBuilder name = new StringBuilder();
                for (String part : layout.getName().split("_")) {
                    name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
                ViewDataBinding binding = inflate(id);
                assertEquals(layout.getName(), name + "Binding", binding == null ? null : binding.getClass().getSimpleName());
            }
        }
        assertEquals("entries of the key table", 62, known);
    }
}
