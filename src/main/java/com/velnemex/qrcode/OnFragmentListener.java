/*
 * Callbacks through which a page fragment reports taps and long presses on its view to its host.
 */
package com.velnemex.qrcode;

import android.view.View;

interface OnFragmentListener {

    void onFragmentClick(View view);

    void onFragmentLongClick(View v);

}
