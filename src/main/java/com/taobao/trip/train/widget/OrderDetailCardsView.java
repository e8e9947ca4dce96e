/*
 * Lists the order's ticket cards and can start in a collapsed mode. setData builds the full card
 * list from the order and asks OrderDetailDataExchanger for multi-trip cards. If there are any, it
 * shows those instead, tells the hide controller to hide the order and reveals a show-all bar.
 * Tapping that bar, when the fragment is a TrainOrderDetailFragment, swaps the full cards into the
 * same list, hides the bar and the gap, and asks the controller to show the order.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.statistic.CT;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.TicketCardModel;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.ui.TrainOrderDetailFragment;
import com.taobao.trip.train.ui.adapter.TrainOrderDetailCardListAdapter;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;
import com.taobao.trip.train.viewcontrol.TrainTimeTableControl;

import java.util.ArrayList;

/**
 * 行程卡片
 */
public class OrderDetailCardsView extends FrameLayout{
	
	private LinearListView listView;
	private RelativeLayout showHideLayout;
	/** 最后一个卡片的间隔View **/
	private View lastGapView;
	private TrainOrderDetailCardListAdapter adapter;
	private ArrayList<TicketCardModel> ticketCards;
	/**
	 * This one list instance is handed to the adapter, so it is changed in place with clear and
	 * addAll and never replaced; replacing it would leave the adapter on the old data.
	 */
	private ArrayList<TicketCardModel> displayedCards = new ArrayList<>();

	public interface OrderHideController{
		void hideOrder();
		void showOrder();
	}
	
	public OrderDetailCardsView(@NonNull Context context) {
		super(context);
		initView(context);
	}
	
	public OrderDetailCardsView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrderDetailCardsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.order_detail_ticket_card, this, true);
		listView = $(R.id.order_detail_ticket_card_listview);
		showHideLayout = $(R.id.rl_show_hide);
		lastGapView =$(R.id.v_last_gap);
	}
	
	public void setData(final HistoryTrainOrderDetail detail, TripMaskInfoControl control,
						final TrainBaseFragment fragment, final OrderHideController hideController, RescheduleSelectorView mCallBack) {
		TrainTimeTableControl timeTableControl = new TrainTimeTableControl(control, fragment);
		ticketCards = OrderDetailDataExchanger.buildTicketCards(detail);
		ArrayList<TicketCardModel> exchangedCards = OrderDetailDataExchanger.getMultiTripCards();
		displayedCards.clear();
		// getMultiTripCards must return a list, not null, because isEmpty is called on it.
		if (exchangedCards.isEmpty()){
			displayedCards.addAll(ticketCards);
			showHideLayout.setVisibility(GONE);
			lastGapView.setVisibility(GONE);
			hideController.showOrder();
		}else {
			displayedCards.addAll(exchangedCards);
			hideController.hideOrder();
			showHideLayout.setVisibility(VISIBLE);
			lastGapView.setVisibility(VISIBLE);
		}
		adapter = new TrainOrderDetailCardListAdapter(fragment,displayedCards,timeTableControl,detail, mCallBack);
		listView.setAdapter(adapter);
		showHideLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				fragment.userTrack(CT.Button, "ViewOrder");
				// For any other fragment type, the tap is still logged but the view does not
				// change.
				if (fragment instanceof TrainOrderDetailFragment){
					displayedCards.clear();
					displayedCards.addAll(ticketCards);
					showHideLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					lastGapView.setVisibility(GONE);
					hideController.showOrder();
				}
			}
		});
	}

	
	/**
	 * The result type is inferred from the assignment, so a wrong target type fails with
	 * ClassCastException at the caller, not here.
	 */
	private <T extends View> T $(int id){
		return (T) findViewById(id);
	}
}
