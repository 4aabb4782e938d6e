/*
 * Makes labels shorter than six characters take up the width of six. formatStr pads the text with
 * placeholder characters, and formatText shrinks those placeholders and makes them transparent
 * with spans. formatStr stores the original length in the static textLength, and formatText reads
 * that field right after calling formatStr to choose the scale, so the two calls must happen in
 * that order.
 */
package com.raltarex.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class AlignedTextUtils {

    private static SpannableString spannableString;
    private static int textLength = 0;
    private static double multiple = 0;

    /**
     * 不足6个字时在每两个字之间插入占位字符
     */
    public static String formatStr(String node) {
        String str;
        // Null or empty input returns "" and leaves textLength at its previous value.
        if (TextUtils.isEmpty(node)) {
            str = "";
        } else {
            textLength = node.length();
            if (textLength < 6){
                StringBuilder strbuilder= new StringBuilder(node);
                // The loop runs from the end so each insert leaves earlier indices unchanged. For
                // example, "abc" becomes "ab正c" and then "a正b正c", so n characters grow to 2n-1
                // with a placeholder at every odd index.
                for (int i = textLength-1; i >0; i--) {
                    strbuilder.insert(i,"正");
                }
                str=strbuilder.toString();
            }else {
                str = node;
            }
        }
        return str;
    }

    public static SpannableString formatText(String node) {
        SpannableString text = null;
        if (TextUtils.isEmpty(node)==false) {
            String nodeText=formatStr(node);
            if (textLength >= 6){
                text = new SpannableString(nodeText);
            }else {
                spannableString = new SpannableString(nodeText);
                // The scale makes the real characters plus the shrunk placeholders span six
                // character widths: 2+1×4, 3+2×1.5, 4+3×(2/3) and 5+4×0.25. A one-character string
                // matches no case and has no odd index, so it gets no span.
                switch (textLength) {
                    case 2:
                        multiple = 6 * 2.0 / 3;
                        break;
                    case 3:
                        multiple = 3 * 1.0 / 2;
                        break;
                    case 4:
                        multiple = 2 * 1.0 / 3;
                        break;
                    case 5:
                        multiple = 3 * 1.0 / 12;
                        break;
                }
                // 占位字符缩放并设为透明
                int i=1;
                while (i < nodeText.length()) {
                    spannableString.setSpan(new RelativeSizeSpan((float) multiple), i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    i=i+2;
                }
                text=spannableString;
            }
        }
        return text;
    }

}
