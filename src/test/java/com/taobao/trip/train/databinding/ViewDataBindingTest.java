package com.taobao.trip.train.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabStationSuggestData.TrainGrabStationSuggestSeatPriceItem;
import com.taobao.trip.train.ui.grab.traincontact.TrainContactViewModel;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestSeatPriceItemModel;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The data binding runtime under the module's binding classes: finding views, binding, rebinding. */
@RunWith(RobolectricTestRunner.class)
public class ViewDataBindingTest {

    private static View inflate(int layoutId) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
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
        View root = inflate(R.layout.train_travel_item);
        TrainTravelItemBinding binding = TrainTravelItemBinding.bind(root, null);

        assertEquals(root, binding.getRoot());
        assertEquals("binding tag cleared once found", null, binding.titleText.getTag());
        assertEquals(R.id.train_travel_item_text_line, binding.dividerView.getId());
        assertTrue(binding.imageView instanceof com.taobao.trip.train.home.TrainTravel.RoundImageView);
    }

    @Test
    public void executePendingBindingsShowsTheVariableAtOnce() {
        View root = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        TrainGrabStationSuggestItemSeatItemBinding binding = TrainGrabStationSuggestItemSeatItemBinding.bind(root, null);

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
        View root = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        TrainGrabStationSuggestItemSeatItemBinding binding = TrainGrabStationSuggestItemSeatItemBinding.bind(root, null);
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
        View root = inflate(R.layout.train_grab_station_suggest_item_seat_item);
        TrainGrabStationSuggestItemSeatItemBinding binding = TrainGrabStationSuggestItemSeatItemBinding.bind(root, null);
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
        View root = inflate(R.layout.train_grab_create_order_passenger_contact_view);
        TrainGrabCreateOrderPassengerContactViewBinding binding = TrainGrabCreateOrderPassengerContactViewBinding.bind(root, null);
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
        View root = inflate(R.layout.train_grab_insurance_item);
        TrainGrabInsuranceItemBinding binding = TrainGrabInsuranceItemBinding.bind(root, null);
        TrainBookableAgent.InsurePkg pkg = new TrainBookableAgent.InsurePkg();
        pkg.title = "Travel insurance";
        pkg.isSelected = true;
        binding.setInsurePkg(pkg);
        binding.executePendingBindings();

        assertTrue(binding.checkBox.isChecked());
        assertEquals(0xFFFFF3E0, ((GradientDrawable) root.getBackground()).getColor().getDefaultColor());
    }
}
