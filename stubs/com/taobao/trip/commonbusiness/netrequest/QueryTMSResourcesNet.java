/*
 * Stand-in for the shared business module's QueryTMSResourcesNet; only its PraiseGuide is used: one
 * button of the rating prompt (EvaluateBoxDialog).
 */
package com.taobao.trip.commonbusiness.netrequest;

import java.io.Serializable;

public class QueryTMSResourcesNet {

    public static class PraiseGuide implements Serializable {
        public String guideInfo;
        /** 1: rate the app in the store; 2: feedback; else just close. */
        public int jumpType;
        public int textColor;
        public int backgroundColor;
        public String callback;
    }
}
