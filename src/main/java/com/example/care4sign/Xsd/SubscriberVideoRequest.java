/*
 * A serializable holder for one video submission: where the video was captured, the video as a
 * string, a code, a recording IP and the subscriber's verification statuses. Every field is a
 * String with a plain getter and setter and stays null until set.
 */
package com.example.care4sign.Xsd;

import java.io.Serializable;

public class SubscriberVideoRequest implements Serializable {
    /**
     * capturedVideoPath and videoBase64 are independent; setting one does not fill the other.
     */
    private String capturedVideoPath;
    private String videoCode;
    private String videoRecordIp;
    private String emailId;
    /**
     * These verification statuses are stored separately from any SubscriberDetails, so values
     * copied in from there do not follow later changes.
     */
    private String emailVerificationStatus;
    private String mobileVerificationStatus;
    private String videoVerificationStatus;
    private String documentStatus;
    private String orderId;
 private String txnType;

    /**
     * Holds the whole video as one String, so its size grows with the recording and it is carried
     * in full wherever this object is serialized.
     */
    private String videoBase64;

    public String getVideoBase64() {
        return videoBase64;
    }

    public void setVideoBase64(String videoBase64) {
        this.videoBase64 = videoBase64;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public String getMobileVerificationStatus() {
        return mobileVerificationStatus;
    }

    public void setMobileVerificationStatus(String mobileVerificationStatus) {
        this.mobileVerificationStatus = mobileVerificationStatus;
    }

    public String getVideoVerificationStatus() {
        return videoVerificationStatus;
    }

    public void setVideoVerificationStatus(String videoVerificationStatus) {
        this.videoVerificationStatus = videoVerificationStatus;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getCapturedVideoPath() {
        return capturedVideoPath;
    }

    public void setCapturedVideoPath(String capturedVideoPath) {
        this.capturedVideoPath = capturedVideoPath;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoRecordIp() {
        return videoRecordIp;
    }

    public void setVideoRecordIp(String videoRecordIp) {
        this.videoRecordIp = videoRecordIp;
    }
}
