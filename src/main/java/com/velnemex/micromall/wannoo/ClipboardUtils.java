/*
 * Static wrappers that forward to Tools to copy text to the clipboard with a toast and to
 * normalise text, count and money strings before display. Each method adds nothing beyond the
 * single call it delegates to.
 */
package com.velnemex.micromall.wannoo;

import android.content.Context;

import com.velnemex.utils.Tools;

/**
 * Clipboard and the text checks of the income beans, over utils.Tools.
 */
public class ClipboardUtils {

    /**
     * The toast text is passed on unchanged together with the text to copy.
     */
    public static void copyToClipboard(Context context, String text, String toast) {
        Tools.copy(context, text, toast);
    }

    public static String safeText(String text) {
        return Tools.getText(text);
    }

    /**
     * "0" when empty.
     */
    public static String safeNumber(String number) {
        return Tools.getInt0(number);
    }

    /**
     * "0.00" when empty, without the currency sign.
     */
    public static String formatMoney(String money) {
        return Tools.moneyNoSymbol(money);
    }

    /**
     * With the currency sign, "￥0.00" when empty.
     */
    public static String formatTotal(String money) {
        return Tools.getMoney(money);
    }
}
