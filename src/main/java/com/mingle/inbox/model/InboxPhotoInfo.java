/*
 * Holds one message photo's url; equals and hashCode both look only at that url.
 */
package com.mingle.inbox.model;

import java.util.Objects;

/**
 * An uploaded photo of a message; two are equal when they point at the same file.
 */
public class InboxPhotoInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InboxPhotoInfo && url != null && url.equals(((InboxPhotoInfo) o).url);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal urls give equal hashes; a null url hashes to 0.
        return Objects.hashCode(url);
    }
}
