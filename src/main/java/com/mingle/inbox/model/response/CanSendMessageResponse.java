/*
 * Holds the server's verdict on whether a message may be sent: Gson fills the permit flag and the
 * reasons list from JSON, and these are exposed as isCanSend and getErrors.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CanSendMessageResponse {
    @SerializedName("permit")
    private boolean permit;
    @SerializedName("reasons")
    private ArrayList<String> reasons;

    /**
     * Returns the reasons list itself; it is null when the JSON carried no reasons field.
     */
    public ArrayList<String> getErrors() {
        return reasons;
    }

    public boolean isCanSend() {
        return permit;
    }


    public void setCanSend(boolean permit) {
        this.permit = permit;
    }

    public void setErrors(ArrayList<String> reasons) {
        this.reasons = reasons;
    }
}
