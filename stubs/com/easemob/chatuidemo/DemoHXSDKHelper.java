package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob chat service helper: no chat server is reached; the user's chat id and
 * contacts are kept in memory, and logging out forgets them.
 */
public class DemoHXSDKHelper {
    private Map<String, User> contactList = new HashMap<>();
    private String hxId;

    public void onInit(Context context) {
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public void logout(EMCallBack callback) {
        hxId = null;
        contactList = new HashMap<>();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
