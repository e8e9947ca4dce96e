/*
 * Defines the request and response for fetching a page of grab tasks from the booklist API.
 * Request.page picks the page, and the reply body arrives as a BookList.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BookList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainGrabTaskListNet {
	public static class Request implements IMTOPDataObject {
		/**
		 * page is an int with no initial value, so a Request sent without setting it asks for page
		 * 0.
		 */
		public int page ; 
		public String API_NAME = "mtop.trip.train.booklist";
		public String VERSION = "1.0";
		public boolean NEED_SESSION = true;
		public boolean NEED_ECODE = true;
	}
	
	public static class Response extends BaseOutDo implements IMTOPDataObject {
		private BookList data;

		@Override
		public Object getData() {
			return data;
		}

		public void setData(BookList data) {
			this.data = data;
		}
	}
}
