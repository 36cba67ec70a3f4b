package com.example.care4sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.care4sign.Activity.CaptureActivity;
import com.example.care4sign.Activity.DscStatusActivity;
import com.example.care4sign.Activity.EmailActivity;
import com.example.care4sign.Activity.MainActivity;
import com.example.care4sign.Activity.SmsOtpActivity;
import com.example.care4sign.Activity.WebViewActivity;
import com.example.care4sign.Receiver.OtpReceiver;
import com.example.care4sign.Utilitites.HttpConnector;
import com.example.care4sign.Xsd.SubscriberDetails;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** One test for each subscriber flow, driven from the screens against the stand-in server. */
public class SubscriberFlowsTest extends AppTestBase {

    /**
     * The greedy leading .* leaves the last six digits of a run to the group. "Your Care4Sign
     * verification code is 042917" gives "042917", and "123456789" gives "456789". A message with
     * no six-digit run comes back unchanged.
     */
    private static String code(String message) {
        return message.replaceAll(".*(\\d{6}).*", "$1");
    }

    @Test
    public void signInKeepsThePairAndOpensTheStatusScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.orderId, ASHA_ORDER);
        type(main, R.id.email, ASHA_EMAIL);
        click(main, R.id.submit);
        Intent intent = started(main, DscStatusActivity.class);
        // The cast is unchecked. The first element of the list is the record of the pair that was
        // typed.
        ArrayList<SubscriberDetails> details = (ArrayList<SubscriberDetails>) intent.getSerializableExtra("SUBSCRIBER_DETAILS");
        assertEquals("Asha Rao", details.get(0).getName());
        // The preferences file is named "username". Its key "id" holds the email and "pas" holds
        // the order ID, not the other way round.
        SharedPreferences sp = main.getSharedPreferences("username", Context.MODE_PRIVATE);
        assertEquals(ASHA_EMAIL, sp.getString("id", null));
        assertEquals(ASHA_ORDER, sp.getString("pas", null));
    }

    @Test
    public void statusScreenShowsTheRecordAndThePendingActions() {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        assertEquals("Asha Rao", text(dsc, R.id.nameStatus));
        assertEquals("Signature", text(dsc, R.id.cerType));
        assertEquals("Class 3", text(dsc, R.id.cerclass));
        assertEquals("2 Years", text(dsc, R.id.validity));
        assertEquals("Aadhaar eKYC", text(dsc, R.id.ekycStatus));
        assertEquals("PENDING", text(dsc, R.id.docStatus));
        assertEquals("PENDING", text(dsc, R.id.videoStatus));
        assertEquals("NOT VERIFIED", text(dsc, R.id.mobStatus));
        assertEquals("NOT VERIFIED", text(dsc, R.id.emailStatus));
        assertEquals("PENDING", text(dsc, R.id.esign));
        assertEquals("NIL", text(dsc, R.id.rejectReason));
        assertEquals("Your Record is Pending at Subscriber, Mobile/Email/Video Verification Pending",
                text(dsc, R.id.dscStatus));
        // All four action buttons show while their checks are pending. The later tests check that
        // each button hides once its check is done.
        assertTrue(visible(dsc, R.id.numberVerify) && visible(dsc, R.id.emailVerify)
                && visible(dsc, R.id.docVerify) && visible(dsc, R.id.esignVerify));
    }

    /**
     * The tests read the SMS code from the outbox as soon as this returns, so the code must
     * already be sent by the time the screen has been launched.
     */
    private SmsOtpActivity openSmsOtp() {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.numberVerify);
        return launch(SmsOtpActivity.class, started(dsc, SmsOtpActivity.class));
    }

    @Test
    public void mobileVerificationWithTheSmsCode() {
        SmsOtpActivity sms = openSmsOtp();
        assertTrue(text(sms, R.id.hash_mob).endsWith("+91-9876****10"));
        type(sms, R.id.otpPin, code(server.outbox.get(ASHA_MOBILE)));
        click(sms, R.id.verifyOtp);
        DscStatusActivity dsc = status(started(sms, DscStatusActivity.class));
        // The server stores "SUCCESS", and the status screen shows that as "VERIFIED".
        assertEquals("SUCCESS", server.record(ASHA_ORDER).getMobileVerificationStatus());
        assertEquals("VERIFIED", text(dsc, R.id.mobStatus));
        assertEquals("9876****10", text(dsc, R.id.hashMob));
        assertFalse(visible(dsc, R.id.numberVerify));
    }

    @Test
    public void smsConsentResultFillsThePin() {
        SmsOtpActivity sms = openSmsOtp();
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        // A sender without the SMS Retriever's send permission is not heard.
        sms.sendBroadcast(retrieved);
        // Idling delivers the first broadcast before the check below, so a null here means the
        // receiver really ignored it, not that it has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(sms).peekNextStartedActivityForResult());
        // Robolectric compares the permissions granted to the sending app with the permission that
        // the receiver was registered with. Granting SmsRetriever.SEND_PERMISSION therefore makes
        // the second broadcast count.
        shadowOf(sms.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        sms.sendBroadcast(retrieved);
        // The consent intent carried in EXTRA_CONSENT_INTENT is what the screen starts for a
        // result.
        ShadowActivity.IntentForResult asked = next(sms);
        assertEquals(consent.getAction(), asked.intent.getAction());
        String message = server.outbox.get(ASHA_MOBILE);
        // RESULT_OK with the full SMS text stands for the user allowing the app to read the
        // message. The screen must then pull the six digits out of that text into otpPin.
        shadowOf(sms).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        assertEquals(code(message), text(sms, R.id.otpPin));
    }

    @Test
    public void smsRetrieverTimeoutReachesOnFailure() {
        // A one-element array lets the anonymous listener set a flag that the test can read
        // afterwards.
        boolean[] failed = {false};
        OtpReceiver receiver = new OtpReceiver();
        receiver.receiver = new OtpReceiver.otpReceiver() {
            @Override
            public void onSucess(Intent intent) {
                throw new AssertionError("no consent on a timeout");
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        };
        // A null Context works here, which shows that the TIMEOUT path reaches onFailure without
        // touching the context. It must not reach onSucess.
        receiver.onReceive(null, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        assertTrue(failed[0]);
    }

    @Test
    public void emailVerificationWithTheMailedCode() {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.emailVerify);
        EmailActivity mail = launch(EmailActivity.class, started(dsc, EmailActivity.class));
        assertTrue(dsc.isFinishing());
        type(mail, R.id.otpPin, code(server.outbox.get(ASHA_EMAIL)));
        click(mail, R.id.verifyOtp);
        DscStatusActivity after = status(started(mail, DscStatusActivity.class));
        assertEquals("SUCCESS", server.record(ASHA_ORDER).getEmailVerificationStatus());
        assertEquals("VERIFIED", text(after, R.id.emailStatus));
        // The expected text uses the screen's own static mask, so this test does not hard-code the
        // masking rule.
        assertEquals(DscStatusActivity.maskEmailAddress(ASHA_EMAIL), text(after, R.id.hashEmail));
    }

    @Test
    public void eSignCompletesAtTheTraceUrl() throws Exception {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.esignVerify);
        ShadowActivity.IntentForResult forResult = next(dsc);
        assertEquals(7, forResult.requestCode);
        WebViewActivity web = launch(WebViewActivity.class, forResult.intent);
        WebView view = web.findViewById(R.id.webview);
        String eSignUrl = forResult.intent.getStringExtra("ESIGN_URL");
        assertEquals(eSignUrl, shadowOf(view).getLastLoadedUrl());

        // The page's sign link leads to the trace URL, which the WebView is asked about and loads.
        String page = HttpConnector.getInstance().postData(eSignUrl, null);
        String traceUrl = forResult.intent.getStringExtra("TRACE_URL");
        assertTrue(page.contains(traceUrl));
        // A shorter address is not the trace URL; the trace URL with a query is.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(traceUrl.substring(0, traceUrl.lastIndexOf('/') + 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        // Returning false lets the WebView load the trace URL with a query itself, rather than the
        // app handling it.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(traceUrl + "?status=done")));
        // Robolectric's WebView does not fetch pages, so the test requests the trace address
        // itself, which marks the record signed on the server. Only after that is the looper idled
        // and the finished screen checked.
        HttpConnector.getInstance().postData(traceUrl, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        assertEquals(7, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra("ESIGN_STATUS"));
        assertEquals("SUCCESS", server.record(ASHA_ORDER).getEsignStatus());

        // A flow that ends cancelled, with or without data, leaves eSign pending.
        shadowOf(dsc).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        shadowOf(dsc).receiveResult(forResult.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("PENDING", text(dsc, R.id.esign));
        shadowOf(dsc).receiveResult(forResult.intent, 7, result);
        assertEquals("COMPLETED", text(dsc, R.id.esign));
        assertEquals("VERIFIED", text(dsc, R.id.mobStatus));
        assertFalse(visible(dsc, R.id.esignVerify));
    }

    /**
     * This is the minimal request that shouldOverrideUrlLoading reads: a GET in the main frame
     * with a user gesture and no headers. Only the URL differs between calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * The flag passed in must come back as the camera's request code. The 8x8 bitmap under "data"
     * is the thumbnail extra that a camera app returns when no output file is given.
     */
    static void capture(CaptureActivity capture, int button, int flag) {
        click(capture, button);
        ShadowActivity.IntentForResult camera = next(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(flag, camera.requestCode);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void documentUploadSendsEachPendingDocument() {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.docVerify);
        Intent intent = started(dsc, CaptureActivity.class);
        // The four extras are the request codes that CaptureActivity gives each camera button, so
        // 1 to 4 are checked here and passed to capture() below.
        assertEquals(1, intent.getIntExtra("GOVT_ID", -1));
        assertEquals(2, intent.getIntExtra("ORG_ID", -1));
        assertEquals(3, intent.getIntExtra("PHOTO", -1));
        assertEquals(4, intent.getIntExtra("ADRS_ID", -1));
        CaptureActivity capture = launch(CaptureActivity.class, intent);
        capture(capture, R.id.btn_gov, 1);
        capture(capture, R.id.btn_busi, 2);
        capture(capture, R.id.btn_photo, 3);
        capture(capture, R.id.btn_adrs, 4);
        assertNotNull(((ImageView) capture.findViewById(R.id.photo_img)).getDrawable());
        click(capture, R.id.submit);
        DscStatusActivity after = status(started(capture, DscStatusActivity.class));
        // One entry exists for each of photo, idProof, addressProof and authDoc. The server sets
        // documentStatus to SUCCESS only when all four are stored.
        assertEquals(4, server.documents.get(ASHA_ORDER).size());
        assertEquals("SUCCESS", text(after, R.id.docStatus));
        assertEquals(after.getColor(R.color.green), ((TextView) after.findViewById(R.id.docStatus)).getCurrentTextColor());
        assertFalse(visible(after, R.id.docVerify));
    }

    @Test
    public void homeBackAndTheBackKeyReturnToTheStart() {
        // Each of the three ways (the home button, the on-screen back button and the system back
        // key) starts from a fresh sign-in, because the previous status screen has finished.
        for (int way = 0; way < 3; way++) {
            DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
            if (way == 0) {
                click(dsc, R.id.home);
            } else if (way == 1) {
                tapBack(dsc, R.id.back);
            } else {
                dsc.onBackPressed();
            }
            started(dsc, MainActivity.class);
            assertTrue(dsc.isFinishing());
        }
    }

    @Test
    public void httpConnectorGetsPostsAndSendsCookiesBack() throws Exception {
        EchoServer echo = new EchoServer();
        try {
            HttpConnector http = HttpConnector.getInstance();
            // The double space is the empty body of the GET. No cookie has been stored before the
            // first call.
            assertEquals("GET  cookie=null", http.postData(echo.url, null));
            // A non-null body makes postData send a POST. The echoed cookie shows that
            // HttpConnector stored the session cookie from the first reply and sent it back.
            assertEquals("POST a=1 cookie=session=abc", http.postData(echo.url, "a=1"));
        } finally {
            echo.stop();
        }
    }

    @Test
    public void otpScreensResendAfterTheTimerAndGoBack() {
        SmsOtpActivity sms = openSmsOtp();
        resendAndGoBack(sms, R.id.resenOtp, R.id.backBtn, ASHA_MOBILE);
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.emailVerify);
        resendAndGoBack(launch(EmailActivity.class, started(dsc, EmailActivity.class)), R.id.resendOtp, R.id.back, ASHA_EMAIL);
    }

    private void resendAndGoBack(Activity screen, int resend, int back, String to) {
        assertFalse(screen.findViewById(resend).isEnabled());
        // Sixty-one seconds of the looper's fake clock let the countdown run out without the test
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.findViewById(resend).isEnabled());
        assertFalse(visible(screen, R.id.tvTimeRemaining));
        server.outbox.clear();
        click(screen, resend);
        // The resend is given time here, because the countdown text only shows again after the
        // resend has been handled.
        waitFor(() -> visible(screen, R.id.tvTimeRemaining));
        assertFalse(screen.findViewById(resend).isEnabled());
        assertNotNull(server.outbox.get(to));
        tapBack(screen, back);
        started(screen, DscStatusActivity.class);
        assertTrue(screen.isFinishing());
    }
}
