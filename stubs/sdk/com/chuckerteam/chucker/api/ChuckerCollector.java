/*
 * Stand-in for Chucker's ChuckerCollector: keeps the recorded HTTP transactions in memory for the
 * retention period (no database, no notification, no inspector screen).
 */
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChuckerCollector {
    private final RetentionManager.Period retention;
    private final List<Transaction> transactions = new ArrayList<>();

    /**
     * Context and showNotification are ignored; the library posts a notification for captured
     * calls when showNotification is true.
     */
    public ChuckerCollector(Context context, boolean showNotification, RetentionManager.Period retention) {
        this.retention = retention;
    }

    synchronized void record(Transaction transaction) {
        // Pruning is keyed to the new transaction's time, not the clock: with ONE_HOUR, a record
        // at 7,200,000 drops every entry older than 3,600,000.
        long cutoff = transaction.time - retention.millis;
        transactions.removeIf(t -> t.time < cutoff);
        transactions.add(transaction);
    }

    public synchronized List<Transaction> getTransactions() {
        return new ArrayList<>(transactions);
    }

    /** One request and the status it got (0 when it failed before a response). */
    public static final class Transaction {
        public final long time;
        public final String method;
        public final String url;
        public final int code;
        public final String responseBody;

        Transaction(long time, String method, String url, int code, String responseBody) {
            this.time = time;
            this.method = method;
            this.url = url;
            this.code = code;
            this.responseBody = responseBody;
        }
    }
}
