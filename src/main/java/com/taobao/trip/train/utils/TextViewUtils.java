package com.taobao.trip.train.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    /**
     *
     * @param textView 指定的textView
     * @param text 实际文本内容
     * @param defaultValue 实际文本内容如果为空，则使用defaultValue
     */
    public static <T extends TextView> void setTextOrDefault(@NonNull T textView, String text, String defaultValue) {
        if (TextUtils.isEmpty(text)) {
            // A null or empty default falls back to "", so setText never receives null.
            text = TextUtils.isEmpty(defaultValue) ? "" : defaultValue;
        }
        textView.setText(text);
    }

    public static <T extends TextView> void setTextOrHide(@NonNull T textView, String text) {
        if (TextUtils.isEmpty(text)) {
            // INVISIBLE keeps the view's space in the layout. Any old text stays set but is not
            // shown.
            textView.setVisibility(View.INVISIBLE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 将字符串中指定标识 （如下面{{}}）部分的字符染成指定颜色
     * @param text 输入，例如"待支付{{2}}：剩15分"
     * @param colorStr rgb字符串 没有#，例如"ff6600"
     */
    public static String wrapColoredText(String text, String colorStr) {
        // With colorStr "ff6600", "待支付{{2}}" becomes "待支付<font color='#ff6600'>2</font>". A null
        // text throws NullPointerException.
        return text.replace("{{", "<font color='#" + colorStr + "'>")
                .replace("}}", "</font>")
                .replace("\n", "<br>");
    }

    public interface OnDefaultValueNullEvent {
        void event();
    }

    /*
     * The names the callers use for the helpers above: set a text or its default, set a text or
     * hide the view, colour the {{...}} parts of a text.
     */

    public static <T extends TextView> void setText(@NonNull T textView, String text, String defaultValue) {
        setTextOrDefault(textView, text, defaultValue);
    }

    public static <T extends TextView> void setTextWithDefault(@NonNull T textView, String text, String defaultValue) {
        setTextOrDefault(textView, text, defaultValue);
    }

    public static <T extends TextView> void setText(@NonNull T textView, String text) {
        setTextOrHide(textView, text);
    }

    public static String colorText(String text, String colorStr) {
        return wrapColoredText(text, colorStr);
    }

    public static String toColorHtml(String text, String colorStr) {
        return wrapColoredText(text, colorStr);
    }

    public static String toHighlightHtml(String text, String colorStr) {
        return wrapColoredText(text, colorStr);
    }
}
