/*
 * An immutable pair of a failure type and its cause. The cause is null for the DECODING_ERROR that
 * ImageLoader reports, since it has no exception to attach.
 */
package com.videogo.universalimageloader.core.assist;

/**
 * Why an image did not load.
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, DECRYPT_CODE_ERROR, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
