/*
 * Read-only message detail with content, a formatted time and a read flag.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoMineMessageDetails {

    private String content;

    private long add_time;

    private int is_read;

    public String getContent() {
        return ImageOptions.checkString(content);
    }

    public String getTime() {
        return ImageOptions.formatDateTime(add_time);
    }

    public boolean getIsRead() {
        // Only the value 1 counts as read; any other value reports false.
        return 1 == is_read;
    }
}
