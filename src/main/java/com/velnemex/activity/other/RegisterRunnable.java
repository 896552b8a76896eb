/*
 * Saves the registered phone through ToolsUser. Then, on the UI thread, it sets result 23 with the
 * phone in the "phone" extra and finishes LoginRegisterActivity.
 */
package com.velnemex.activity.other;

import android.content.Intent;

import com.velnemex.all.wannoo.ToolsUser;

/* After signing up: keeps the phone as the user's, then hands it back to the log-in screen (result 23) */

class RegisterRunnable implements Runnable {
    final LoginRegisterActivity activity;
    final String phone;

    RegisterRunnable(LoginRegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        ToolsUser.saveUserPhone(phone);
        // setResult and finish are posted to the UI thread, so they still work when run is called
        // on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(23, new Intent().putExtra("phone", phone));
                activity.finish();
            }
        });
    }
}
