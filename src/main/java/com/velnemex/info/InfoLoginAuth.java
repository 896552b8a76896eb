/*
 * Holds two check results as nested objects. InfoLoginAuthImg adds nothing to InfoLoginAuthCert,
 * so both carry the same status int and msg string.
 */
package com.velnemex.info;

/**
 * The user's identity checks: the ID card (cert) and the photo (img), each a status and a message.
 */
public class InfoLoginAuth {

    private InfoLoginAuthCert cert;
    private InfoLoginAuthImg img;

    public InfoLoginAuthCert getCert() {
        return cert;
    }

    public InfoLoginAuthImg getImg() {
        return img;
    }

    public static class InfoLoginAuthCert {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Empty subclass: it gives the photo check its own type while reusing the status and msg
     * fields.
     */
    public static class InfoLoginAuthImg extends InfoLoginAuthCert {
    }
}
