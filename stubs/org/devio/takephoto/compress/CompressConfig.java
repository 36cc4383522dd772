/*
 * Stand-in for takephoto's CompressConfig (org.devio.takephoto:takephoto_library 4.x, not served
 * by any registry here): the largest size in bytes a compressed photo may have.
 */
package org.devio.takephoto.compress;

public class CompressConfig {
    private int maxSize = 100 * 1024;

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
