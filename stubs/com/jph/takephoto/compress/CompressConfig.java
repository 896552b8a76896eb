package com.jph.takephoto.compress;

/** Stand-in for the TakePhoto compression settings (not served); the stand-in does not compress. */
public class CompressConfig {
    public static class Builder {
        /**
         * The size is ignored here, unlike TakePhoto's builder, which keeps it as the compression
         * limit.
         */
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
