/*
 * Checks the module's DataBinderMapper against R.layout: for each layout field it calls the
 * mapper's private getLayoutId by reflection with the tag layout/<name>_0. A nonzero answer must
 * equal the field's id, and inflating that layout through AtlasDataBindingUtil into a FrameLayout
 * on a TrainActivity must give a binding whose simple class name is the layout name in camel case
 * plus Binding. The number of layouts the mapper knows must be exactly 62, so mapping a layout or
 * dropping one requires changing that count.
 */
package com.taobao.trip.train.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.databinding.AtlasDataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taobao.trip.train.DataBinderMapper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The module's DataBinderMapper under its binding classes: each layout of its key table binds to its class. */
@RunWith(RobolectricTestRunner.class)
public class ViewDataBindingTest {

    /**
     * The page supplies an activity context for each inflation.
     */
    private final Activity page = Robolectric.buildActivity(TrainActivity.class).setup().get();

    /** The layout inflated into a parent on a page through the runtime, as the module's views inflate theirs. */
    private <T extends ViewDataBinding> T inflate(int layoutId) {
        FrameLayout parent = new FrameLayout(page);
        // The inflated layout is attached to the new parent, as the third argument true requests.
        return AtlasDataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, true);
    }

    @Test
    public void everyLayoutOfTheMappersKeyTableBindsToItsBindingClass() throws Exception {
        java.lang.reflect.Method layoutOfTag = DataBinderMapper.class.getDeclaredMethod("getLayoutId", String.class);
        // getLayoutId is private, so it must be made accessible before invoke.
        layoutOfTag.setAccessible(true);
        int known = 0;
        for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
            // A result of 0 means the mapper has no entry for this tag, and the layout is skipped.
            int id = (Integer) layoutOfTag.invoke(new DataBinderMapper(), "layout/" + layout.getName() + "_0");
            if (id != 0) {
                known++;
                assertEquals(layout.getName(), layout.getInt(null), id);
                StringBuilder name = new StringBuilder();
                // Builds the expected class name: for example, train_order_item gives
                // TrainOrderItem, then TrainOrderItemBinding.
                for (String part : layout.getName().split("_")) {
                    name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
                ViewDataBinding binding = inflate(id);
                // A null binding is compared as null, so it fails with the layout name as the
                // message rather than throwing.
                assertEquals(layout.getName(), name + "Binding", binding == null ? null : binding.getClass().getSimpleName());
            }
        }
        // The count guards against entries silently leaving or joining the key table.
        assertEquals("entries of the key table", 62, known);
    }
}
