/*
 * Smooths a stream of raw position fixes with a proportional-integral-derivative controller.
 * onLocationUpdate stores the newest fix as the target, and the repeating SmoothTask calls
 * smoothStep to move smoothedPoint part of the way toward it before reporting to the listener. The
 * raw point, smoothed point, error history and error sum are shared between both paths. stop
 * cancels the tick, and reset clears all of this state so the next fix starts a fresh track.
 */
package com.baidu.location.indoor;

import android.os.Handler;

import com.baidu.location.BDLocation;

public class LocationSmoother {
    SmoothedLocationListener listener;
    BDLocation lastLocation;
    Runnable tickTask = new SmoothTask(this);
    Vector2 smoothedPoint = null;
    long reportInterval = 450;
    private Vector2 currentPoint = null;
    private Vector2 olderPoint = new Vector2();
    private Vector2 spareVector = new Vector2();
    private Vector2 previousPoint = new Vector2();
    private Vector2 integral = new Vector2();
    long lastReportTime = -1;
    boolean running = false;
    Handler handler = new Handler();

    public interface SmoothedLocationListener {
        void onLocationUpdate(BDLocation bDLocation);
    }

    /**
     * Computes the next correction towards the latest raw point from the error,
     * its running sum and its change since the previous step.
     */
    Vector2 smoothStep(Vector2 target) {
        if ((this.currentPoint == null) || (target == null))
            return null;
        // Error is raw minus smoothed, so adding the step pulls the smoothed point toward the fix.
        // Example: raw (10, 20), smoothed (10, 19.99) and empty history give error (0, 0.01),
        // integral (0, 0.01), change 0 and step (0, 0.002 + 0.0001) = (0, 0.0021).
        Vector2 error = this.currentPoint.subtract(target);
        this.integral = this.integral.add(error);
        // The derivative uses the errors of the two previous steps; this step's error enters it
        // only one step later.
        Vector2 change = this.previousPoint.subtract(this.olderPoint);
        this.olderPoint = new Vector2(this.previousPoint);
        this.previousPoint = new Vector2(error);
        Vector2 proportionalTerm = error.scale(0.2D);
        Vector2 integralTerm = this.integral.scale(0.01D);
        Vector2 derivativeTerm = change.scale(-0.02D);
        return proportionalTerm.add(integralTerm).add(derivativeTerm);
    }

    public void stop() {
        if (!this.running)
            return;
        this.running = false;
        // Removing the pending tick ends its self-rescheduling loop.
        this.handler.removeCallbacks(this.tickTask);
        reset();
    }

    public void setReportInterval(long reportInterval) {
        this.reportInterval = reportInterval;
    }

    public synchronized void onLocationUpdate(BDLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        this.lastLocation = location;
        // x holds latitude and y longitude; only the first fix after a reset also seeds
        // smoothedPoint, so smoothing starts there rather than at (0, 0).
        this.currentPoint = new Vector2(latitude, longitude);
        if (this.smoothedPoint == null)
            this.smoothedPoint = new Vector2(latitude, longitude);
    }

    public void reset() {
        this.lastReportTime = -1L;
        this.smoothedPoint = null;
        this.currentPoint = null;
        this.olderPoint = new Vector2();
        this.spareVector = new Vector2();
        this.previousPoint = new Vector2();
        this.integral = new Vector2();
    }

    public boolean isRunning() {
        return this.running;
    }

    class Vector2 {
        public double x = 0.0D;
        public double y = 0.0D;

        public Vector2() {
        }

        public Vector2(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Vector2(Vector2 other) {
            this.x = other.x;
            this.y = other.y;
        }

        public Vector2 scale(double factor) {
            return new Vector2(factor * this.x, factor * this.y);
        }

        public Vector2 subtract(Vector2 other) {
            return new Vector2(this.x - other.x, this.y - other.y);
        }

        public Vector2 add(Vector2 other) {
            return new Vector2(other.x + this.x, other.y + this.y);
        }

        public boolean isWithinThreshold(double threshold) {
            double absX = Math.abs(this.x);
            double absY = Math.abs(this.y);
            // True only when both components are non-zero and under the threshold in magnitude, so
            // a step with an exactly zero component counts as large.
            if ((absX > 0.0D) && (absX < threshold) && (absY > 0.0D) && (absY < threshold))
                return true;
            return false;
        }
    }
}
