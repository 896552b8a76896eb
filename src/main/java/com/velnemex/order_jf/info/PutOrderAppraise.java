/*
 * Collects a whole order review: three int star ratings, an anonymity flag and one
 * PutOrderAppraiseGoods per goods line. Only isNoGraded reads a value back. noGraded has no
 * setter, so this class's code always leaves it false.
 */
package com.velnemex.order_jf.info;

import java.util.ArrayList;

/**
 * Data that OrderAppraiseActivity works with.
 */
public class PutOrderAppraise {

    private int describe_star;
    private int logistics_star;
    private int service_star;
    private boolean noGraded;
    private boolean isanonymous;
    private ArrayList<PutOrderAppraiseGoods> comments;

    public void setDescribe_star(int describe_star) {
        this.describe_star = describe_star;
    }

    public void setLogistics_star(int logistics_star) {
        this.logistics_star = logistics_star;
    }

    public void setService_star(int service_star) {
        this.service_star = service_star;
    }

    public boolean isNoGraded() {
        return noGraded;
    }

    public void setIsanonymous(boolean isanonymous) {
        this.isanonymous = isanonymous;
    }

    public void setComments(ArrayList<PutOrderAppraiseGoods> comments) {
        this.comments = comments;
    }
}
