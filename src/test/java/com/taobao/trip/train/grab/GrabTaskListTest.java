/*
 * Opens the task list route and reads its rows from the RefreshViewLayout's ListView once the
 * background load has filled it. A removal goes from long press to delete button to a confirm
 * dialog. The tests check the delete request that is sent, that no request is sent for a task in
 * progress, and that the tips appear when a reload finds no task. Row positions count the list
 * header, so position() converts adapter items to rows.
 */
package com.taobao.trip.train.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.netrequest.TrainGrabDeleteTaskNet;
import com.taobao.trip.train.ui.TrainGrabTaskListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: the watch tasks listed from the gateway, one removed; a task in progress is not removed. */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskListTest {

    @Before
    public void setUp() {
        TrainRoutes.gatewayData("grab/tasks");
    }

    private static ListView list(Activity screen) {
        // The tasks load on another thread, so this waits until the list view exists and has items
        // before any row is touched.
        GrabPages.waitFor(() -> screen.findViewById(R.id.train_qiang_task_listview) != null
                && ((ListView) ((com.taobao.trip.commonui.refreshview.RefreshViewLayout) screen.findViewById(R.id.train_qiang_task_listview))
                .getContentView()).getCount() > 0);
        ListView list = (ListView) ((com.taobao.trip.commonui.refreshview.RefreshViewLayout)
                screen.findViewById(R.id.train_qiang_task_listview)).getContentView();
        // Measured and laid out 1080 by 5000 so that every row has a child view in which to find
        // the delete button.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The row of the list's adapter item at that index (the list's first position is its header). */
    private static int position(ListView list, int item) {
        // With one header, item 2 is row 3; onItemLongClick and getChildAt both take rows.
        return item + list.getHeaderViewsCount();
    }

    @Test
    public void tasksAreListedAndOneIsRemoved() {
        Activity screen = TrainRoutes.open("train_grab_order_list", new Bundle());
        assertTrue(TrainRoutes.page(screen) instanceof TrainGrabTaskListFragment);
        ListView list = list(screen);
        String shown = TrainRoutes.texts(list);
        assertTrue(shown, shown.contains("预约购票攻略") && shown.contains("杭州东-北京南") && shown.contains("上海虹桥-南京南"));
        assertTrue(shown, shown.contains("01月22日 周一") && shown.contains("立即加速"));

        // a long press on the cancelled task shows its delete button; deleting asks first
        int row = position(list, 2);
        // The listener is called directly with a null view, as the test passes only the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        // Fetched and laid out again so that the row shows its delete button after the long press.
        list = list(screen);
        View delete = list.getChildAt(row).findViewById(R.id.train_grab_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Here the negative button confirms the delete; the request for task 8802 follows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TrainRoutes.idle();

        TrainGrabDeleteTaskNet.Request sent = TrainRoutes.last(TrainGrabDeleteTaskNet.Request.class);
        // 8802 is the id of the task for 上海虹桥-南京南, which the next assertion no longer finds.
        assertEquals("8802", sent.orderId);
        shown = TrainRoutes.texts(list(screen));
        assertFalse(shown, shown.contains("上海虹桥-南京南"));
        assertTrue(shown, shown.contains("杭州东-北京南"));
    }

    @Test
    public void aTaskInProgressIsNotRemoved() {
        Activity screen = TrainRoutes.open("train_grab_order_list", new Bundle());
        ListView list = list(screen);
        int before = MTopGateway.requests().size();
        int row = position(list, 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        list = list(screen);
        list.getChildAt(row).findViewById(R.id.train_grab_delete).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // This dialog only refuses; its positive button closes it and no request is sent.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TrainRoutes.idle();
        // An unchanged request count proves that no delete went out for the task in progress.
        assertEquals(before, MTopGateway.requests().size());
        assertTrue(TrainRoutes.texts(list(screen)).contains("杭州东-北京南"));
    }

    /** The last task removed, a reload that finds no task shows the watch tips. */
    @Test
    public void aReloadAfterTheLastTaskIsRemovedShowsTheTips() {
        TrainRoutes.gatewayData("grab/tasks-last");
        Activity screen = TrainRoutes.open("train_grab_order_list", new Bundle());
        ListView list = list(screen);
        int row = position(list, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        list(screen).getChildAt(row).findViewById(R.id.train_grab_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TrainRoutes.idle();
        assertFalse(TrainRoutes.texts(screen).contains("上海虹桥-南京南"));

        // the server now has no task for this user
        TrainRoutes.gatewayDataOn("grab/tasks-last", "SUCCESS::调用成功", "FAIL_BIZ_TRAIN_NO_TRAIN_AUTO_BOOK_ERROR::暂无预约");
        ((RefreshViewLayout) screen.findViewById(R.id.train_qiang_task_listview)).startPullDownRefresh();
        // waitFor keeps idling because the pull-down reload also runs off the main thread.
        GrabPages.waitFor(() -> TrainRoutes.texts(screen).contains("预约购票攻略"));
    }
}
