package com.baidu.location;

/** Stand-in for the Baidu location service: receives each located position. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
