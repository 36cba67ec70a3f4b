package com.example.care4sign.Xsd;

/**
 * Look-up of a subscriber record, sent as JSON: type ORDERID_EMAIL finds the record by order ID
 * and email.
 */
public class SubscriberRequest {
    /**
     * Gson serialises these fields by reflection, so their names are the JSON keys.
     */
    private String emailId;
    private String orderId;
    private String type;
    private String txnType;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
