/*
 * Drives the real screens through AppTestBase's helpers to check how failures and edge cases
 * surface to the user. Some tests point care4sign.url at an EchoServer to force a chosen reply or
 * no reply at all. Global.getAppUrl reads that property on each call, so the switch applies from
 * the next click. Results are read from the error dialog's text, from whether an activity was
 * started, and from the state the test server recorded.
 */
package com.example.care4sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.example.care4sign.Activity.CaptureActivity;
import com.example.care4sign.Activity.DscStatusActivity;
import com.example.care4sign.Activity.EmailActivity;
import com.example.care4sign.Activity.MainActivity;
import com.example.care4sign.Activity.SmsOtpActivity;
import com.example.care4sign.Activity.WebViewActivity;
import com.example.care4sign.Utilitites.ECSException;
import com.example.care4sign.Utilitites.HTTPErrorDescriptions;
import com.example.care4sign.Utilitites.HttpConnector;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The rules, branches and error paths that the subscriber flows rest on. */
public class ErrorPathsTest extends AppTestBase {

    /**
     * The order ID exists but the email does not match it, so the server replies with its error
     * flag. postToServer turns that reply into "Error code: code : description".
     */
    @Test
    public void unknownSignInPairShowsTheServerError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.orderId, ASHA_ORDER);
        type(main, R.id.email, "someone.else@example.com");
        click(main, R.id.submit);
        assertEquals("Error code: SUB001 : No subscriber found for this order ID and email", errorDialog());
        // No started activity and no saved "id" key show that signIn returned before its success
        // Runnable.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.getSharedPreferences("username", Context.MODE_PRIVATE).contains("id"));
    }

    @Test
    public void statusMessagesMaskingAndRejectReason() {
        // This record has finished every step, so it shows active status texts and masked contact
        // details, and all four action buttons are hidden.
        DscStatusActivity ravi = signIn("ORD1002", "ravi.kumar@example.com");
        assertEquals("Your Certificate is Active", text(ravi, R.id.dscStatus));
        assertEquals("VERIFIED", text(ravi, R.id.mobStatus));
        assertEquals("9812****78", text(ravi, R.id.hashMob));
        assertEquals("ra*****mar@example.com", text(ravi, R.id.hashEmail));
        assertEquals("COMPLETED", text(ravi, R.id.esign));
        assertEquals("APPROVED", text(ravi, R.id.videoStatus));
        assertFalse(visible(ravi, R.id.numberVerify) || visible(ravi, R.id.emailVerify)
                || visible(ravi, R.id.docVerify) || visible(ravi, R.id.esignVerify));

        // This record is rejected: the reason is shown, and the email and document buttons appear
        // while the mobile button stays hidden.
        DscStatusActivity meena = signIn("ORD1003", "meena.iyer@example.com");
        assertEquals("Photo is not clear", text(meena, R.id.rejectReason));
        assertEquals("Record is Rejected by Level 1 CA Verification Officer", text(meena, R.id.dscStatus));
        assertTrue(visible(meena, R.id.emailVerify) && visible(meena, R.id.docVerify));
        assertFalse(visible(meena, R.id.numberVerify));

        // An eight-character local part comes back with its middle four characters starred. A
        // two-character local part and a string without "@" come back unchanged.
        assertEquals("as****ao@example.com", DscStatusActivity.maskEmailAddress("asha.rao@example.com"));
        assertEquals("ab@example.com", DscStatusActivity.maskEmailAddress("ab@example.com"));
        assertEquals("no-at-sign", DscStatusActivity.maskEmailAddress("no-at-sign"));
    }

    @Test
    public void errorRepliesUnreadableRepliesAndNoServer() throws Exception {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        // A fixed "<Error>...</Error>" reply takes postToServer's first error branch, so only the
        // text between the tags is shown.
        EchoServer echo = new EchoServer("<Error>Service unavailable</Error>");
        System.setProperty("care4sign.url", echo.url);
        click(dsc, R.id.esignVerify);
        assertEquals("Service unavailable", errorDialog());
        echo.stop();

        // A body Gson cannot parse gives the parsing message rather than the server's text.
        echo = new EchoServer("not json");
        System.setProperty("care4sign.url", echo.url);
        click(dsc, R.id.numberVerify);
        assertEquals("Error parsing response", errorDialog());
        echo.stop();

        // The echo server is stopped but the property still points at it, so the connection fails
        // and the generic sending/receiving message appears.
        click(dsc, R.id.emailVerify);
        assertEquals("Error in sending/receiving data!", errorDialog());
        assertNull(shadowOf(dsc).getNextStartedActivity());
    }

    /** A code that isn't 6 long sends nothing: the dialog shown at once is the error, not progress. */
    private static void shortAndWrongCode(Activity screen, String code, String wrongCodeError) {
        // Dropping the first digit leaves five digits, which the screen rejects before any
        // request. That is why the latest dialog can be read at once without waiting.
        type(screen, R.id.otpPin, code.substring(1));
        click(screen, R.id.verifyOtp);
        SweetAlertDialog shown = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, shown.getAlertType());
        assertEquals("Otp length should be 6 digit", shown.getContentText());

        // Replacing the first digit keeps the code six digits long but makes it wrong, since '9'
        // becomes '0' and any other digit becomes '9'. The server then rejects it.
        type(screen, R.id.otpPin, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(screen, R.id.verifyOtp);
        assertEquals(wrongCodeError, errorDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void otpCodesThatAreShortOrWrong() {
        DscStatusActivity dsc = signIn(ASHA_ORDER, ASHA_EMAIL);
        click(dsc, R.id.numberVerify);
        SmsOtpActivity sms = launch(SmsOtpActivity.class, started(dsc, SmsOtpActivity.class));
        // The regex keeps the six-digit run from the message the server queued for this mobile
        // number. The SMS screen shows the coded "Error code: ... : ..." form, while the email
        // screen below expects the bare "Invalid OTP" text.
        shortAndWrongCode(sms, server.outbox.get(ASHA_MOBILE).replaceAll(".*(\\d{6}).*", "$1"),
                "Error code: OTP003 : Invalid OTP");

        click(dsc, R.id.emailVerify);
        EmailActivity mail = launch(EmailActivity.class, started(dsc, EmailActivity.class));
        shortAndWrongCode(mail, server.outbox.get(ASHA_EMAIL).replaceAll(".*(\\d{6}).*", "$1"), "Invalid OTP");
        // Both statuses staying PENDING shows that neither wrong code changed the record.
        assertEquals("PENDING", server.record(ASHA_ORDER).getMobileVerificationStatus());
        assertEquals("PENDING", server.record(ASHA_ORDER).getEmailVerificationStatus());
    }

    @Test
    public void captureShowsOnlyPendingDocumentsAndNeedsEachOne() {
        DscStatusActivity meena = signIn("ORD1003", "meena.iyer@example.com");
        // Only the photo is pending for this record, so only its row is visible.
        click(meena, R.id.docVerify);
        CaptureActivity capture = launch(CaptureActivity.class, started(meena, CaptureActivity.class));
        assertTrue(visible(capture, R.id.photo_lay));
        assertFalse(visible(capture, R.id.govtIdLayout) || visible(capture, R.id.busiLayout)
                || visible(capture, R.id.adressLayout));
        // Submitting with no picture is refused on the device: the error dialog appears, no screen
        // opens and the server stores no documents for the order.
        click(capture, R.id.submit);
        assertEquals("Please capture all the documents", errorDialog());
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertNull(server.documents.get("ORD1003"));
    }

    /**
     * The request is handed straight to the page's WebChromeClient. answer[0] records a grant and
     * answer[1] a deny.
     */
    private static boolean granted(WebView view, String origin) {
        boolean[] answer = new boolean[2];
        shadowOf(view).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            public String[] getResources() {
                return new String[] {RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                answer[0] = true;
            }

            public void deny() {
                answer[1] = true;
            }
        });
        // Exactly one of grant or deny must be called, never both and never neither.
        assertTrue(answer[0] != answer[1]);
        return answer[0];
    }

    @Test
    public void pagePermissionsOnlyForTheESignOrigin() {
        // Only the eSign page's own scheme, host and port are granted. https on 443 matches the
        // default port of the URL, while another host, plain http or port 8443 are denied.
        WebViewActivity web = launch(WebViewActivity.class, new Intent()
                .putExtra("ESIGN_URL", "https://esign.example.com/sign?txn=1")
                .putExtra("TRACE_URL", "https://esign.example.com/trace"));
        WebView view = web.findViewById(R.id.webview);
        assertTrue(granted(view, "https://esign.example.com:443"));
        assertFalse(granted(view, "https://other.example.com"));
        assertFalse(granted(view, "http://esign.example.com"));
        assertFalse(granted(view, "https://esign.example.com:8443"));
    }

    @Test
    public void httpConnectorFailuresCarryTheirCodes() throws Exception {
        // Starting and then stopping a server gives a local URL with nothing listening, which
        // produces the connection failure code HT001.
        EchoServer closed = new EchoServer();
        closed.stop();
        try {
            HttpConnector.getInstance().postData(closed.url, "a=1");
            fail();
        } catch (ECSException e) {
            assertEquals("HT001", e.getErrorCode());
            assertEquals("Error connecting to server", e.getErrorMessage());
        }
        try {
            // A URL with the ftp scheme is rejected with HT008, and its message starts with "Error
            // - ".
            HttpConnector.getInstance().postData("ftp://localhost/file", null);
            fail();
        } catch (ECSException e) {
            assertEquals("HT008", e.getErrorCode());
            assertTrue(e.getMessage().startsWith("Error - "));
        }
        // HT009 has its own text, while HT008 and an unknown code both fall back to "Invalid Error
        // Code!".
        assertEquals("Blank response from server", HTTPErrorDescriptions.getDescription("HT009"));
        assertEquals("Invalid Error Code!", HTTPErrorDescriptions.getDescription("HT008"));
        assertEquals("Invalid Error Code!", HTTPErrorDescriptions.getDescription("XX999"));
    }
}
