/*
 * Holds the result of an agent information check for a train order. It bundles agent details in
 * AgentInfoVO, a numeric check result with its title and message, the passengers, the user phone,
 * action buttons and an order type. It is a plain Serializable bean with getters and setters and
 * no logic, so any checks on these values belong to its callers.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;

import java.io.Serializable;
import java.util.List;

public class TrainAgentInfoData implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
     * edits. Change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 2943892722376410700L;

    private AgentInfoVO agentInfoVO;
    /**
     * A boxed Integer, so it stays null when the response carries no result. orderType, an int,
     * defaults to 0 instead.
     */
    private Integer checkResult;
    /**
     * Reuses the passenger type nested in TrainCertVerificateDataNet, so any change to that type
     * changes what this list holds.
     */
    private List<TrainCertVerificateDataNet.Passengers> passengers;
    private String userTel;
    private String checkResultMsg;
    private String checkResultTitle;
    /**
     * Each Button exposes public link and text fields with no accessors. The list itself is null
     * until it is set.
     */
    private List<Button> buttons;

    private int orderType;


    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public AgentInfoVO getAgentInfoVO() {
        return agentInfoVO;
    }

    public void setAgentInfoVO(AgentInfoVO agentInfoVO) {
        this.agentInfoVO = agentInfoVO;
    }

    public Integer getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(Integer checkResult) {
        this.checkResult = checkResult;
    }

    public List<TrainCertVerificateDataNet.Passengers> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<TrainCertVerificateDataNet.Passengers> passengers) {
        this.passengers = passengers;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getCheckResultMsg() {
        return checkResultMsg;
    }

    public void setCheckResultMsg(String checkResultMsg) {
        this.checkResultMsg = checkResultMsg;
    }

    public String getCheckResultTitle() {
        return checkResultTitle;
    }

    public void setCheckResultTitle(String checkResultTitle) {
        this.checkResultTitle = checkResultTitle;
    }

    public List<Button>  getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    /**
     * Prints only agentInfoVO, checkResult, passengers and userTel. checkResultMsg,
     * checkResultTitle, buttons and orderType do not appear in the output.
     */
    @Override
    public String toString() {
        return "TrainAgentInfoData{" +
                "agentInfoVO=" + agentInfoVO +
                ", checkResult=" + checkResult +
                ", passengers=" + passengers +
                ", userTel='" + userTel + '\'' +
                '}';
    }

    /**
     * Agent details kept as string fields plus a boxed seller id. It is Serializable on its own so
     * it can be serialized inside the outer bean.
     */
    public static class AgentInfoVO implements Serializable {

        /**
         * Lists every AgentInfoVO field. String values are wrapped in single quotes and sellerId
         * is printed bare, so a missing id shows as null.
         */
        @Override
        public String toString() {
            return "AgentInfoVO{" +
                    "activityRuleDescUrl='" + activityRuleDescUrl + '\'' +
                    ", gentName='" + gentName + '\'' +
                    ", customTime='" + customTime + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", refundRemark='" + refundRemark + '\'' +
                    ", remark='" + remark + '\'' +
                    ", rescheduleRemark='" + rescheduleRemark + '\'' +
                    ", rescheduleRemarkChangeCost='" + rescheduleRemarkChangeCost + '\'' +
                    ", rescheduleRemarkChangeRule='" + rescheduleRemarkChangeRule + '\'' +
                    ", sellerId=" + sellerId +
                    '}';
        }

        /**
         * Each Serializable class versions its own serial form, so this id is independent of the
         * outer class's id.
         */
        private static final long serialVersionUID = 3929794009404288844L;

        private String activityRuleDescUrl;

        private String gentName;
        private String customTime;
        private String mobile;
        private String refundRemark;
        private String remark;
        private String rescheduleRemark;
        private String rescheduleRemarkChangeCost;
        private String rescheduleRemarkChangeRule;
        /**
         * A boxed Long, so an absent seller id stays null rather than becoming 0.
         */
        private Long sellerId;

        public String getActivityRuleDescUrl() {
            return activityRuleDescUrl;
        }

        public void setActivityRuleDescUrl(String activityRuleDescUrl) {
            this.activityRuleDescUrl = activityRuleDescUrl;
        }

        public String getGentName() {
            return gentName;
        }

        public void setGentName(String gentName) {
            this.gentName = gentName;
        }

        public String getCustomTime() {
            return customTime;
        }

        public void setCustomTime(String customTime) {
            this.customTime = customTime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRefundRemark() {
            return refundRemark;
        }

        public void setRefundRemark(String refundRemark) {
            this.refundRemark = refundRemark;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRescheduleRemark() {
            return rescheduleRemark;
        }

        public void setRescheduleRemark(String rescheduleRemark) {
            this.rescheduleRemark = rescheduleRemark;
        }

        public String getRescheduleRemarkChangeCost() {
            return rescheduleRemarkChangeCost;
        }

        public void setRescheduleRemarkChangeCost(String rescheduleRemarkChangeCost) {
            this.rescheduleRemarkChangeCost = rescheduleRemarkChangeCost;
        }

        public String getRescheduleRemarkChangeRule() {
            return rescheduleRemarkChangeRule;
        }

        public void setRescheduleRemarkChangeRule(String rescheduleRemarkChangeRule) {
            this.rescheduleRemarkChangeRule = rescheduleRemarkChangeRule;
        }

        public Long getSellerId() {
            return sellerId;
        }

        public void setSellerId(Long sellerId) {
            this.sellerId = sellerId;
        }

    }
    /**
     * Declares no serialVersionUID, so its serial form is computed from the class shape and
     * changes whenever its fields change.
     */
    public static class Button implements Serializable {

        public String  link;
        public String  text;
    }


}
