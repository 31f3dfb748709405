/*
 * data is final, while the error message is mutable. The poster sets the message after
 * construction and before handing the event on, and it stays null when no failure is recorded.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FileDownloadData;

/**
 * A download ended; the error message is set only when it failed.
 */
public class FileDownloadEvent {
    private final FileDownloadData data;
    private String errorMessage;

    public FileDownloadEvent(FileDownloadData data) {
        this.data = data;
    }

    public FileDownloadData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
