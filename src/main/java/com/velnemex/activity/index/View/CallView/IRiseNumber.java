/*
 * Contract for a view that animates a number up to a target: set the value, duration and end
 * callback, then call start.
 */
package com.velnemex.activity.index.View.CallView;

import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;

/**
 * 这是使数字在textView上跳跃的接口
 */

public interface IRiseNumber {
    public void withNumber(int number);

    public void withNumber(float number);

    public void setDuration(long duration);

    public void setOnEndListener(RiseNumberTextView.EndListener callback);

    public void start();
}
