/*
 * Binds SmsCountdownCallback to LoginRegisterActivity's code button and countdown field. The
 * field's value at construction becomes the value restored after each countdown.
 */
package com.velnemex.activity.other;

/* 注册验证码：once sent, the code button counts activity.countdown down each second, then may be asked again */

class RegisterSmsCodeCallback extends SmsCountdownCallback {

    RegisterSmsCodeCallback(LoginRegisterActivity activity) {
        super(activity, activity.getCodeButton, () -> activity.countdown, left -> activity.countdown = left);
    }
}
