/*
 * Result of sending a message: whether it opened a new conversation, and the server's error type,
 * pulled lazily from a failed HTTP response.
 */
package com.mingle.inbox.model.eventbus.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

public class InboxSendMessageEvent extends InboxBaseEvent {
    private boolean newConversation;
    private String errorCode;
    private boolean errorCodeRead;

    public boolean isNewConversation() {
        return newConversation;
    }

    public void setNewConversation(boolean newConversation) {
        this.newConversation = newConversation;
    }

    /** The server's error_type when it refused the message (e.g. require_verified_partner), else null. */
    public String getErrorCode() {
        // The error body is a one-shot stream, so it is parsed at most once and the outcome, null
        // included, is cached.
        if (!errorCodeRead) {
            errorCodeRead = true;
            // Only HTTP failures have a body; any other error, or no error, leaves the code null.
            if (getError() instanceof HttpException && ((HttpException) getError()).response() != null) {
                try (ResponseBody body = ((HttpException) getError()).response().errorBody()) {
                    // For example, a body of {"error_type":"x"} yields "x". A missing or null key
                    // yields null, and non-JSON or non-object text throws and is caught below.
                    JsonElement type = body == null ? null : JsonParser.parseString(body.string()).getAsJsonObject().get("error_type");
                    errorCode = type == null || type.isJsonNull() ? null : type.getAsString();
                } catch (Exception e) {
                    errorCode = null;
                }
            }
        }
        return errorCode;
    }
}
