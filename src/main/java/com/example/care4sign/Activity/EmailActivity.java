/*
 * Runs the email one-time-code step: it reads the subscriber's name, mobile number, email, order
 * id and a display form of the email from the launching intent, runs a 60-second countdown that
 * gates the resend link, and posts JSON requests to Global.getAppUrl(). Verifying posts VERIFY_OTP
 * and, on success, UPDATE_SUBSCRIBER_STATUS, then opens DscStatusActivity. Resending posts
 * INSERT_OTP_DETAILS and then GENERATE_EMAIL_OTP and restarts the countdown. Each request runs on
 * a new background thread and reports back through runOnUiThread. Each two-step chain keeps one
 * progress dialog open until its second request finishes or any step fails.
 */
package com.example.care4sign.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaos.view.PinView;
import com.example.care4sign.R;
import com.example.care4sign.Utilitites.DialogUtil;
import com.example.care4sign.Utilitites.Global;
import com.example.care4sign.Utilitites.OkHttpUtils;
import com.example.care4sign.Xsd.SubscriberDetails;
import com.example.care4sign.Xsd.SubscriberResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;

public class EmailActivity extends AppCompatActivity {
    private ArrayList<SubscriberDetails> subscriberDetails;
    /**
     * Filled from the intent in onCreate and copied into request bodies: name and number go only
     * into INSERT_OTP_DETAILS, orderId only into the status update, and email into all four
     * requests.
     */
    private String name,number,email,orderId;
    /**
     * Used only in text shown to the user (the header and the resend toast) and never sent to the
     * server.
     */
    String hashEMail;
    PinView otpPin;
    TextView resendOtp;
    TextView txtHashEmail;
    TextView tvRemaining;
    /**
     * Holds the running countdown or null. Every place that stops it also sets it to null, so the
     * null checks in the back handler, the update success path and onDestroy skip a timer that has
     * already finished or been cancelled.
     */
    private CountDownTimer resendOtpTimer = null;
    private ImageView back;
    LinearLayout verifyOtp;
    /**
     * pDialogVerify is built once in onCreate and shared by verifyEmailOtp and updateSubscriber.
     * pDialogResend is rebuilt on every resend click and shared by sendEmailOtp and generateOtp,
     * so each chain's second step dismisses the dialog its first step showed.
     */
    SweetAlertDialog pDialogResend,pDialogVerify;
    TextInputEditText emaialVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_email);
        verifyOtp=findViewById(R.id.verifyOtp);
        otpPin = findViewById(R.id.otpPin);
        tvRemaining=findViewById(R.id.tvTimeRemaining);
        back=findViewById(R.id.back);
        resendOtp=findViewById(R.id.resendOtp);
        txtHashEmail=findViewById(R.id.hash_email);
        // Must come after the view lookups above, because the timer's tick and finish callbacks
        // write to tvRemaining and resendOtp.
        startResendOtpTimer();

        name = getIntent().getStringExtra("NAME");
        number = getIntent().getStringExtra("NUMBER");
        email =getIntent().getStringExtra("EMAIL");
        orderId=getIntent().getStringExtra("orderId");
        hashEMail=getIntent().getStringExtra("HASH_EMAIL");
        // The list from the intent may be null if the extra is absent, and it is passed on
        // unchanged to DscStatusActivity.
        subscriberDetails = (ArrayList<SubscriberDetails>) getIntent().getSerializableExtra("SUBSCRIBER_DETAILS");
        txtHashEmail.setText("We have successfully send the verification code to "+hashEMail);

        // Made non-cancelable so the user cannot tap it away while a request is still in flight;
        // only the code paths below dismiss it.
        pDialogVerify = new SweetAlertDialog(EmailActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialogVerify.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(),
                R.color.grey,
                null));
        pDialogVerify.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(),
                R.color.white,
                null));
        pDialogVerify.setTitleText("Verifying Otp...");
        pDialogVerify.setCancelable(false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving so its callbacks do not keep updating views
                // of a finishing activity.
                if (resendOtpTimer != null) {
                    resendOtpTimer.cancel();
                    resendOtpTimer = null;
                }
                Intent intent = new Intent(EmailActivity.this, DscStatusActivity.class);
                intent.putExtra("SUBSCRIBER_DETAILS",subscriberDetails);
                // NEW_TASK together with CLEAR_TASK starts DscStatusActivity as the root of a
                // fresh task and removes this screen and every activity beneath it; the success
                // path in updateSubscriber does not set these flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailOtp();
            }
        });

        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the character count is checked here; whether the code is correct is decided
                // by the server in verifyEmailOtp.
                if (otpPin.length() != 6) {
                    DialogUtil.showErrorDialog(EmailActivity.this, "Otp length should be 6 digit");
                    return;
                }else {
                    verifyEmailOtp();
                }
            }
        });

    }

    /**
     * Sends the typed code with the email for server-side checking. The same four outcomes are
     * handled in order: a send/receive exception, a reply starting with "<Error>", a reply Gson
     * cannot parse, and a parsed reply whose isError() is true. Each one dismisses the dialog and
     * shows a message. Only a clean reply moves on to updateSubscriber.
     */
    private void verifyEmailOtp() {
        // Shown here but not dismissed on success; updateSubscriber dismisses it once the second
        // request completes.
        pDialogVerify.show();
        new Thread(new Runnable() {
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("VERIFY_OTP");
                    request.setEmailId(email);
                    request.setType("Email");
                    request.setOtpEmail(otpPin.getText().toString());
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        // The call returns the reply body synchronously, so it runs on this worker
                        // thread, because Android rejects network I/O on the main thread.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Dialogs may only be touched on the main thread, so every UI reaction
                        // from the worker thread is posted through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(EmailActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    // Tested before JSON parsing so a plain error reply goes to
                    // Global.getErrorMessage instead of failing in Gson.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    // A well-formed reply can still report failure. This method shows only the
                    // description, while the other three requests prefix it with the error code.
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, errString);
                            }
                        });
                        return;
                    }
                    // The dialog stays open on purpose: the status update below runs under the
                    // same "Verifying Otp..." dialog.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            updateSubscriber();
                        }
                    });
                }catch (Exception e){
                    // Catches any other exception thrown inside the worker, for example while
                    // building the request or reading the parsed reply, and shows its message.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogVerify.dismiss();
                            DialogUtil.showErrorDialog(EmailActivity.this, e.getMessage());
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Reports the email as verified for this order. It is only started from verifyEmailOtp's
     * success path, so the status is fixed to "SUCCESS". It follows the same error sequence as
     * verifyEmailOtp and is the step that finally dismisses pDialogVerify.
     */
    private void updateSubscriber() {
        new Thread(new Runnable() {
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("UPDATE_SUBSCRIBER_STATUS");
                    request.setOrderId(orderId);
                    request.setEmailId(email);
                    request.setEmailVerificationStatus("SUCCESS");
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(EmailActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogVerify.dismiss();
                                // The message joins the code and the description, e.g. code "E1"
                                // with description "Bad order" gives "Error code: E1 : Bad order".
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error code: " + errCode+" : "+errString);
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogVerify.dismiss();
                            pDialogVerify.dismiss();
                            // Stops the countdown before leaving, the same way as the back
                            // handler.
                            if (resendOtpTimer != null) {
                                resendOtpTimer.cancel();
                                resendOtpTimer = null;
                            }
                            // Started without task flags, so DscStatusActivity is pushed onto the
                            // existing back stack and finish() then removes only this screen.
                            Intent intent = new Intent(EmailActivity.this, DscStatusActivity.class);
                            intent.putExtra("SUBSCRIBER_DETAILS",subscriberDetails);
                            startActivity(intent);
                            finish();
                            Toast.makeText(EmailActivity.this, "Email verification Successful", Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (Exception e){
                    // Unlike the other methods, this catch shows a fixed message rather than the
                    // exception's message.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogVerify.hide();
                            DialogUtil.showErrorDialog(EmailActivity.this, "Internal error occurred. Please try again");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Swallows the system back press, so the screen can only be left through the back image or
     * after a successful verification.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-running countdown so no tick or finish callback fires after the activity
        // is gone.
        if (resendOtpTimer != null) {
            resendOtpTimer.cancel();
            resendOtpTimer = null;
        }
        super.onDestroy();
    }

    private void startResendOtpTimer(){
        // Counts down 60,000 ms in 1,000 ms steps and assigns the new timer to resendOtpTimer,
        // replacing any earlier reference.
        resendOtpTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45,300 ms remaining shows "(45 sec)".
                tvRemaining.setText("("+(int) (millisUntilFinished / 1000)+" sec"+")");
            }

            @Override
            public void onFinish() {
                // Hides the countdown and re-enables the resend link; generateOtp makes the text
                // visible again and disables the link when a new code is sent.
                tvRemaining.setVisibility(View.GONE);
                resendOtpTimer = null;
                resendOtp.setEnabled(true);
                resendOtp.setTextColor(getResources().getColor(R.color.button_bg));
            }
        }.start();
    }

    /**
     * Starts a resend in two chained requests. INSERT_OTP_DETAILS carries name, mobile number and
     * email, and only its success calls generateOtp. Every failure dismisses the dialog and shows
     * a message, matching the steps in verifyEmailOtp.
     */
    private void sendEmailOtp() {
        // Each click builds a new dialog and overwrites the field, so the dismiss calls in this
        // method and in generateOtp act on the dialog from the latest click.
        pDialogResend = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialogResend.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(),
                R.color.grey,
                null));
        pDialogResend.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(),
                R.color.white,
                null));
        pDialogResend.setTitleText("Resend Otp...");
        pDialogResend.setCancelable(false);
        pDialogResend.show();
        new Thread(new Runnable() {
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("INSERT_OTP_DETAILS");
                    request.setName(name);
                    request.setMobileNo(number);
                    request.setEmailId(email);
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(EmailActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error code: " + errCode+" : "+errString);
                            }
                        });
                        return;
                    }
                    // The resend dialog is left open here; generateOtp dismisses it after the
                    // second request.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            generateOtp();
                        }
                    });
                }catch (Exception e){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogResend.dismiss();
                            DialogUtil.showErrorDialog(EmailActivity.this, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Asks the server to issue a new email code and, on success, resets the resend controls. Its
     * failures dismiss pDialogResend, so the resend chain never leaves the dialog showing.
     */
    private void generateOtp() {
        new Thread(new Runnable() {
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("GENERATE_EMAIL_OTP");
                    // Sets the address with setEmail, whereas the other three requests use
                    // setEmailId.
                    request.setEmail(email);
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(EmailActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(EmailActivity.this, "Error code: " + errCode+" : "+errString);
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogResend.dismiss();
                            // Restarts the 60-second countdown and shows its text again; the link
                            // stays disabled and grey until the timer's onFinish enables it.
                            startResendOtpTimer();
                            tvRemaining.setVisibility(View.VISIBLE);
                            resendOtp.setEnabled(false);
                            resendOtp.setTextColor(getResources().getColor(R.color.grey));
                            // Names the display form of the address, the same value shown in the
                            // header, not the raw email.
                            Toast.makeText(EmailActivity.this,"OTP sent to  "+hashEMail+" successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                }catch (Exception e){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialogResend.dismiss();
                            DialogUtil.showErrorDialog(EmailActivity.this, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
