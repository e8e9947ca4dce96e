/*
 * Holds string error codes in a nested interface. Interface fields are implicitly public, static
 * and final, so callers read them as Constants.ErrorMsg.NAME without an instance.
 */
package com.taobao.trip.train.config;

public class Constants {

	public interface ErrorMsg {

		static final String AUTO_LOGIN_ERROR = "FAIL_BIZ_TRAIN_ERR_AUTO_LOGIN_ERROR";

		static final String NO_AUTHORITY_ERROR = "FAIL_BIZ_TRAIN_NO_AUTHORITY_ERROR";

		static final String UNFINISH_ORDER_ERROR = "FAIL_BIZ_TRAIN_UNFINISH-ORDER-ERROR";

		static final String CANCEL_FAIL_APPOINTED = "FAIL_BIZ_TRAIN_CANCELFAIL_APPOINTED";

		static final String CANCEL_FAIL_TICKETING = "FAIL_BIZ_TRAIN_CANCELFAIL_TICKETING";

		static final String ERROR_TIME_OUT = "FAIL_SYS_SERVICE_TIMEOUT";

	}

}
