/*
 * Immutable progress report for one download that pairs its data with a progress int. No range is
 * enforced here, so receivers get whatever value the poster passes.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FileDownloadData;

public class FileDownloadingEvent {
    private final FileDownloadData data;
    private final int progress;

    public FileDownloadingEvent(FileDownloadData data, int progress) {
        this.data = data;
        this.progress = progress;
    }

    public FileDownloadData getData() {
        return data;
    }

    public int getProgress() {
        return progress;
    }
}
