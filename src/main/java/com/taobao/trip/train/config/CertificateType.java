/*
 * Maps each identity document kind to a display description and a one-character code.
 * getValueWithName turns a description back into its code.
 */
package com.taobao.trip.train.config;

/**
 * 身份证件类型
 */

public enum CertificateType {

    TYPE_ID("二代身份证", "1"),
    TYPE_HONG_KONG("港澳通行证", "C"),
    TYPE_TAIWAN("台湾通行证", "G"),
    TYPE_PASSPORT("护照", "B");

    public String description;
    public String value;

    CertificateType(String description, String value) {
        this.description = description;
        this.value = value;
    }

    /**
     * 获取CertificateType value值
     * @param typeDescription
     * @return
     */
    public static String getValueWithName(String typeDescription) {
        // Scans the constants comparing descriptions with equals, so a null or unknown description
        // matches nothing and yields the empty string, never null.
        for (CertificateType type : CertificateType.values()) {
            if (type.description.equals(typeDescription)) {
                return type.value;
            }
        }
        return "";
    }
}
