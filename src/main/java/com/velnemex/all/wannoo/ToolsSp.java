/*
 * Reads the stored notice back from SPUtil as JSON through Gson.
 */
package com.velnemex.all.wannoo;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.message_jf.info.InfoNotice;

/**
 * Stored messages of the message screens.
 */
public class ToolsSp {

    /**
     * The stored system notice (JSON under "notice" in SPUtil), null when none.
     */
    public static InfoNotice getNotice() {
        // The String default makes SPUtil read a string; SPUtil.initContext must have run first.
        return new Gson().fromJson((String) SPUtil.get("notice", ""), InfoNotice.class);
    }
}
