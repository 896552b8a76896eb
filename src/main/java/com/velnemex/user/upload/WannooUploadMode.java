/*
 * Has a single constant; WannooUploadHelper checks only for WEB.
 */
package com.velnemex.user.upload;

/**
 * How the upload screen hands back a picture: WEB returns the picture's file (for a web page's
 * file chooser) without uploading it.
 */
public enum WannooUploadMode {
    WEB
}
