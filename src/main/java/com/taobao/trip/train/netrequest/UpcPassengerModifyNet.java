/*
 * Describes the passenger-modify call. Request carries the API name, version and header flags plus
 * each editable passenger field as a public string, and Response returns a PassengerBean.
 * PassengerCertParamVo and PassengerPromotionCard model one certificate and one promotion card.
 * Request holds both kinds only as text in passengerCerts and passengerPromotionCards, so lists of
 * these objects must be turned into strings before they are assigned.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.train.model.PassengerBean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpcPassengerModifyNet {
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.newupc.common.passenger.modify";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = true;

        /**
         * Identifies which passenger the edit applies to. The fields below are plain strings with
         * no defaults, so any that are not assigned stay null.
         */
        public String passengerId;

        public String name;
        public String gender;
        public String nationality;//国籍编码
        public String enFirstName;//英文名
        public String enLastName;//英文姓
        public String birthday;
        public String birthPlace;
        /**
         * Height, weight and shoe size are strings, so numeric values must be turned into text
         * first.
         */
        public String height;//身高
        public String weight;//体重
        public String shoeSize;//鞋码
        public String telephoneCountryCode;//电话国家码
        public String telephone;//电话号码
        public String email;
        /**
         * validateMap is a single string, not a map object, so whatever pairs it carries must be
         * given as text.
         */
        public String validateMap;
        public String passengerCerts;//证件信息
        public String passengerPromotionCards;//优惠卡和学生信息
    }

    public static class PassengerCertParamVo implements Serializable {
        /**
         * strategy is the only public field here. The rest are private and are read or written
         * through the getters and setters below.
         */
        public String strategy;

        private String id;
        private String userId;
        private String passengerId;
        private String certType;//证件类型
        private String certNo;//证件号
        /**
         * A separate field from certNo, so setting one never changes the other.
         */
        private String desensitizedCertNum;//脱敏后的证件号
        private String certIssueDate;//证件签发时间
        private String validUntil;//证件有效期
        /**
         * An Integer rather than an int, so it can be null when no status was given, which is
         * distinct from a status of zero.
         */
        private Integer statusAt12306;
        private String certIssueCountry;
        private String driveLicenceFirst;//初次领证日
        private String driveLicenceType;//准驾车型
        private String certIssuePlace;

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getDesensitizedCertNum() {
            return desensitizedCertNum;
        }

        public void setDesensitizedCertNum(String desensitizedCertNum) {
            this.desensitizedCertNum = desensitizedCertNum;
        }

        public String getCertIssueDate() {
            return certIssueDate;
        }

        public void setCertIssueDate(String certIssueDate) {
            this.certIssueDate = certIssueDate;
        }

        public String getValidUntil() {
            return validUntil;
        }

        public void setValidUntil(String validUntil) {
            this.validUntil = validUntil;
        }

        public Integer getStatusAt12306() {
            return statusAt12306;
        }

        public void setStatusAt12306(Integer statusAt12306) {
            this.statusAt12306 = statusAt12306;
        }

        public String getCertIssueCountry() {
            return certIssueCountry;
        }

        public void setCertIssueCountry(String certIssueCountry) {
            this.certIssueCountry = certIssueCountry;
        }

        public String getCertIssuePlace() {
            return certIssuePlace;
        }

        public void setCertIssuePlace(String certIssuePlace) {
            this.certIssuePlace = certIssuePlace;
        }

        public String getDriveLicenceType() {
            return driveLicenceType;
        }

        public void setDriveLicenceType(String driveLicenceType) {
            this.driveLicenceType = driveLicenceType;
        }

        public String getDriveLicenceFirst() {
            return driveLicenceFirst;
        }

        public void setDriveLicenceFirst(String driveLicenceFirst) {
            this.driveLicenceFirst = driveLicenceFirst;
        }

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class PassengerPromotionCard implements Serializable {
        public String id;
        public String passengerId;
        public String userId;

        /**
         * These fields are public with no accessors and no defaults, so any that are not assigned
         * stay null.
         */
        public String trainStartStation;
        public String trainEndStation;
        public String collegeName;//院校名称
        public String collegeProvince;//院校所在省
        public String studentNum;//学号
        public String entranceYear;//入学年份
        public String promotionCardType;//优惠卡类型
        public String schoolYearLimit;//学制
    }

    /**
     * Implements Serializable as well as IMTOPDataObject, and narrows getData to PassengerBean so
     * callers read the body without a cast.
     */
    public static class Response extends BaseOutDo implements Serializable, IMTOPDataObject {

        private PassengerBean data;

        @Override
        public PassengerBean getData() {
            return data;
        }

        public void setData(PassengerBean data) {
            this.data = data;
        }

    }
}
