/*
 * Describes the ticket-sale tips query. GetTipsRequest holds only the API name, version and header
 * flags, with no other parameters, and TrainTicketSaleTipsResponse returns a TrainTipsData whose
 * single result string carries the tip.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripTrainTicketSaleTipsNet {
    
    public static class GetTipsRequest implements IMTOPDataObject{
        
        public String API_NAME = "mtop.trip.activity.queryTrainTicketSaleTips";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
        
    }
    
    public static class TrainTicketSaleTipsResponse extends BaseOutDo implements IMTOPDataObject {
        
        private TrainTipsData data;
        
        @Override
        public TrainTipsData getData() {
            return data;
        }
        public void setData(TrainTipsData data) {
            this.data = data;
        }
    }
    
    public static class TrainTipsData implements Serializable{
        
        /**
         * A fixed serialVersionUID keeps serialized TrainTipsData readable across builds as long
         * as its fields stay compatible.
         */
        private static final long serialVersionUID = 688143344649586040L;
        
        public String result;
        
    }
    
}
