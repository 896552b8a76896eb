package com.zallalin.telephone.protocol.model;

/**
 * The tracks asked for in a track-data request.
 */
public class TrackType {
    private final int value;

    public TrackType(int value) {
        this.value = value;
    }
}
