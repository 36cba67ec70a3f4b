/*
 * A serializable holder of a subscriber's profile and verification state. Every field is a String
 * reached through plain getters and setters, and each stays null until set. WebViewActivity
 * receives a list of these through an intent extra.
 */
package com.example.care4sign.Xsd;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so the serialized
 * form follows the field list.
 */
public class SubscriberDetails implements Serializable {

    /**
     * Status fields are free-form strings; nothing here limits their values or checks them against
     * each other.
     */
    private String status;
    private String photoStatus;
    private String idProofStatus;
    private String addressProofStatus;
    private String orgDocStatus;
    private String authDocStatus;
    private String govIdProofStatus;
    private String customerType;
    private String rejectReason;
    /**
     * The getter and setter for name sit apart in the class but read and write this one field.
     */
    private String name;
    /**
     * email and emailId are separate fields, and so are mobile and mobileNo; setting one of a pair
     * leaves the other unchanged.
     */
    private String email;
    private String mobile;
    private String type;
    private String mobileNo;
    private String emailId;
    /**
     * otpEmail and otpMobile are plain strings with no link to email or mobile in this class.
     */
    private String otpEmail;
    private String otpMobile;
    /**
     * Kept as a String, so any parsing of the date falls to the caller.
     */
    private String creationDate;
    private String mobileVerificationStatus;
    private String videoVerificationStatus;
    private String kycType;

    /**
     * Document and photo fields are independent of their matching status fields; setting one does
     * not update the other.
     */
    private String photo;
    private String videoStatus;
    private String idProof;
    private String addressProof;
    private String authDoc;


    /**
     * Stored as a String, so any count comparison requires the caller to parse it first.
     */
    private String passwordAttempt;
    private String esignStatus;
    private String validity;
    private String cerType;
    private String cerClass;
    private String emailVerificationStatus;
    private String documentStatus;

 /**
  * orderId, statusId and txnType also appear in SubscriberVideoRequest, where orderId and txnType
  * are separate copies, not shared references.
  */
 private String orderId;
 private String statusId;

 private String txnType;

    /**
     * Public, so it can be written directly as well as through setDownloadFlag; both paths write
     * the same field.
     */
    public String downloadFlag;

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIdProof() {
        return idProof;
    }

    public void setIdProof(String idProof) {
        this.idProof = idProof;
    }

    public String getAddressProof() {
        return addressProof;
    }

    public void setAddressProof(String addressProof) {
        this.addressProof = addressProof;
    }

    public String getAuthDoc() {
        return authDoc;
    }

    public void setAuthDoc(String authDoc) {
        this.authDoc = authDoc;
    }

    public String getName() {
        return name;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(String downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOtpEmail() {
        return otpEmail;
    }

    public void setOtpEmail(String otpEmail) {
        this.otpEmail = otpEmail;
    }

    public String getOtpMobile() {
        return otpMobile;
    }

    public void setOtpMobile(String otpMobile) {
        this.otpMobile = otpMobile;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getAuthDocStatus() {
        return authDocStatus;
    }

    public void setAuthDocStatus(String authDocStatus) {
        this.authDocStatus = authDocStatus;
    }

    public String getGovIdProofStatus() {
        return govIdProofStatus;
    }

    public void setGovIdProofStatus(String govIdProofStatus) {
        this.govIdProofStatus = govIdProofStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getVideoVerificationStatus() {
        return videoVerificationStatus;
    }

    public void setVideoVerificationStatus(String videoVerificationStatus) {
        this.videoVerificationStatus = videoVerificationStatus;
    }

    public String getMobileVerificationStatus() {
        return mobileVerificationStatus;
    }

    public void setMobileVerificationStatus(String mobileVerificationStatus) {
        this.mobileVerificationStatus = mobileVerificationStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getPasswordAttempt() {
        return passwordAttempt;
    }

    public void setPasswordAttempt(String passwordAttempt) {
        this.passwordAttempt = passwordAttempt;
    }

    public String getEsignStatus() {
        return esignStatus;
    }

    public void setEsignStatus(String esignStatus) {
        this.esignStatus = esignStatus;
    }

    public String getCerClass() {
        return cerClass;
    }

    public void setCerClass(String cerClass) {
        this.cerClass = cerClass;
    }

    public String getCerType() {
        return cerType;
    }

    public void setCerType(String cerType) {
        this.cerType = cerType;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    public String getIdProofStatus() {
        return idProofStatus;
    }

    public void setIdProofStatus(String idProofStatus) {
        this.idProofStatus = idProofStatus;
    }

    public String getAddressProofStatus() {
        return addressProofStatus;
    }

    public void setAddressProofStatus(String addressProofStatus) {
        this.addressProofStatus = addressProofStatus;
    }

    public String getOrgDocStatus() {
        return orgDocStatus;
    }

    public void setOrgDocStatus(String orgDocStatus) {
        this.orgDocStatus = orgDocStatus;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
