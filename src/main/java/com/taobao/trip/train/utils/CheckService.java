/*
 * Validates passenger input for train booking. Each method returns a user-facing message, or an
 * empty string when the input passes. The two certificate validators run the same checks in the
 * same order, one keyed by the string code "0" and one by CertificateType.TYPE_ID.
 * validatePassengerName screens the name's characters, hands names containing Chinese to
 * validateNameFormat, and applies letter-count limits to the rest.
 */
package com.taobao.trip.train.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.trip.common.util.IdcardUtils;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.train.config.CertificateType;

public class CheckService {

    public static String validateCertificateNo(String certificateType, String certificateNo) {
        String errorMsg = "";

        if (TextUtils.isEmpty(certificateNo)) {
            return "亲，请输入证件号码";
        }

        // The ID-card checks apply only to type "0". A number that IdcardUtils.validateIdCard15
        // accepts is rejected with the first-generation card message.
        if ("0".equals(certificateType) && !TextUtils.isEmpty(certificateNo)) {
            if (!RareWordsUtils.isSeatNumber(certificateNo)) {
                return "亲，请检查身份证号码";
            }
            if (!IdcardUtils.validateCard(certificateNo)) {
                return "亲，请检查身份证号码";
            }
            if (IdcardUtils.validateIdCard15(certificateNo)) {
                return "亲，一代身份证不能购票，请使用二代身份证";
            }
        }

        // The length and alphanumeric checks apply to every type, and length comes first: a
        // 31-character alphanumeric number gets the length message.
        if (!TextUtils.isEmpty(certificateNo) && certificateNo.length() > 30) {
            return "亲，证件号码请勿超过30个字符";
        }
        if (!TextUtils.isEmpty(certificateNo) && !RareWordsUtils.isAlphanumeric(certificateNo)) {
            return "亲，证件号只能是英文和数字，请检查";
        }

        return errorMsg;
    }

    public static String validateCertificateNumber(CertificateType mCertificateType, String mCertificateNumber) {
        String errorMsg = "";

        if (TextUtils.isEmpty(mCertificateNumber)) {
            return "亲，请输入证件号码";
        }

        // Same checks as validateCertificateNo, selected by the enum instead of the "0" code.
        if (mCertificateType == CertificateType.TYPE_ID && !TextUtils.isEmpty(mCertificateNumber)) {
            if (!RareWordsUtils.isSeatNumber(mCertificateNumber)) {
                return "亲，请检查身份证号码";
            }
            if (!IdcardUtils.validateCard(mCertificateNumber)) {
                return "亲，请检查身份证号码";
            }
            if (IdcardUtils.validateIdCard15(mCertificateNumber)) {
                return "亲，一代身份证不能购票，请使用二代身份证";
            }
        }

        if (!TextUtils.isEmpty(mCertificateNumber) && mCertificateNumber.length() > 30) {
            return "亲，证件号码请勿超过30个字符";
        }
        if (!TextUtils.isEmpty(mCertificateNumber) && !RareWordsUtils.isAlphanumeric(mCertificateNumber)) {
            return "亲，证件号只能是英文和数字，请检查";
        }

        return errorMsg;
    }

    /**
     * 对姓名进行格式检验
     */
    public static String validateNameFormat(String name) {

        // Checks here do not return early, so a later failing check overwrites errorMsg and the
        // last failure wins. A name with no Chinese returns "".
        String errorMsg = "";
        if (RareWordsUtils.containsChinese(name)) {
            if (name.length() < 2) {
                errorMsg = "姓名过短，中文姓名至少2个字、英文姓名至少3个字母";
            }
            if (name.length() > 11) {
                errorMsg = "姓名过长，至多11个汉字或30个英文字母，如果超长请点击查看姓名填写规范";
            }
            if (!RareWordsUtils.startsWithChinese(name)) {
                errorMsg = "拼音/英文字符后面不能使用汉字，请将该汉字用拼音替代。";
            }
            // Takes the substring from the first letter and tests it for Chinese; for example, a
            // name with letters followed by a Chinese character fails here.
            if (RareWordsUtils.containsLetter(name) && RareWordsUtils.containsChinese(name.substring(RareWordsUtils.indexOfFirstLetter(name)))) {
                errorMsg = "拼音/英文字符后面不能使用汉字，请将该汉字用拼音替代。";
            } else if (name.contains(" ")) {
                errorMsg = "含有中文的姓名中不允许含空格,请去掉姓名中的空格";
            }
            // This sets the space message whenever a space is present, replacing any earlier
            // message, including the one from 238.
            if (StringUtils.contains(name, " ")) {
                errorMsg = "含有中文的姓名中不允许含空格，请去掉姓名中的空格。";
            }

        }
        return errorMsg;
    }

    public static String validatePassengerName(String mName) {
        String errorMsg = "";
        if (TextUtils.isEmpty(mName))
            return "亲，请输入姓名";

        // An exception is logged and the method returns whatever errorMsg held at that point,
        // which is "" if it was thrown before any assignment.
        try {
            //不允许含有繁体汉字
            if ((RareWordsUtils.isDotOrNameText(mName))) {

                if (RareWordsUtils.containsChinese(mName)) {

                    errorMsg = validateNameFormat(mName);

                } else if (mName.length() < 3) {
                    errorMsg = "姓名过短，中文姓名至少2个字、英文姓名至少3个字母";

                } else if (mName.length() > 30) {
                    errorMsg = "姓名过长，至多11个汉字或30个英文字母，如果超长请点击查看姓名填写规范";
                }

            } else {
                errorMsg = "请使用简体中文或英文填写姓名。";
            }
        } catch (Exception e) {
            Log.w("StackTrace", e);
        }
        return errorMsg;
    }


}
