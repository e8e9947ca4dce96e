/*
 * Holds the MTOP data types for the address-list call: the request with its call settings, the
 * response envelope and the payload inside it. TripGetAddressListActor fills a
 * GetAddressListRequest, and the response overrides BaseOutDo's getData so the actor's
 * convertToNeedObject can return the GetAddressListData it holds.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.train.model.TripAddress;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripGetAddressListNet {

	public static class GetAddressListResponse extends BaseOutDo implements IMTOPDataObject {
		private GetAddressListData data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(GetAddressListData data) {
			this.data = data;
		}
	}

	public static class GetAddressListData implements IMTOPDataObject {
		private ArrayList<TripAddress> addressList;

		public ArrayList<TripAddress> getAddressList() {
			return addressList;
		}

		public void setAddressList(ArrayList<TripAddress> addressList) {
			this.addressList = addressList;
		}
	}

	public static class GetAddressListRequest implements IMTOPDataObject {
		/**
		 * The API name, version, and session and ecode flags travel as public instance fields
		 * alongside the sid and sellerId parameters.
		 */
		public String API_NAME = "com.taobao.mtop.deliver.getAddressList";
		public String VERSION = "*";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
		private String sid;
		private String sellerId;
		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getSellerId() {
			return sellerId;
		}

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}
	}
}
