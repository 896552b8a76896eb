package com.jph.takephoto.model;

/** Stand-in for the TakePhoto picture (not served): its file path. */
public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
