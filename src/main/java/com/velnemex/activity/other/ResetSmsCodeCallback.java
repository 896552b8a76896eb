/*
 * Binds SmsCountdownCallback to LoginForgetPasswordActivity's code button and countdown field. The
 * field's value at construction becomes the value restored after each countdown.
 */
package com.velnemex.activity.other;

/* 找回密码验证码：once sent, the code button counts activity.countdown down each second, then may be asked again */

class ResetSmsCodeCallback extends SmsCountdownCallback {

    ResetSmsCodeCallback(LoginForgetPasswordActivity activity) {
        super(activity, activity.getCodeButton, () -> activity.countdown, left -> activity.countdown = left);
    }
}
