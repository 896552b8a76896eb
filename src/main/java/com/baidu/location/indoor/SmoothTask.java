/*
 * Runs one smoothing tick for a LocationSmoother, marks it running, and then reposts itself on the
 * smoother's Handler with a fixed 450 ms delay that does not depend on reportInterval.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class SmoothTask implements Runnable {
    final LocationSmoother smoother;

    SmoothTask(LocationSmoother smoother) {
        this.smoother = smoother;
    }

    @Override
    public void run() {
        this.smoother.running = true;
        LocationSmoother.Vector2 step = this.smoother.smoothStep(this.smoother.smoothedPoint);
        // smoothStep has already updated the error history at this point, even when no listener is
        // set and the smoothed point stays put.
        if ((step != null) && (this.smoother.listener != null)) {
            this.smoother.smoothedPoint = this.smoother.smoothedPoint.add(step);
            long now = System.currentTimeMillis();
            // Reports only steps that are not under 0.000002 on both axes, and at most once per
            // reportInterval.
            if (!step.isWithinThreshold(0.000002D) && (now - this.smoother.lastReportTime > this.smoother.reportInterval)) {
                BDLocation location = new BDLocation(this.smoother.lastLocation);
                location.setLatitude(this.smoother.smoothedPoint.x);
                location.setLongitude(this.smoother.smoothedPoint.y);
                this.smoother.listener.onLocationUpdate(location);
                this.smoother.lastReportTime = now;
            }
        }
        this.smoother.handler.postDelayed(this.smoother.tickTask, 450);
    }
}
