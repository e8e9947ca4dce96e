/*
 * Declares the request and response types for the merged passenger list MTOP call, and a helper
 * that reads the response data back out of a FusionMessage. The request carries sid, ticketType
 * and forceUpdate through setters alongside public API name, version and flag fields.
 * initMostUserBean turns the returned PassengersListBean into MostUserBean entries and appends
 * them to a list the caller owns.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.PassengersListBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripGetMergePassengersListNet {
	
	public static class GetMergedPassengersListRequest implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.train.getmergedpassengerlist";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public boolean NEED_SESSION = true;
		private String sid;
		private String ticketType;
		private int forceUpdate;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
		
		public String getTicketType() {
			return ticketType;
		}

		public void setTicketType(String ticketType) {
			this.ticketType = ticketType;
		}

		public int getForceUpdate() {
			return forceUpdate;
		}

		public void setForceUpdate(int forceUpdate) {
			this.forceUpdate = forceUpdate;
		}

		@Override
		public String toString() {
			// Reports only the API name, version, NEED_ECODE and sid; ticketType and forceUpdate
			// are left out.
			return "GetPassengersListRequest [API_NAME=" + API_NAME
					+ ", version=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
					+ ", sid=" + sid + "]";
		}

	}
	
	public static class GetPassengersListResponse extends BaseOutDo implements IMTOPDataObject{
		private PassengersListBean data;
		
		@Override
		public PassengersListBean getData() {
			return data;
		}

		public void setData(PassengersListBean data) {
			this.data = data;
		}
	}
	
	/**
	 * Appends to the list without clearing it, so existing entries stay; a null response leaves
	 * the list unchanged, and response data of any other type fails the cast with
	 * ClassCastException.
	 */
	public static void initMostUserBean(FusionMessage message, final ArrayList<MostUserBean> list){
		PassengersListBean model = (PassengersListBean) message.getResponseData();
		if(model != null){
			List<MostUserBean> passengerList = MostUserBean.translateToUserBean(model);
			list.addAll(passengerList);
		}
	}
}
