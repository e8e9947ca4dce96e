/*
 * Builds requests to add, edit and delete a saved passenger, and defines the shared response. All
 * three operations use one request class. Static builders fill different fields and pick one of
 * three API names held in private constants. Add and update go through generateCommonParamRequest,
 * which sets name, certificate type, passenger type and certificate number, and they differ only
 * in the API name. Delete sets only the passenger id and an int flag. The response returns a
 * Result record describing a passenger.
 */
package com.taobao.trip.train.netrequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 添加、修改、删除常用乘客
 *
 */
public class MostPassengerOpWithUpcNet {

    /**
     * API names for the three operations. Each builder stores exactly one of them on the request
     * it returns.
     */
    private static final String API_NAME_ADD = "mtop.trip.train.addPassangerWithUpc";
    private static final String API_NAME_MODIFY = "mtop.trip.train.editPassangerWithUpc";
    private static final String API_NAME_DELETE = "mtop.trip.train.delPassangerWithUpc";

    /**
     * One request shape serves all three operations. Fields that a given operation does not set
     * stay null, or 0 for is12306Passenger.
     */
    public static class MostPassengerOpRequest implements IMTOPDataObject {
        /**
         * The builders never set birthday, nationality, validUntil, certIssuePlace or sex. They
         * stay null unless their own setters are called after building.
         */
        private String birthday;
        private String nationality;
        private String validUntil;
        private String certIssuePlace;
        private String sex;

        /**
         * A request created with new keeps this value until a builder, or a direct write to this
         * public field, assigns an API name.
         */
        public String API_NAME = "";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        private String passengerName;
        private String certificateType;
        private String passengerType;
        private String certificateNum;
        private String upcPassengerId;
        private int is12306Passenger;

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getValidUntil() {
            return validUntil;
        }

        public void setValidUntil(String validUntil) {
            this.validUntil = validUntil;
        }

        public String getCertIssuePlace() {
            return certIssuePlace;
        }

        public void setCertIssuePlace(String certIssuePlace) {
            this.certIssuePlace = certIssuePlace;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAPI_NAME() {
            return API_NAME;
        }

        /**
         * This setter is private, unlike the others, but the outer class's static builders can
         * still call it because Java lets an enclosing class use its nested class's private
         * members. Code outside MostPassengerOpWithUpcNet can change the name only through the
         * public field.
         */
        private void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }


        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getCertificateType() {
            return certificateType;
        }

        public void setCertificateType(String certificateType) {
            this.certificateType = certificateType;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }

        public String getUpcPassengerId() {
            return upcPassengerId;
        }

        public void setUpcPassengerId(String upcPassengerId) {
            this.upcPassengerId = upcPassengerId;
        }

        /**
         * Returns an int, not a boolean: the value given to setIs12306Passenger, or 0 if it was
         * never set.
         */
        public int isIs12306Passenger() {
            return is12306Passenger;
        }

        public void setIs12306Passenger(int is12306Passenger) {
            this.is12306Passenger = is12306Passenger;
        }
    }


    /**
     * Builds an add request. It fills the four common fields through generateCommonParamRequest,
     * then sets the add API name. Arguments are stored as given, null included, and nothing here
     * validates them.
     */
    public static MostPassengerOpRequest buildAddRequest(String name, String certificateType, String passengerType, String certificateNum) {
        MostPassengerOpRequest request = generateCommonParamRequest(name, certificateType, passengerType, certificateNum);
        request.setAPI_NAME(API_NAME_ADD);
        return request;
    }

    /**
     * Fills the same fields as buildAddRequest and differs only in the API name. upcPassengerId is
     * not set here, so it stays null unless the caller sets it.
     */
    public static MostPassengerOpRequest buildUpdateRequest(String name, String certificateType, String passengerType, String certificateNum) {
        MostPassengerOpRequest request = generateCommonParamRequest(name, certificateType, passengerType, certificateNum);
        request.setAPI_NAME(API_NAME_MODIFY);
        return request;
    }

    /**
     * Builds a delete request identified only by upcPassengerId and the int is12306Passenger flag.
     * The name, certificate and type fields stay null.
     */
    public static MostPassengerOpRequest buildDelRequest(String upcPassengerId, int is12306Passenger) {
        MostPassengerOpRequest request = new MostPassengerOpRequest();
        request.setUpcPassengerId(upcPassengerId);
        request.setIs12306Passenger(is12306Passenger);
        request.setAPI_NAME(API_NAME_DELETE);
        return request;
    }

    /**
     * Puts each argument into its matching field and returns a request with no API name yet, so
     * every caller must assign the API name afterwards.
     */
    private static MostPassengerOpRequest generateCommonParamRequest(String name, String certificateType, String passengerType, String certificateNum) {
        MostPassengerOpRequest request = new MostPassengerOpRequest();
        request.setPassengerName(name);
        request.setCertificateNum(certificateNum);
        request.setCertificateType(certificateType);
        request.setPassengerType(passengerType);
        return request;
    }


    /**
     * getData narrows the return type to Result, so callers read the payload without a cast.
     */
    public static class ModifyPassengerResponse extends BaseOutDo implements IMTOPDataObject {
        private Result data;

        @Override
        public Result getData() {
            return data;
        }

        public void setData(Result data) {
            this.data = data;
        }

    }

    /**
     * Record carried by ModifyPassengerResponse. Every field is a String, stored as received and
     * parsed nowhere in this class, including id, userId, gmtCreate, gmtModified and
     * passengerTypeInt.
     */
    public static class Result {
        private String birthday;

        private String bizType;

        private String certNo;

        private String certType;

        private String gmtCreate;

        private String gmtModified;

        private String id;

        private String name;

        private String passengerKind;

        private String passengerType;

        private String passengerTypeInt;

        private String sex;

        private String userId;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassengerKind() {
            return passengerKind;
        }

        public void setPassengerKind(String passengerKind) {
            this.passengerKind = passengerKind;
        }

        public String getPassengerType() {
            return passengerType;
        }

        public void setPassengerType(String passengerType) {
            this.passengerType = passengerType;
        }

        public String getPassengerTypeInt() {
            return passengerTypeInt;
        }

        public void setPassengerTypeInt(String passengerTypeInt) {
            this.passengerTypeInt = passengerTypeInt;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
