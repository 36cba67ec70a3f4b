/*
 * Handles SMS Retriever broadcasts and forwards their outcome to the otpReceiver callback stored
 * in the public receiver field. A SUCCESS status passes on the consent intent taken from the
 * extras, and a TIMEOUT status calls onFailure. Other actions and status codes are ignored.
 * receiver must be set before a matching broadcast arrives.
 */
package com.example.care4sign.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class OtpReceiver extends BroadcastReceiver {
    /**
     * Static, so a value set through setEditText on any instance is seen by every instance.
     */
    private static EditText editText;
    public otpReceiver receiver;

    public void setEditText(EditText editText) {
        OtpReceiver.editText = editText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extra = intent.getExtras();
            Status smsRetriveStatus = (Status) extra.get(SmsRetriever.EXTRA_STATUS);
            switch (smsRetriveStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Under SUCCESS the extras carry a consent intent rather than the message
                    // text; the callback gets that intent unchanged.
                    Intent intent1 = extra.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    receiver.onSucess(intent1);
                    break;

                case CommonStatusCodes.TIMEOUT:
                    receiver.onFailure();
            }
        }
    }

    public interface otpReceiver {
        void onSucess(Intent intent);

        void onFailure();
    }
}
