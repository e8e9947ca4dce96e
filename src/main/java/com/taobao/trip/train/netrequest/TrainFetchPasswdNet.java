/*
 * Defines the request and response for fetching a passwd tied to a sub-activity id. The caller
 * sets subActId on TrainFetchPasswdRequest. The result arrives in TrainFetchPasswdResponse as a
 * TrainFetchPasswdData, which holds a code and message, the passwd itself, a sub_act_id, and a
 * validity window given as start and end strings.
 */
package com.taobao.trip.train.netrequest;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainFetchPasswdNet {



    /**
     * This request declares NEED_ECODE but has no NEED_SESSION field; issec and asac are fixed
     * string values set when the object is created.
     */
    public static  class  TrainFetchPasswdRequest implements IMTOPDataObject{

        public String API_NAME = "mtop.tripp.grabandlotteryservice.fetchPasswd";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = true;
        public String issec = "1";
        public String asac = "YOUR_ASAC_CODE";
        /**
         * subActId stays null until set, and it is reachable both directly and through its getter
         * and setter.
         */
        public String subActId;



        public String getSubActId() {
            return subActId;
        }

        public void setSubActId(String subActId) {
            this.subActId = subActId;
        }
    }



    public static  class TrainFetchPasswdResponse extends BaseOutDo implements IMTOPDataObject {

        private TrainFetchPasswdData data;

        @Override public Object getData() {
            return data;
        }

        public void setData(TrainFetchPasswdData data) {
            this.data = data;
        }
    }

    /**
     * All six fields are public and also have getters and setters whose snake_case names mirror
     * the field names, so both access paths read and write the same values. The validity times are
     * plain strings; parse them before comparing them with a clock.
     */
    public static  class TrainFetchPasswdData implements Serializable {


        public String code;
        public String msg;
        public String passwd;
        public String sub_act_id;
        public String valid_end_time;
        public String valid_start_time;


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public String getSub_act_id() {
            return sub_act_id;
        }

        public void setSub_act_id(String sub_act_id) {
            this.sub_act_id = sub_act_id;
        }

        public String getValid_end_time() {
            return valid_end_time;
        }

        public void setValid_end_time(String valid_end_time) {
            this.valid_end_time = valid_end_time;
        }

        public String getValid_start_time() {
            return valid_start_time;
        }

        public void setValid_start_time(String valid_start_time) {
            this.valid_start_time = valid_start_time;
        }
    }

}
