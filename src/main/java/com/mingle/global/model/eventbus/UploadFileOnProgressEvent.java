/*
 * An immutable upload report whose three flags and percentage are set once in the constructor.
 * Nothing ties the flags to each other, and progress is stored as given with no range check.
 */
package com.mingle.global.model.eventbus;

/**
 * Progress of a file upload in percent, with its start, failure and cancel marks.
 */
public class UploadFileOnProgressEvent {
    private final boolean started;
    private final boolean failed;
    private final boolean cancelled;
    private final int progress;

    public UploadFileOnProgressEvent(boolean started, boolean failed, boolean cancelled, int progress) {
        this.started = started;
        this.failed = failed;
        this.cancelled = cancelled;
        this.progress = progress;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getProgress() {
        return progress;
    }
}
