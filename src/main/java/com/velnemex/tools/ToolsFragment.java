/*
 * Adds a fragment to an activity's container view in one committed transaction; the class only
 * holds static helpers and cannot be instantiated.
 */
package com.velnemex.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

//@Description  Fragment的工具类
public class ToolsFragment {

    @SuppressWarnings("unused")
    private final static String TAG = "ToolsFragment";

    private ToolsFragment() {
    }

    public final static void addFragment(FragmentActivity pActiviy, Fragment fragment, int pContener) {
        pActiviy.getSupportFragmentManager()
                .beginTransaction()
                .add(pContener, fragment)
                .commit();
    }
}
