/*
 * Inflates a failure alert layout into this LinearLayout, shows the given message and forwards
 * taps on its two buttons to a TrainZhanzuoFailedCallback. The left button's label depends on
 * leftBtnType, and the same type is passed back when it is tapped. isShowTitle decides whether the
 * title row is shown.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class TrainZhanZuoFailedView extends LinearLayout {
	private TrainZhanzuoFailedCallback mTrainZhanzuoFailedCallback;
	private String content;
	/**
	 * TO_THINK keeps the layout's default left label, while the other two constants replace it.
	 */
	public final static int TO_THINK = 1;
	public final static int TO_LOGIN_12306 = 2;
	public final static int TO_DEL_CONTACT = 3;
	private int mLeftBtnType;
	private boolean isShowTitle;
	public TrainZhanZuoFailedView(Context context,@NonNull String content,int leftBtnType,boolean isShowTitle,TrainZhanzuoFailedCallback mTrainZhanzuoFailedCallback) {
		super(context);
		this.mTrainZhanzuoFailedCallback = mTrainZhanzuoFailedCallback;
		this.content = content;
		this.mLeftBtnType = leftBtnType;
		this.isShowTitle = isShowTitle;
		// init must run after the fields are set, because the text and listeners read them.
		init();
	}
	private void init(){
		// Passing this as the parent attaches the layout, so root is this view.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.train_zhanzuo_failed_alert,this );
		TextView zhanzuoFailedTip = (TextView)root.findViewById(R.id.train_passenger_zhanzuo_tip);
		zhanzuoFailedTip.setText(content);
		root.findViewById(R.id.to_login_12306).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The callback is not null-checked, so a null callback throws on tap.
				mTrainZhanzuoFailedCallback.leftBtnAction(mLeftBtnType);
			}
		});
		root.findViewById(R.id.to_daigou).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mTrainZhanzuoFailedCallback.toDaiGou();
			}
		});
		// Any other value, TO_THINK included, leaves the label from the layout.
		if(mLeftBtnType == TO_LOGIN_12306){
			TextView submitButton = (TextView) root.findViewById(R.id.to_login_12306);
			submitButton.setText("换12306账号");
		}else if(mLeftBtnType == TO_DEL_CONTACT){
			TextView submitButton = (TextView) root.findViewById(R.id.to_login_12306);
			submitButton.setText("删除常旅客");
		}
		if(isShowTitle){
			root.findViewById(R.id.zhanzuo_failed_title).setVisibility(View.VISIBLE);
		}else{
			root.findViewById(R.id.zhanzuo_failed_title).setVisibility(View.GONE);
		}
	}
}
