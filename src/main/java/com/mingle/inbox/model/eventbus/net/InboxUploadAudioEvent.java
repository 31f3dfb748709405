/*
 * Result of uploading an audio clip; it carries the message the clip belongs to beside the base
 * fields.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;

public class InboxUploadAudioEvent extends InboxBaseEvent {
    private InboxMessage message;

    public InboxMessage getMessage() {
        return message;
    }

    public void setMessage(InboxMessage message) {
        this.message = message;
    }
}
