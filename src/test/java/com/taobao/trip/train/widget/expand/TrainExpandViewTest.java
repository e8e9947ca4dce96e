/*
 * Builds an expandable vertical layout holding two 60 pixel rows inside a real activity, and
 * records every listener callback into a list. Two toggles are then driven through Robolectric's
 * main looper, checking that the view starts collapsed at height 0, opens to 120 and closes to 0
 * again. The end callback reads isExpanded, so the recorded list also shows that the new state is
 * already set when onAnimationEnd fires.
 */
package com.taobao.trip.train.widget.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The order detail's grab details open and close under their header: the view's state and its listener. */
@RunWith(RobolectricTestRunner.class)
public class TrainExpandViewTest {

    @Test
    public void toggleOpensToItsChildrenAndClosesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TrainExpandView view = new TrainExpandView(activity);
        // Vertical orientation stacks the rows, which is why the expanded height is their sum: 2 ×
        // 60 = 120.
        view.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 2; i++) {
            TextView row = new TextView(activity);
            row.setText("抢票详情 " + i);
            view.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        }
        FrameLayout root = new FrameLayout(activity);
        // A WRAP_CONTENT height lets the view's own measured height show through getHeight, so
        // collapse and expansion can be seen as 0 and 120.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attaching the frame to the activity's content makes the view go through layout passes
        // once the main looper runs.
        activity.setContentView(root);
        final List<String> heard = new ArrayList<String>();
        view.setListener(new IExpandableViewListener() {
            @Override
            public void onAnimationStart() {
                heard.add("start");
            }

            @Override
            public void onAnimationEnd() {
                heard.add("end " + view.isExpanded());
            }

            @Override
            public void onExpandStart() {
                heard.add("expanding");
            }

            @Override
            public void onExpandEnd() {
                heard.add("expanded");
            }

            @Override
            public void onCollapseStart() {
                heard.add("collapsing");
            }

            @Override
            public void onCollapseEnd() {
                heard.add("collapsed");
            }
        });
        // Runs the pending layout so the starting height is measured; the view is expected to
        // start collapsed.
        ShadowLooper.idleMainLooper();
        assertFalse(view.isExpanded());
        assertEquals(0, view.getHeight());

        view.toggle();
        // Advancing the main looper's clock by one second lets the animation run to its end; the
        // assertions rely on it finishing within that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isExpanded());
        assertEquals(120, view.getHeight());

        view.toggle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(view.isExpanded());
        assertEquals(0, view.getHeight());
        // Each toggle is expected to give, in order: start, the direction's start, end with the
        // new state, and the direction's end.
        assertEquals("[start, expanding, end true, expanded, start, collapsing, end false, collapsed]", heard.toString());
    }
}
