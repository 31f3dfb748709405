/*
 * An immutable holder the interceptor fills from the error body's title, message and end_time.
 * Each value is null when the body lacks it, and endTime stays unparsed text.
 */
package com.mingle.global.model.eventbus;

/**
 * Posted when the server answers that it is under maintenance; endTime is the server's time
 * string.
 */
public class UnderMaintenanceEvent {
    private final String title;
    private final String message;
    private final String endTime;

    public UnderMaintenanceEvent(String title, String message, String endTime) {
        this.title = title;
        this.message = message;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getEndTime() {
        return endTime;
    }
}
