/*
 * Receives a long time value reported for a given fragment.
 */
package com.velnemex.store.listener;

import androidx.fragment.app.Fragment;

public interface OnDataChangeListener {

    void onTimeChange(Fragment fragment, long time);
}
