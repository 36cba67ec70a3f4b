/*
 * Shows where a subscriber's signature-certificate application stands and starts whichever
 * follow-up steps are still pending. On creation the activity takes a subscriber list from its
 * intent, masks the mobile number and email for display, and starts a background fetch that
 * replaces the list with the server's copy and paints every status row through showResult. The
 * rows then start the document capture screen, a two-request email or mobile OTP chain, or an
 * eSign link request whose web-view reply comes back through onActivityResult. Each network call
 * posts JSON to Global.getAppUrl() on a new thread and returns to the main thread with
 * runOnUiThread, and this class reads only the first element of the subscriber list.
 */
package com.example.care4sign.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.care4sign.R;
import com.example.care4sign.Utilitites.DialogUtil;
import com.example.care4sign.Utilitites.Global;
import com.example.care4sign.Utilitites.OkHttpUtils;
import com.example.care4sign.Xsd.SubscriberDetails;
import com.example.care4sign.Xsd.SubscriberRequest;
import com.example.care4sign.Xsd.SubscriberResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Several fields are shared between the main thread and worker threads: emaill and orderId are
 * written on the fetch thread, and subscriberDetails is replaced on the main thread while later
 * requests read it from their own threads.
 */
public class DscStatusActivity extends AppCompatActivity {
    /**
     * Status text views filled by showResult; Dsc holds the overall record-status sentence, while
     * txtHashMob and txtHashEmail show the masked mobile and email and are only made visible once
     * that contact is verified.
     */
    private TextView name, cerType, cerClass, validity, doc, videoStatus, mob, email, ekyc,
            eSign, txtHashMob, Dsc, txtHashEmail, rejectReason;
    private ImageView back;
    /**
     * Clickable rows that start pending steps; showResult and the eSign handlers only switch them
     * between VISIBLE and GONE, so a row starts in whatever visibility the layout gives it.
     */
    private RelativeLayout numberVerify, emailVerify, docVerify, home, esignVerify;
    /**
     * Document pending flags: 0 means that document's status is SUCCESS, otherwise each holds its
     * own fixed code from 1 to 4. showResult recomputes them and documentVerification forwards
     * them, so until the fetch finishes all four keep their nonzero defaults and every document
     * counts as pending.
     */
    private int isGovtIdPending = 1;
    private int isOrgDocPending = 2;
    private int isPhotoPending = 3;
    private int isAddressProofPending = 4;
    /**
     * type, mobSatus and txntype come from the launching intent, emaill and orderId from shared
     * preferences on the fetch thread, and hashMob and hasheMail are the masked contact values
     * computed in onCreate.
     */
    String id, type, orderId, mobSatus, videostatus, password, emaill, txntype, hashMob, eSignStatus,
            hasheMail, docSatus;
    /**
     * Subscriber list whose element 0 drives the whole screen; it starts as the intent's copy and
     * is replaced by the list from the fetch response on the main thread.
     */
    private String mobileStatus;
    private ArrayList<SubscriberDetails> subscriberDetails;
    /**
     * Progress dialog shared by the eSign, email OTP and mobile OTP flows. It is built in onCreate
     * after the fetch has been started, but the fetch uses its own local dialog, so the order does
     * not matter there.
     */
    private SweetAlertDialog pDialog;

