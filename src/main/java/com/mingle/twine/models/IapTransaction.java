/*
 * A mutable record of a store purchase, filled through setters and read through getters. Three
 * setters take the store's names and write the server's fields: setPurchaseToken writes
 * productToken, setOrderId writes transactionId and setCountryCode writes appStoreCountryCode.
 */
package com.mingle.twine.models;

/**
 * A store purchase waiting for server verification; type is "recurring", "one_time" or a
 * consumable type.
 */
public class IapTransaction {
    /**
     * Only changed through setProcessed; nothing here sets it on its own.
     */
    private boolean isProcessed;
    private String packageName;
    private String productId;
    private String productToken;
    private String transactionId;
    private String appStoreCountryCode;
    /**
     * Stored as given; no check limits it to the listed values.
     */
    private String type;
    /** The purchase as Play reported it (its JSON). */
    private String receiptData;

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductToken() {
        return productToken;
    }

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    /** The store's purchase token is the product token the server verifies. */
    public void setPurchaseToken(String purchaseToken) {
        // Shares the field with setProductToken, so whichever runs last wins.
        productToken = purchaseToken;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /** The store's order id, verified by the server as the transaction id. */
    public void setOrderId(String orderId) {
        // Shares the field with setTransactionId; the last call wins.
        transactionId = orderId;
    }

    public String getAppStoreCountryCode() {
        return appStoreCountryCode;
    }

    public void setCountryCode(String countryCode) {
        appStoreCountryCode = countryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No getter reads it back in this class.
     */
    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }
}
