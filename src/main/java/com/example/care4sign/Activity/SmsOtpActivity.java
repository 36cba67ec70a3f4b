/*
 * Lets the user enter a six-digit SMS code, check it with the backend and then mark the
 * subscriber's mobile as verified before moving on to DscStatusActivity. Each backend call is a
 * JSON POST to Global.getAppUrl() on its own worker thread. Verification runs VERIFY_OTP and then
 * UPDATE_SUBSCRIBER_STATUS, and resending runs INSERT_OTP_DETAILS and then GENERATE_SMS_OTP. Each
 * next step is started from the UI thread only after the previous one succeeds, and the progress
 * dialog stays up across both steps. A one-minute countdown in the shared resendOtpTimer field
 * gates the resend link. The SMS User Consent flow fills the PinView from an incoming message
 * through a receiver registered in onStart and unregistered in onStop.
 */
package com.example.care4sign.Activity;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.example.care4sign.Receiver.OtpReceiver;
import com.example.care4sign.Utilitites.DialogUtil;
import com.example.care4sign.Utilitites.Global;
import com.example.care4sign.Utilitites.OkHttpUtils;
import com.example.care4sign.Xsd.SubscriberDetails;
import com.example.care4sign.Xsd.SubscriberResponse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsOtpActivity extends AppCompatActivity {
    /**
     * Shows the confirmation sentence built in onCreate from hashMob.
     */
    TextView txtHashMob;
    LinearLayout verifyOtp;
    TextView tvRemaining, resendOtp;
    ImageView back;
    /**
     * Copied from the launching intent; a missing extra leaves the field null. email goes into
     * every request, orderId only into the status update, and name and number only into the resend
     * requests.
     */
    private String hashMob, email, number, orderId,name;
    /**
     * Built once in onCreate and shared by the verify chain: verifyNumberOtp shows it, and the
     * outcomes of both verifyNumberOtp and updateSubscriber close it.
     */
    SweetAlertDialog pDialogVerify;
    /**
     * Recreated on every resend tap and shared by sendMobileOtp and generateMobOtp, so both steps
     * close the same dialog.
     */
    SweetAlertDialog pDialogResend;
    /**
     * Non-null only while a countdown may still be running; every path that cancels it or lets it
     * finish sets it back to null, so the null checks elsewhere skip a timer that is already gone.
     */
    private CountDownTimer resendOtpTimer = null;
    private PinView otpPin;
    /**
     * Not read here; it is only passed back to DscStatusActivity when the screen is left.
     */
    private ArrayList<SubscriberDetails> subscriberDetails;
    /**
     * Request code for the consent prompt, matched again in onActivityResult.
     */
    private static final int REQUEST_USER_OTP = 200;

    /**
     * Replaced with a new instance on every onStart, so onStop always unregisters the most recent
     * registration.
     */
    OtpReceiver otpReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_otp);
        email = getIntent().getStringExtra("EMAIL");
        orderId = getIntent().getStringExtra("orderId");
        number = getIntent().getStringExtra("number");
        hashMob = getIntent().getStringExtra("HASH_MOB");
        name=getIntent().getStringExtra("NAME");
        getSupportActionBar().hide();
        // Unchecked raw cast of the serialized list; the list is only handed on, never read.
        subscriberDetails = (ArrayList) getIntent().getSerializableExtra("SUBSCRIBER_DETAILS");
        txtHashMob = findViewById(R.id.hash_mob);
        verifyOtp = findViewById(R.id.verifyOtp);
        tvRemaining = findViewById(R.id.tvTimeRemaining);
        resendOtp = findViewById(R.id.resenOtp);
        back = findViewById(R.id.backBtn);
        otpPin = findViewById(R.id.otpPin);
        // Asks Play services to watch for an incoming SMS with a one-time code, from any sender
        // because null is passed. A match arrives as an SMS_RETRIEVED broadcast to the receiver
        // registered in onStart.
        SmsRetriever.getClient(this).startSmsUserConsent(null);

        // hashMob is shown as given, after a fixed +91- prefix.
        txtHashMob.setText("We have successfully send the verification code to +91-" + hashMob);
        // The dialog cannot be cancelled, so the user cannot interact with the screen while a
        // verify request is in flight.
        pDialogVerify = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialogVerify.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialogVerify.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialogVerify.setTitleText("Verifying Otp...");
        pDialogVerify.setCancelable(false);
        // The countdown starts as soon as the screen is created; the resend link is only
        // re-enabled in the timer's onFinish.
        startResendOtpTimer();

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a fresh two-step resend chain with a newly built dialog.
                sendMobileOtp();
            }
        });
        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly six characters reach the network. For example, five typed digits
                // show an error dialog and no request is sent.
                if (otpPin.length() != 6) {
                    DialogUtil.showErrorDialog(SmsOtpActivity.this, "Otp length should be 6 digit");
                } else {
                    verifyNumberOtp();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the countdown before leaving so its ticks do not keep updating this
                // activity's views.
                if (resendOtpTimer != null) {
                    resendOtpTimer.cancel();
                    resendOtpTimer = null;
                }
                Intent intent = new Intent(SmsOtpActivity.this, DscStatusActivity.class);
                intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
                // Unlike the success path in updateSubscriber, these flags clear the whole task,
                // so DscStatusActivity becomes its new root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * First step of verification. It posts the typed code for the email on a worker thread and,
     * only on success, hands off to updateSubscriber while the progress dialog stays visible.
     */
    private void verifyNumberOtp() {
        // Shown on the UI thread before the worker starts, because dialogs cannot be touched from
        // the worker.
        pDialogVerify.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    // The server tells transactions apart by txnType; "Mobile" selects the mobile
                    // code rather than another kind.
                    request.setTxnType("VERIFY_OTP");
                    request.setType("Mobile");
                    request.setEmailId(email);
                    request.setOtpMobile(otpPin.getText().toString());
                    Gson gson = new Gson();
                    String jsonRequest = gson.toJson(request);
                    String resString;
                    try {
                        // Blocking network call, which is why this runs off the main thread; any
                        // transport failure returns early after reporting on the UI thread.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    // The server can answer with an "<Error>" body instead of JSON, so this is
                    // checked before parsing; Global.getErrorMessage pulls the text that is shown.
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errString);
                            }
                        });
                        return;
                    }

                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    // A response that parses can still report failure through its error flag; the
                    // shown message combines the code and the description.
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error code: " + errCode + " : " + errString);
                            }
                        });
                        return;
                    }
                    // The dialog is deliberately left open here, because updateSubscriber closes
                    // it on each of its own outcomes.
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                             updateSubscriber();
                        }
                    });
                } catch (Exception e) {
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Catch-all for any other exception in the block; it only hides the
                            // dialog and shows the exception's message.
                            pDialogVerify.hide();
                            DialogUtil.showErrorDialog(SmsOtpActivity.this, e.getMessage());
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Second step of verification, reached only after VERIFY_OTP succeeds. It records a successful
     * mobile check for the email and order, then leaves for DscStatusActivity.
     */
    private void updateSubscriber() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("UPDATE_SUBSCRIBER_STATUS");
                    request.setEmailId(email);
                    request.setOrderId(orderId);
                    // The status is always sent as "SUCCESS", because this method only runs after
                    // the code has been accepted.
                    request.setMobileVerificationStatus("SUCCESS");
                    String jsonRequest = new Gson().toJson(request);
                    String resString;
                    try {
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errorMessage);
                            }
                        });
                        return;
                    }

                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogVerify.dismiss();
                                // Unlike the other steps, this error path shows only the
                                // description, without the error code.
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the dialog closes and the countdown is cancelled before
                            // the activity finishes, so no tick runs against finished views.
                            pDialogVerify.dismiss();
                            if (resendOtpTimer != null) {
                                resendOtpTimer.cancel();
                                resendOtpTimer = null;
                            }
                            Intent intent = new Intent(SmsOtpActivity.this, DscStatusActivity.class);
                            intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
                            // No flags are set here, so DscStatusActivity is stacked on the
                            // current task, unlike the back button path.
                            startActivity(intent);
                            finish();
                            Toast.makeText(SmsOtpActivity.this, "Mobile verification Successful", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialogVerify.dismiss();
                            DialogUtil.showErrorDialog(SmsOtpActivity.this, "Internal error occurred. Please try again");
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * The empty override ignores the system back button, so the screen can only be left through
     * the back image or a successful verification.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Counts 60,000 ms in 1,000 ms steps, showing the seconds left and re-enabling resend at the
     * end.
     */
    private void startResendOtpTimer() {
        resendOtpTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 59,400 ms left shows "(59 sec)".
                tvRemaining.setText("("+(int)(millisUntilFinished/1000) + " sec)");
            }

            @Override
            public void onFinish() {
                // Hides the countdown text and enables the link; generateMobOtp undoes all of this
                // when a new code is sent.
                tvRemaining.setVisibility(View.GONE);
                // Nulled so that back, success and onDestroy skip cancelling a timer that has
                // already finished.
                resendOtpTimer = null;
                resendOtp.setEnabled(true);
                resendOtp.setTextColor(getResources().getColor(R.color.button_bg));
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or onFinish runs after the activity is destroyed.
        if (resendOtpTimer != null) {
            resendOtpTimer.cancel();
            resendOtpTimer = null;
        }
        super.onDestroy();
    }

    /**
     * First step of resending. It registers the name, email and number as INSERT_OTP_DETAILS, then
     * hands off to generateMobOtp on success, with the dialog still shown.
     */
    private void sendMobileOtp() {
        pDialogResend = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialogResend.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialogResend.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialogResend.setTitleText("Resend Otp...");
        pDialogResend.setCancelable(false);
        // Shown on the UI thread before the worker thread starts.
        pDialogResend.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    request.setTxnType("INSERT_OTP_DETAILS");
                    request.setName(name);
                    request.setEmailId(email);
                    request.setMobileNo(number);
                    Gson gson = new Gson();
                    String jsonRequest = gson.toJson(request);
                    String resString;
                    try {
                        // Same four failure checks as the verify chain (transport, "<Error>" body,
                        // unparsable JSON, error flag); each one closes pDialogResend and returns.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error code: " + errCode + " : " + errString);
                            }
                        });
                        return;
                    }
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Chained from the UI thread so that the second request starts only
                            // after the first one succeeds.
                            generateMobOtp();
                        }
                    });
                } catch (Exception e) {
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialogResend.dismiss();
                            DialogUtil.showErrorDialog(SmsOtpActivity.this, e.getMessage());
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Second step of resending. It asks the server to send a new code by SMS and, on success,
     * resets the countdown and SMS watching for that new message.
     */
    private void generateMobOtp() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                SubscriberDetails request = new SubscriberDetails();
                try {
                    // Carries email and number only; the name was already sent by the
                    // INSERT_OTP_DETAILS step.
                    request.setTxnType("GENERATE_SMS_OTP");
                    request.setEmailId(email);
                    request.setMobileNo(number);
                    Gson gson = new Gson();
                    String jsonRequest = gson.toJson(request);
                    String resString;
                    try {
                        // Any failure here closes pDialogResend, the dialog opened by
                        // sendMobileOtp.
                        resString = OkHttpUtils.postRequest(Global.getAppUrl(), "application/json", jsonRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                String errorMessage = "Error in sending/receiving data!";
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errorMessage);
                            }
                        });
                        return;
                    }
                    if (resString.startsWith("<Error>")) {
                        final String errString = Global.getErrorMessage(resString);
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, errString);
                            }
                        });
                        return;
                    }
                    SubscriberResponse res;
                    try {
                        res = new Gson().fromJson(resString, SubscriberResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (res.isError()) {
                        final String errString = res.getErrorDescription();
                        final String errCode = res.getErrorCode();
                        SmsOtpActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pDialogResend.dismiss();
                                DialogUtil.showErrorDialog(SmsOtpActivity.this, "Error code: " + errCode + " : " + errString);
                            }
                        });
                        return;
                    }
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialogResend.dismiss();
                            // Restarts the one-minute countdown. The previous timer is already
                            // null here, because resend is only enabled after onFinish.
                            startResendOtpTimer();
                            // Watching is started again so the newly sent SMS can also be caught
                            // through the consent prompt.
                            SmsRetriever.getClient(SmsOtpActivity.this).startSmsUserConsent(null);
                            tvRemaining.setVisibility(View.VISIBLE);
                            // Disables the link and greys it out until the new countdown's
                            // onFinish enables it again.
                            resendOtp.setEnabled(false);
                            resendOtp.setTextColor(getResources().getColor(R.color.grey));
                            Toast.makeText(SmsOtpActivity.this, "OTP sent to "+hashMob+"successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    SmsOtpActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialogResend.dismiss();
                            DialogUtil.showErrorDialog(SmsOtpActivity.this, e.getMessage());
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Builds a new OtpReceiver whose callback turns a caught SMS into the system consent prompt,
     * and registers it for SMS_RETRIEVED broadcasts.
     */
    private void registerBroadcastReceiver() {
        otpReceiver = new OtpReceiver();
        // The callback is stored in the receiver's public field, and the receiver calls it once it
        // has examined a broadcast.
        otpReceiver.receiver = new OtpReceiver.otpReceiver() {
            @Override
            public void onSucess(Intent extras) {
                // Launches the SMS user consent prompt
                startActivityForResult(extras, REQUEST_USER_OTP);
            }

            // A failure reported by the receiver changes nothing; the user can still type the code
            // by hand.
            @Override
            public void onFailure() {

            }
        };
        // Passing SmsRetriever.SEND_PERMISSION means only senders that hold that permission can
        // deliver this broadcast to the receiver.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(otpReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    /**
     * Registers on every start, paired with the unregister in onStop, so the receiver is active
     * only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Always matches the registration from the last onStart, because onStart replaces
        // otpReceiver every time.
        unregisterReceiver(otpReceiver);
    }

    /**
     * Receives the outcome of the consent prompt. Only an accepted prompt with data returns the
     * message text; a denied or dismissed prompt leaves the PinView unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USER_OTP) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                // EXTRA_SMS_MESSAGE holds the full SMS text, not just the code, so the code still
                // has to be extracted from it.
                String otp = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                extractOtp(otp);
            }
        }
    }

    /**
     * The first alternative in the group is empty and always matches, so the pattern simply finds
     * the first run of six digits anywhere. For example, "Your code is 482913, valid 10 min" gives
     * 482913, and "12345678" gives 123456. When nothing matches, the PinView is left as it was.
     */
    private void extractOtp(String otp) {
        Pattern otpPatern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPatern.matcher(otp);
        if (matcher.find()) {
            otpPin.setText(matcher.group(0));
        }
    }
}
