package com.jph.takephoto.model;

/** Stand-in for the TakePhoto result (not served): the picked picture. */
public class TResult {
    private final TImage image;

    public TResult(String path) {
        image = new TImage(path);
    }

    public TImage getImage() {
        return image;
    }
}