    /**
     * Hides the middle of the part before "@" with up to five asterisks. An address whose "@" is
     * at index 0, 1 or 2, or that has no "@" at all (indexOf gives -1), comes back unchanged. A
     * null argument throws a NullPointerException at indexOf.
     */
    public static String maskEmailAddress(String emailAddress) {
        int index = emailAddress.indexOf("@");
        if (index > 2) {
            // Mask length is half the local part, clamped to between 2 and 5. For "abcdefgh@host"
            // the "@" is at index 8, so max(8 / 2, 2) = 4 and min(4, 5) = 4.
            int maskLength = Math.min(Math.max(index / 2, 2), 5);
            // Centers the mask within the local part: (8 - 4) / 2 = 2, so the first two
            // characters, "ab", stay visible.
            int maskStartPos = (index - maskLength) / 2;
            StringBuilder builder = new StringBuilder();
            String prefix = emailAddress.substring(0, maskStartPos);
            builder.append(prefix);
            // maskLength is at most 5 and the literal has six asterisks, so this substring never
            // runs past the end of the literal.
            String mask = "******".substring(0, maskLength);
            builder.append(mask);
            // The rest of the address resumes after the mask: from index 2 + 4 = 6 this keeps
            // "gh@host", so the result is "ab****gh@host". For a short local part such as
            // "abc@host" the length is max(1, 2) = 2 and the start is (3 - 2) / 2 = 0, which gives
            // "**c@host".
            String suffix = emailAddress.substring((maskStartPos + maskLength));
            builder.append(suffix);
            return builder.toString();
        }
        return emailAddress;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before viewInitialize runs, because findViewById only finds
        // views in the current content view.
        setContentView(R.layout.activity_dsc_status);
        getSupportActionBar().hide();
        viewInitialize();
        // The intent's list is used straight away for masking, because the fetched list only
        // arrives later through a posted runnable.
        subscriberDetails = (ArrayList<SubscriberDetails>) getIntent().getSerializableExtra("SUBSCRIBER_DETAILS");
        type = getIntent().getStringExtra("TYPE");
        mobSatus = getIntent().getStringExtra("MOB_STATUS");
        // The fetch runs on its own thread and hands its result back with runOnUiThread. Since
        // onCreate itself runs on the main thread, showResult can only run after onCreate has
        // returned, so hashMob, hasheMail and every listener are already set by then.
        fetchingSubscriberDetails();
        // Masks the mobile number from the intent copy as characters 2 to 5, four asterisks, then
        // characters 10 and 11. For example, "001234567890" becomes "1234****90". The number must
        // be at least 12 characters long, or substring throws. The masked value is not recomputed
        // after the fetch replaces the list.
        if ((subscriberDetails.get(0).getMobile()) != null) {
            String Mob = subscriberDetails.get(0).getMobile();
            String first = Mob.substring(2, 6);
            String last = Mob.substring(10, 12);
            hashMob = first + "****" + last;
        }
        if ((subscriberDetails.get(0).getEmail()) != null) {
            // Masked email shown beside the email row once showResult finds it verified and passed
            // on to EmailActivity.
            hasheMail = maskEmailAddress(subscriberDetails.get(0).getEmail());
        }
        // Any non-null ESIGN_STATUS extra, even an empty one, marks eSign as completed and the
        // mobile as done. onResume applies the same state again each time the activity comes to
        // the front.
        eSignStatus = getIntent().getStringExtra("ESIGN_STATUS");
        if (eSignStatus != null) {
            esignVerify.setVisibility(View.GONE);
            eSign.setText("COMPLETED");
            eSign.setTextColor(getColor(R.color.green));
            numberVerify.setVisibility(View.GONE);
            txtHashMob.setVisibility(View.VISIBLE);
            txtHashMob.setText(hashMob);
            mob.setText("COMPLETED");
            mob.setTextColor(getColor(R.color.green));
        }
        txntype = getIntent().getStringExtra("TXNTYPE");
        // Non-cancelable progress dialog, so the user cannot dismiss it while a request runs; each
        // flow dismisses or hides it on every outcome it handles.
        pDialog = new SweetAlertDialog(DscStatusActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialog.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialog.setTitleText("Sending Otp...");
        pDialog.setCancelable(false);

        // Starts the mobile OTP chain: sendMobileOtp registers the OTP details and then
        // generateMobOtp asks for the SMS code.
        numberVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                sendMobileOtp();
            }
        });
        // Opens the capture screen with the current pending flags; there is no network call here.
        docVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentVerification();
            }
        });

        // Starts the email OTP chain: sendEmailOtp registers the OTP details and then generateOtp
        // asks for the email code.
        emailVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailOtp();
            }
        });
        // Requests an eSign link from the server and opens it in WebViewActivity.
        esignVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEsignRequest();
            }
        });
        // Home, back and the system back key all do the same thing: they start MainActivity with
        // FLAG_ACTIVITY_NEW_TASK and finish this screen instead of simply popping the back stack.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DscStatusActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DscStatusActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Asks the server for a mobile eSign link for orderId. orderId is only filled when the fetch
     * has read it from shared preferences, so an earlier click sends the request without it. By
     * default Gson leaves null fields out of the JSON.
     */
    private void sendEsignRequest() {
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriberDetails request = new SubscriberDetails();
                try {
                    // Only the transaction type and the order id are set on the request object;
                    // every other field keeps its default.
                    request.setTxnType("CREATE_MOBILE_ESIGN_LINK");
                    request.setOrderId(orderId);
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        // A failure to send the request or read the reply ends the flow with a
                        // fixed message. No server details are shown in that case.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        // The server reports some failures as a body starting with "<Error>"
                        // instead of JSON. That case is handled here, before Gson is asked to
                        // parse the body.
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    // res is assigned exactly once, and every failed parse returns, so it is
                    // effectively final and the success runnable below can capture it.
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    // A well-formed reply can still carry a server error flag; its code and
                    // description are shown together as "Error code: <code> : <description>".
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            // The link page opens with request code 7. onActivityResult accepts
                            // only that code paired with result code 7 as a finished eSign.
                            Intent intent = new Intent(DscStatusActivity.this, WebViewActivity.class);
                            intent.putExtra("TRACE_URL", res.getTraceUrl());
                            intent.putExtra("ESIGN_URL", res.getEsignUrl());
                            intent.putExtra("SUBSCRIBER_DETAILS", res.getSubscriberDetails());
                            startActivityForResult(intent, 7);
                        }

                    });
                } catch (Exception e) {
                    // Catches anything the inner steps did not handle, such as a runtime error
                    // from reading the response, and shows the exception's own message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.hide();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Forwards each document flag, either 0 for a document that passed or its nonzero code,
     * together with the whole list to CaptureActivity. It is started without requesting a result,
     * so nothing on this screen changes when it returns.
     */
    private void documentVerification() {
        Intent intent = new Intent(DscStatusActivity.this, CaptureActivity.class);
        intent.putExtra("GOVT_ID", isGovtIdPending);
        intent.putExtra("ORG_ID", isOrgDocPending);
        intent.putExtra("ADRS_ID", isAddressProofPending);
        intent.putExtra("PHOTO", isPhotoPending);
        intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
        startActivity(intent);
    }

    /**
     * Paints every status row from element 0 of the given list. Each status getter used with
     * equals or equalsIgnoreCase must return non-null, otherwise a NullPointerException is thrown
     * on the main thread part-way through painting.
     */
    private void showResult(ArrayList<SubscriberDetails> subscriberDetails) {
        // The reject-reason label and value are made visible in both branches; an empty reason is
        // shown as "NIL" rather than as a blank line.
        if (subscriberDetails.get(0).getRejectReason().equals("")) {
            findViewById(R.id.titleRejectReason).setVisibility(View.VISIBLE);
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText("NIL");
        } else {
            findViewById(R.id.titleRejectReason).setVisibility(View.VISIBLE);
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText(subscriberDetails.get(0).getRejectReason());
        }

        // Each flag drops to 0 when its document's status is SUCCESS, in any letter case, and
        // otherwise returns to its fixed code. This means a second call can set a flag back to
        // pending.
        if (subscriberDetails.get(0).getPhotoStatus().equalsIgnoreCase("SUCCESS")) {
            isPhotoPending = 0;
        } else
            isPhotoPending = 3;
        if (subscriberDetails.get(0).getAuthDocStatus().equalsIgnoreCase("SUCCESS")) {
            isOrgDocPending = 0;
        } else
            isOrgDocPending = 2;
        if (subscriberDetails.get(0).getAddressProofStatus().equalsIgnoreCase("SUCCESS")) {
            isAddressProofPending = 0;
        } else
            isAddressProofPending = 4;
        if (subscriberDetails.get(0).getIdProofStatus().equalsIgnoreCase("SUCCESS")) {
            isGovtIdPending = 0;
        } else
            isGovtIdPending = 1;
        // The document row always shows the server's documentStatus text. It turns green only when
        // all four individual document statuses are SUCCESS; otherwise it turns red and the
        // capture row is offered.
        if (subscriberDetails.get(0).getPhotoStatus().equalsIgnoreCase("SUCCESS") &&
                subscriberDetails.get(0).getAuthDocStatus().equalsIgnoreCase("SUCCESS")
                && subscriberDetails.get(0).getAddressProofStatus().equalsIgnoreCase("SUCCESS")
                && subscriberDetails.get(0).getIdProofStatus().equalsIgnoreCase("SUCCESS")) {
            doc.setText(subscriberDetails.get(0).getDocumentStatus());
            doc.setTextColor(getColor(R.color.green));
        } else {
            doc.setText(subscriberDetails.get(0).getDocumentStatus());
            doc.setTextColor(getColor(R.color.red));
            docVerify.setVisibility(View.VISIBLE);
        }
        // The mobile and email rows are only ever made visible here when their verification is not
        // SUCCESS. Neither check sets them back to GONE.
        if (!subscriberDetails.get(0).getMobileVerificationStatus().equalsIgnoreCase("SUCCESS")) {
            numberVerify.setVisibility(View.VISIBLE);
        }
        if (!subscriberDetails.get(0).getEmailVerificationStatus().equalsIgnoreCase("SUCCESS")) {
            emailVerify.setVisibility(View.VISIBLE);
        }

        // This runs after the mobile check above, so a successful eSign hides the number row even
        // when mobile verification itself is not SUCCESS.
        if (subscriberDetails.get(0).getEsignStatus().equalsIgnoreCase("SUCCESS")) {
            esignVerify.setVisibility(View.GONE);
            numberVerify.setVisibility(View.GONE);
        } else {
            esignVerify.setVisibility(View.VISIBLE);
        }
        // The masked mobile appears only once the mobile is verified. It uses hashMob, which was
        // built from the intent copy in onCreate.
        if (subscriberDetails.get(0).getMobileVerificationStatus().equalsIgnoreCase("SUCCESS")) {
            mob.setText("VERIFIED");
            mob.setTextColor(getColor(R.color.green));
            txtHashMob.setVisibility(View.VISIBLE);
            txtHashMob.setText(hashMob);
        } else {
            mob.setText("NOT VERIFIED");
            mob.setTextColor(getColor(R.color.red));
        }

        // The masked email follows the same rule as the mobile row, using hasheMail from onCreate.
        if (subscriberDetails.get(0).getEmailVerificationStatus().equalsIgnoreCase("SUCCESS")) {
            email.setText("VERIFIED");
            email.setTextColor(getColor(R.color.green));
            txtHashEmail.setVisibility(View.VISIBLE);
            txtHashEmail.setText(hasheMail);
        } else {
            email.setText("NOT VERIFIED");
            email.setTextColor(getColor(R.color.red));
        }

        // The raw certificate type is always displayed; its color changes only when the value
        // equals "SUCCESS".
        if (subscriberDetails.get(0).getCerType().equalsIgnoreCase("SUCCESS")) {
            cerType.setText(subscriberDetails.get(0).getCerType());
            cerType.setTextColor(getColor(R.color.green));
        } else {
            cerType.setText(subscriberDetails.get(0).getCerType());
        }
        // The certificate class and the validity below follow the same pattern: the raw value is
        // always shown and is green only when it equals "SUCCESS".
        if (subscriberDetails.get(0).getCerClass().equalsIgnoreCase("SUCCESS")) {
            cerClass.setText(subscriberDetails.get(0).getCerClass());
            cerClass.setTextColor(getColor(R.color.green));
        } else {
            cerClass.setText(subscriberDetails.get(0).getCerClass());
        }
        if (subscriberDetails.get(0).getValidity().equalsIgnoreCase("SUCCESS")) {
            validity.setText(subscriberDetails.get(0).getValidity());
            validity.setTextColor(getColor(R.color.green));
        } else {
            validity.setText(subscriberDetails.get(0).getValidity());
        }
        // The eKYC type is shown as received, with no color change.
        ekyc.setText(subscriberDetails.get(0).getKycType());

        // This runs after the mobile block, so a successful eSign overrides it: the mobile row
        // reads VERIFIED in green and the masked number appears, whatever the mobile verification
        // status says.
        if (subscriberDetails.get(0).getEsignStatus().equalsIgnoreCase("SUCCESS")) {
            eSign.setText("COMPLETED");
            eSign.setTextColor(getColor(R.color.green));
            mob.setText("VERIFIED");
            mob.setTextColor(getColor(R.color.green));
            txtHashMob.setVisibility(View.VISIBLE);
            txtHashMob.setText(hashMob);
        } else {
            eSign.setText("PENDING");
            eSign.setTextColor(getColor(R.color.red));
        }
        // Two spellings from the server, "APPROVED" and "Video Approved", both display as
        // "APPROVED" in green. Any other value is shown as received in red.
        if (subscriberDetails.get(0).getVideoStatus().equalsIgnoreCase("APPROVED")) {
            videoStatus.setText("APPROVED");
            videoStatus.setTextColor(getColor(R.color.green));
        } else if (subscriberDetails.get(0).getVideoStatus().equalsIgnoreCase("Video Approved")) {
            videoStatus.setText("APPROVED");
            videoStatus.setTextColor(getColor(R.color.green));
        } else {
            videoStatus.setText(subscriberDetails.get(0).getVideoStatus());
            videoStatus.setTextColor(getColor(R.color.red));
        }
        name.setText(subscriberDetails.get(0).getName());
        if (subscriberDetails != null) {
            // The overall status sentence comes from the first branch whose status and statusId
            // both match, so the order of branches decides the result. For example, status
            // "PENDING" with statusId "1" fails the checks for 6, 0, 12 and 15 and the
            // AGENT_APPROVED check, then lands on "Record is Pending at Level 1 CA Officer". Only
            // some branches set green; the others leave Dsc in its current color.
            String status = subscriberDetails.get(0).getStatus();
            String statusId = subscriberDetails.get(0).getStatusId();
            if (status.equalsIgnoreCase("PENDING") && statusId.equals("6")) {
                // The status comparisons ignore letter case, but the statusId comparisons use
                // equals and must match exactly.
                Dsc.setText("Your Record is Pending at Subscriber, Mobile/Email/Video Verification Pending");
            } else if (status.equalsIgnoreCase("PENDING") && statusId.equals("0")) {
                Dsc.setText("Your Record is Waiting for RA Approval");
            } else if (status.equalsIgnoreCase("HOLD") && statusId.equals("0")) {
                Dsc.setText("Your Record Hold at RA Approval");
            } else if (status.equalsIgnoreCase("HOLD") && statusId.equals("1")) {
                Dsc.setText("HOLD AT LEVEL ONE");
            } else if (status.equalsIgnoreCase("PENDING") && statusId.equals("12")) {
                Dsc.setText("Your Record is Waiting for Authorization Approval");
            } else if (status.equalsIgnoreCase("PENDING") && statusId.equals("15")) {
                Dsc.setText("Your Record is Pending for Approval");
            } else if (status.equalsIgnoreCase("AGENT_APPROVED") && statusId.equals("1")) {
                // AGENT_APPROVED and PENDING with statusId 1 give the same text and color.
                Dsc.setText("Record is Pending at Level 1 CA Officer");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("PENDING") && statusId.equals("1")) {
                Dsc.setText("Record is Pending at Level 1 CA Officer");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_ONE_APPROVED") && statusId.equals("7")) {
                Dsc.setText("Record is Pending at Level 2 CA Officer");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("10")) {
                Dsc.setText("PHONE VERIFICATION PENDING");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && subscriberDetails.get(0).getDownloadFlag() == "G") {
                Dsc.setText("READY TO DOWNLOAD");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && subscriberDetails.get(0).getDownloadFlag() == "Y") {
                Dsc.setText("DOWNLOADED");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") &&
                    subscriberDetails.get(0).getDownloadFlag() == "" && statusId.equals("3")) {
                Dsc.setText("READY TO DOWNLOAD");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("PHONE_VERIFY_PENDING") && statusId.equals("10")) {
                Dsc.setText("PENDING AT FOREIGN PHONE VERIFICATION");
            } else if (status.equalsIgnoreCase("HOLD") && statusId.equals("10")) {
                Dsc.setText("HOLD AT FOREIGN PHONE VERIFICATION");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("11")) {
                Dsc.setText("Record is Pending at Auth Phone Verification");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("HOLD") && statusId.equals("11")) {
                Dsc.setText("HOLD AT AUTH PHONE VERIFICATION");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_ONE_REJECTED") && statusId.equals("1")) {
                Dsc.setText("Video/Document Uploaded, Pending at CA Verification Officer");
            } else if (status.equalsIgnoreCase("LEVEL_ONE_REJECTED") && statusId.equals("8")) {
                Dsc.setText("Record is Rejected by Level 1 CA Verification Officer");
            } else if (status.equalsIgnoreCase("PARTNER_REJECTED") && statusId.equals("19")) {
                Dsc.setText("Record is Rejected by Partner");
            } else if (status.equalsIgnoreCase("LEVEL_TWO_REJECTED") && statusId.equals("1")) {
                Dsc.setText("Video/Document Uploaded, Pending at CA Verification Officer");
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("9") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("G") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                // The next three branches split LEVEL_TWO_APPROVED with statusId 9 by download
                // flag and certificate class. Flag G outside the authorised-signatory class gives
                // Active, flag Y with that class gives Active, and flag Y outside it gives Already
                // Download.
                Dsc.setText("Your Certificate is Active");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("9") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("Y") &&
                    subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                Dsc.setText("Your Certificate is Active");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("9")
                    && subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("Y") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                Dsc.setText("Already Download");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REISSUED") && statusId.equals("17") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("N") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                // The first REISSUED branch requires flag N and a class other than authorised
                // signatory. The later REISSUED branch with statusId 17 gives the same text for
                // every other flag and class.
                Dsc.setText("Your Certificate is Reissued");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REPLACED") && statusId.equals("9") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("Y") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                // A REPLACED record shows the same sentence whether statusId is 9 with flag Y or
                // G, or 3 with any flag, as long as the class is not authorised signatory.
                Dsc.setText("Your Certificate is Replaced");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REPLACED") && statusId.equals("9") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("G") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                Dsc.setText("Your Certificate is Replaced");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REPLACED") && statusId.equals("3") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                Dsc.setText("Your Certificate is Replaced");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("3") &&
                    !subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                // This branch sits ahead of the flag-only branches below. As a result,
                // LEVEL_TWO_APPROVED with statusId 3 outside the authorised-signatory class reads
                // Active whatever its download flag is.
                Dsc.setText("Your Certificate is Active");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("G")) {
                // These two catch LEVEL_TWO_APPROVED with flag G or Y for any statusId not already
                // taken above.
                Dsc.setText("Ready To Download");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") &&
                    subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("Y")) {
                Dsc.setText("Downloaded");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("9")
                    && subscriberDetails.get(0).getDownloadFlag().equalsIgnoreCase("Y")) {
                Dsc.setText("Downloaded");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && subscriberDetails.get(0).getDownloadFlag().equals("") && statusId.equalsIgnoreCase("3")) {
                Dsc.setText("Ready To Download");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("9") &&
                    subscriberDetails.get(0).getCerClass().equalsIgnoreCase("AUTHORISED SIGNATORY")) {
                // By the time this branch is checked, flags G and Y have already been taken above
                // for this status. So authorised signatories with statusId 9 reach here only with
                // some other download flag.
                Dsc.setText("Your Certificate is Active");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REISSUED") && statusId.equals("17")) {
                Dsc.setText("Your Certificate is Reissued");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("REVOKED") && statusId.equals("17")) {
                Dsc.setText("Your Certificate is Revoked");
                Dsc.setTextColor(getColor(R.color.green));
            } else if (status.equalsIgnoreCase("LEVEL_TWO_APPROVED") && statusId.equals("16")) {
                Dsc.setText("Pending for Care4Sign CA Officer Approval");
            } else if (status.equalsIgnoreCase("BLOCKED")) {
                Dsc.setText("BLOCKED");
            } else if (status.equalsIgnoreCase("AUTH_VERIFY_PENDING") && statusId.equals("11")) {
                Dsc.setText("Pending at AUTH Phone Verification");
            } else if (status.equalsIgnoreCase("REJECTED") && statusId.equals("2")) {
                Dsc.setText("Your Record is Permanently Deleted");
            } else {
                // Any combination that no branch matches shows the raw status string, so new
                // server states still display something.
                Dsc.setText(status);
            }
        }
    }

    /**
     * Binds every stored view once. It must run after setContentView, or findViewById returns
     * null. The reject-reason title is not stored and is looked up in showResult whenever it is
     * needed.
     */
    private void viewInitialize() {
        mob = findViewById(R.id.mobStatus);
        txtHashMob = findViewById(R.id.hashMob);
        txtHashEmail = findViewById(R.id.hashEmail);
        home = findViewById(R.id.home);
        email = findViewById(R.id.emailStatus);
        rejectReason = findViewById(R.id.rejectReason);
        videoStatus = findViewById(R.id.videoStatus);
        doc = findViewById(R.id.docStatus);
        Dsc = findViewById(R.id.dscStatus);
        ekyc = findViewById(R.id.ekycStatus);
        eSign = findViewById(R.id.esign);
        name = findViewById(R.id.nameStatus);
        cerClass = findViewById(R.id.cerclass);
        validity = findViewById(R.id.validity);
        cerType = findViewById(R.id.cerType);
        back = findViewById(R.id.back);
        numberVerify = findViewById(R.id.numberVerify);
        emailVerify = findViewById(R.id.emailVerify);
        docVerify = findViewById(R.id.docVerify);
        esignVerify = findViewById(R.id.esignVerify);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the subscriber's current record from the server and repaints the screen with it. The
     * local dialog shadows the shared pDialog field, so every runnable below dismisses this fetch
     * dialog and not the OTP one.
     */
    private void fetchingSubscriberDetails() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialog.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialog.setTitleText("Fetching Subscriber Details..");
        pDialog.setCancelable(false);
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both values are read only when the "id" key exists; otherwise emaill and orderId
                // keep their current values, which are null on first use. The "pas" entry can
                // still be missing even when "id" is present, in which case orderId becomes null.
                SharedPreferences sp = getSharedPreferences("username", Context.MODE_PRIVATE);
                if (sp.contains("id")) {
                    emaill = sp.getString("id", null);
                    orderId = sp.getString("pas", null);
                }
                // The lookup is keyed by order id and email together, which is what the
                // ORDERID_EMAIL type names. The transaction type tells the server which operation
                // to run.
                final SubscriberRequest request = new SubscriberRequest();
                try {
                    request.setEmailId(emaill);
                    request.setOrderId(orderId);
                    request.setType("ORDERID_EMAIL");
                    request.setTxnType("GET_TYPE_SUB_DETAILS_BY_ORDER_NAME");
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        // The same four failure checks as the other requests follow here: send
                        // failure, an "<Error>" body, a parse failure, then the response's own
                        // error flag. Each one dismisses the dialog and returns.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            // The field is replaced before painting, so the OTP, eSign and capture
                            // flows started afterwards use the fetched record rather than the
                            // intent copy.
                            subscriberDetails = res.getSubscriberDetails();
                            showResult(res.getSubscriberDetails());


                        }

                    });
                } catch (Exception e) {
                    // Unexpected exceptions here produce a fixed retry message instead of the
                    // exception's own text, unlike the other flows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    "Internal error occurred. Please try again");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * First half of the email OTP chain: it records the OTP details on the server. On success it
     * does not dismiss the shared dialog, so the dialog stays up until generateOtp finishes.
     */
    private void sendEmailOtp() {
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriberDetails request = new SubscriberDetails();
                try {
                    // Name, mobile and email come from element 0; the payload is the same one
                    // sendMobileOtp builds, with the setters called in a different order.
                    request.setTxnType("INSERT_OTP_DETAILS");
                    request.setName(subscriberDetails.get(0).getName());
                    request.setMobileNo(subscriberDetails.get(0).getMobile());
                    request.setEmailId(subscriberDetails.get(0).getEmail());

                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // generateOtp starts its own worker thread, so calling it from the
                            // main thread here does not block the UI.
                            generateOtp();

                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.hide();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Second half of the email OTP chain: it asks the server to send an email OTP to the
     * subscriber's address. This request fills the email through setEmail, while the registration
     * step used setEmailId.
     */
    private void generateOtp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("GENERATE_EMAIL_OTP");
                    request.setEmail(subscriberDetails.get(0).getEmail());
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    // On success the dialog is dismissed and EmailActivity receives the raw and
                    // masked email, the order id, mobile, name and the full list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            Intent intent = new Intent(DscStatusActivity.this, EmailActivity.class);
                            intent.putExtra("EMAIL", subscriberDetails.get(0).getEmail());
                            intent.putExtra("orderId", subscriberDetails.get(0).getOrderId());
                            intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
                            intent.putExtra("HASH_EMAIL", hasheMail);
                            intent.putExtra("NUMBER", subscriberDetails.get(0).getMobile());
                            intent.putExtra("NAME", subscriberDetails.get(0).getName());
                            startActivity(intent);
                            // finish removes this screen, so it is recreated, and the details
                            // fetched again, if the user comes back to it later.
                            finish();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.hide();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * First half of the mobile OTP chain; it mirrors sendEmailOtp and leaves the shared dialog
     * showing until generateMobOtp completes.
     */
    private void sendMobileOtp() {
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("INSERT_OTP_DETAILS");
                    request.setName(subscriberDetails.get(0).getName());
                    request.setEmailId(subscriberDetails.get(0).getEmail());
                    // The same registration payload as the email chain, built from element 0 of
                    // the current list.
                    request.setMobileNo(subscriberDetails.get(0).getMobile());

                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Like the email chain, the second request runs on its own thread even
                            // though it is started from the main thread.
                            generateMobOtp();


                        }
                    });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.hide();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Second half of the mobile OTP chain: it asks the server to send an SMS OTP, identifying the
     * subscriber by email and mobile number.
     */
    private void generateMobOtp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("GENERATE_SMS_OTP");
                    request.setEmailId(subscriberDetails.get(0).getEmail());
                    request.setMobileNo(subscriberDetails.get(0).getMobile());
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(),
                                "application/json", jsonRequest);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        errorMessage);
                            }
                        });
                        return;
                    }

                    // Check for error message from the server.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global
                                .getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString,
                                SubscriberResponse.class);

                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                DialogUtil.showErrorDialog(
                                        DscStatusActivity.this,
                                        "Error code: " + errCode + " : "
                                                + errString);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                            // SmsOtpActivity is started without finish(), so this screen stays
                            // underneath it and onResume runs again when the user comes back.
                            Intent intent = new Intent(DscStatusActivity.this, SmsOtpActivity.class);
                            intent.putExtra("orderId", subscriberDetails.get(0).getOrderId());
                            intent.putExtra("NAME", subscriberDetails.get(0).getName());
                            intent.putExtra("number", subscriberDetails.get(0).getMobile());
                            intent.putExtra("EMAIL", subscriberDetails.get(0).getEmail());
                            // The masked mobile passed here was built from the intent copy in
                            // onCreate, not from the fetched list.
                            intent.putExtra("HASH_MOB", hashMob);
                            intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.hide();
                            DialogUtil.showErrorDialog(
                                    DscStatusActivity.this,
                                    e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // Re-applies the completed-eSign state on every resume once eSignStatus is set, whether it
        // came from the intent or from onActivityResult. Unlike onCreate, the mobile row reads
        // VERIFIED and the masked number is not touched. The fetch result is painted whenever its
        // posted runnable runs, so showResult can still repaint these rows from the server data.
        super.onResume();
        if (eSignStatus != null) {
            esignVerify.setVisibility(View.GONE);
            eSign.setText("COMPLETED");
            eSign.setTextColor(getColor(R.color.green));
            numberVerify.setVisibility(View.GONE);
            mob.setText("VERIFIED");
            mob.setTextColor(getColor(R.color.green));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the eSign flow's reply (request 7, result 7 with its data) marks eSign completed.
        // Storing eSignStatus lets onResume keep showing the completed state.
        if (requestCode != 7 || resultCode != 7 || data == null) {
            return;
        }
        // This method marks eSign completed even when the reply has no ESIGN_STATUS extra. In that
        // case eSignStatus becomes null, so onResume will not re-apply the state on later resumes.
        eSignStatus = data.getStringExtra("ESIGN_STATUS");
        esignVerify.setVisibility(View.GONE);
        eSign.setText("COMPLETED");
        eSign.setTextColor(getColor(R.color.green));
        numberVerify.setVisibility(View.GONE);
        mob.setText("VERIFIED");
        mob.setTextColor(getColor(R.color.green));

    }
}
