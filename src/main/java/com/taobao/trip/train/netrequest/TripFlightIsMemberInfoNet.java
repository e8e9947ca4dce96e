/*
 * Defines the user membership info lookup, sent as mtop.trip.common.getUserFfaInfo with two option
 * strings. TripFlightIsMemberResponse returns a typed TripFlightIsMemberData.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.TripFlightIsMemberData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripFlightIsMemberInfoNet {

	
	
	public static class TripFlightIsMemberResponse extends BaseOutDo implements IMTOPDataObject{
		
		private TripFlightIsMemberData data;

		@Override
		public TripFlightIsMemberData getData() {
			return data;
		}

		public void setData(TripFlightIsMemberData data) {
			this.data = data;
		}
	}
	
	
	
	
	public static class TripFlightIsMemberRequest implements IMTOPDataObject{
		public String API_NAME = "mtop.trip.common.getUserFfaInfo";
		public boolean NEED_ECODE = true;
		public String VERSION = "1.0";
	    public boolean NEED_SESSION = true;
	    
	    /**
	     * Both options are Strings, not booleans, and stay null until set; the caller supplies the
	     * exact string values.
	     */
	    private String hasDetail;
	    private String hasPoint;
		
		public String getHasDetail() {
			return hasDetail;
		}
		public void setHasDetail(String hasDetail) {
			this.hasDetail = hasDetail;
		}
		public String getHasPoint() {
			return hasPoint;
		}
		public void setHasPoint(String hasPoint) {
			this.hasPoint = hasPoint;
		}
		
	}
	
	
}
