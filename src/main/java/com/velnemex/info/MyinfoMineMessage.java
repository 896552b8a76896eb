/*
 * One message entry with content, a long timestamp and a read flag. setRead lets a caller mark the
 * entry read in place.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoMineMessage {

    private int id;

    private String content;

    private long add_time;

    private int is_read;

    public int getId() {
        return id;
    }

    public String getContent() {
        return ImageOptions.checkString(content);
    }

    public String getTime() {
        // add_time is a long, so the long-based formatDateTime is used.
        return ImageOptions.formatDateTime(add_time);
    }

    public boolean getIsRead() {
        // Only 1 counts as read, so 0 or any other value reports unread.
        return 1 == is_read;
    }

    public void setRead() {
        // Changes only this object's flag, after which getIsRead returns true.
        is_read = 1;
    }
}
