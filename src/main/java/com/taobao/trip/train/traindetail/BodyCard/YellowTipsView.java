/*
 * Wraps the yellow tip item inside a given root view. The constructor restyles the item and hides
 * its arrow and its trailing gap line. bindText then shows a StyleText whose optional target turns
 * the tip into a link that opens a page.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.train.R;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.widget.YellowItemView;

public class YellowTipsView{

    private View rootView;
    private YellowItemView yellowItemView;

    /**
     * If the item view is missing from the root, every later bindText call returns early. The gap
     * line is hidden only when the layout contains it.
     */
    public YellowTipsView(View rootView){
        this.rootView = rootView;
        yellowItemView = (YellowItemView)rootView.findViewById(R.id.train_create_order_yellow_item);
        if(yellowItemView != null){
            yellowItemView.setYellow2White();
            yellowItemView.setArrowVisibility(false);
            if(rootView.findViewById(R.id.line_yellow_item_last_gap) != null)
                rootView.findViewById(R.id.line_yellow_item_last_gap).setVisibility(View.GONE);
        }
    }


    public void bindText(final TrainNoDetailNet.Response.TrainNoDetailBean.StyleText style){
        if(rootView == null || yellowItemView == null){
            return;
        }
        // A null style hides the whole root view. Otherwise setText shows it again, or hides it
        // when the text is empty.
        if(style == null){
            rootView.setVisibility(View.GONE);
        }else{
            yellowItemView.setText(style.text, rootView);
            // The arrow is shown only when a target exists, which marks the tip as tappable.
            if(TextUtils.isEmpty(style.target)){
                yellowItemView.setArrowVisibility(false);
            }else{
                yellowItemView.setArrowVisibility(true);
            }
			// The listener is set even when the target is empty, and a click then does nothing.
			// With a target, the URL is parsed into a message, and its service and bundle are used
			// to open the page.
			yellowItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(style.target)){
						FusionMessage message = FusionProtocolManager.parseURL(style.target);
						NavHelper.gotoPage(rootView.getContext(),message.getService(), FusionPageManager.getBundleFromMsg(message),NavHelper.Anim.city_guide);
					}
				}
			});
        }
    }



}
