/*
 * Thin entry points that build an explicit Intent for a screen class, or pass a shop id or a
 * contact on to Tools.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens screens, shops and the customer service chat.
 */
public class ContactUtil {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void openShop(Context context, String shopId) {
        Tools.toShop(context, shopId);
    }

    /**
     * The service contact is a QQ number.
     */
    public static void contactService(Context context, String contact) {
        Tools.toQQ(context, contact);
    }
}
