/*
 * Holds the raw status string of a photo check and answers through four predicates. Each predicate
 * compares that string directly, so a status none of them knows makes all four false.
 */
package com.mingle.twine.models.response;

import java.io.Serializable;

/**
 * Outcome of a photo verification; none() is the state of a photo sent and not yet checked.
 */
public class VerificationResult implements Serializable {
    private String status;

    public static VerificationResult none() {
        VerificationResult result = new VerificationResult();
        result.status = "none";
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Exact, case-sensitive match; a null status gives false.
     */
    public boolean isVerified() {
        return "verified".equals(status);
    }

    /** No photo has been sent for review ("not_verified", or no status yet). */
    public boolean isNotVerified() {
        return status == null || status.isEmpty() || "not_verified".equalsIgnoreCase(status);
    }

    /** A photo awaits its check: pending on the server, or sent from here and not yet seen there (none). */
    public boolean isPending() {
        return "pending".equalsIgnoreCase(status) || "none".equalsIgnoreCase(status);
    }

    public boolean isRejected() {
        return "rejected".equalsIgnoreCase(status);
    }
}
