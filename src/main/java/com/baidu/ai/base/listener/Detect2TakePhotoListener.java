/*
 * BaseActivity calls this when the shutter is pressed outside take-photo mode.
 */
package com.baidu.ai.base.listener;

/**
 * Called when the user leaves automatic detection for the manual take-photo screen.
 */
public interface Detect2TakePhotoListener {
    void detect2TakePhoto();
}
