package com.velnemex.user.share;

import com.velnemex.share.ShareExtra;

/**
 * The share extra under its older name; the share screen reads it as a ShareExtra.
 */
public class WannooShareExtra extends ShareExtra {
}
