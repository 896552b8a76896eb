/*
 * Carries one uid, read through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class MyinfoHomeInviteUid {

    private String uid;

    public String getUid() {
        return ToolsText.getText(uid);
    }

}
