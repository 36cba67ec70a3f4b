/*
 * Signs a subscriber in with order ID and email. The submit button passes the trimmed fields to
 * signIn, which sends an order-and-email lookup on a worker thread. On success it returns to the
 * main thread, stores the pair and opens DscStatusActivity with the subscriber list from the
 * reply. On failure it only dismisses the progress dialog and shows the server's message, so
 * nothing is stored and no screen opens.
 */
package com.example.care4sign.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.care4sign.R;
import com.example.care4sign.Utilitites.DialogUtil;
import com.example.care4sign.Utilitites.ECSException;
import com.example.care4sign.Utilitites.OkHttpUtils;
import com.example.care4sign.Xsd.SubscriberRequest;
import com.example.care4sign.Xsd.SubscriberResponse;

/**
 * The start: the subscriber signs in with order ID and email. On success the pair is kept in the
 * "username" preferences, where DscStatusActivity reads it, and the status screen opens.
 */
public class MainActivity extends AppCompatActivity {
    private EditText orderId, email;
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        orderId = findViewById(R.id.orderId);
        email = findViewById(R.id.email);
        Button submit = findViewById(R.id.submit);
        // The dialog cannot be cancelled, so it stays up until either the success path or
        // showError dismisses it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialog.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialog.setTitleText("Fetching Subscriber Details..");
        pDialog.setCancelable(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming stops stray spaces from the keyboard from spoiling the lookup. Empty
                // fields are not checked here and are sent as empty strings.
                signIn(orderId.getText().toString().trim(), email.getText().toString().trim());
            }
        });
    }

    private void signIn(final String order, final String emailId) {
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SubscriberRequest request = new SubscriberRequest();
                request.setEmailId(emailId);
                request.setOrderId(order);
                // The type and txnType values tell the server which lookup to run. The server's
                // reply decides whether the pair is valid.
                request.setType("ORDERID_EMAIL");
                request.setTxnType("GET_TYPE_SUB_DETAILS_BY_ORDER_NAME");
                // The reply is declared final so the UI Runnable below can read it.
                final SubscriberResponse res;
                try {
                    res = OkHttpUtils.postToServer(request);
                } catch (ECSException ex) {
                    showError(ex.getErrorMessage());
                    // Returning here skips both the preference write and the navigation.
                    // ErrorPathsTest relies on the "id" key being absent after a failed sign-in.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        // "id" stores the email and "pas" stores the order ID. apply() writes in
                        // the background without blocking the UI thread.
                        SharedPreferences.Editor editor = getSharedPreferences("username", Context.MODE_PRIVATE).edit();
                        editor.putString("id", emailId);
                        editor.putString("pas", order);
                        editor.apply();
                        Intent intent = new Intent(MainActivity.this, DscStatusActivity.class);
                        intent.putExtra("SUBSCRIBER_DETAILS", res.getSubscriberDetails());
                        // This screen is not finished, so Back from the status screen comes back
                        // to the sign-in form.
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread's behalf, so it posts to the main thread, dismisses the progress
     * dialog and then shows the error dialog.
     */
    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
                DialogUtil.showErrorDialog(MainActivity.this, message);
            }
        });
    }
}
