/*
 * Holds a sign-in result: whether the user has already signed in, the points the sign-in grants
 * and the user's point total, with both point values kept as strings.
 */
package com.velnemex.sign.info;

public class InfoSignIn {

    private String count;//签到领取积分数
    private boolean signed;//是否已签到
    private String jf;//用户积分

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }
}
