package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.BooleanResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Edits a delivery address of the signed-in user (EditAddress), named by its deliverId.
 */
public class TripEditAddressNet {

    /**
     * The create request's fields, under the edit API, with the address's deliverId.
     */
    public static class EditAddressRequest extends TripCreateAddressNet.CreateAddressRequest {
        public String API_NAME = "com.taobao.mtop.deliver.editAddress";

        private String deliverId;

        public String getDeliverId() {
            return deliverId;
        }

        public void setDeliverId(String deliverId) {
            this.deliverId = deliverId;
        }
    }

    public static class EditAddressResponse extends BaseOutDo implements IMTOPDataObject {
        private BooleanResult data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(BooleanResult data) {
            this.data = data;
        }
    }
}
