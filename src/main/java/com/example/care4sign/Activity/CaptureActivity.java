/*
 * Takes camera pictures of whichever documents the intent marks pending, then uploads them in one
 * request and moves on to the status screen. onCreate copies the four flags into pending, shows
 * only the rows whose flag is nonzero, and wires each row's button to a camera intent whose
 * request code is the row index. onActivityResult stores the returned bitmap in documents at that
 * same index. Submit checks that each pending slot has a bitmap, and only then does
 * uploadDocuments post on a worker thread and report back through runOnUiThread.
 */
package com.example.care4sign.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.care4sign.R;
import com.example.care4sign.Utilitites.DialogUtil;
import com.example.care4sign.Utilitites.ECSException;
import com.example.care4sign.Utilitites.OkHttpUtils;
import com.example.care4sign.Xsd.SubscriberDetails;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Takes the pending documents with the camera and uploads them. The GOVT_ID (1), ORG_ID (2),
 * PHOTO (3) and ADRS_ID (4) extras are 0 for a document already accepted; each pending flag is
 * also the request code of its camera shot and its index in documents.
 */
public class CaptureActivity extends AppCompatActivity {
    /**
     * These tables are indexed by document slot 1 to 4, and slot 0 is a filler. This lets a slot
     * number, a request code and an index into pending and documents all be the same value.
     */
    private static final int[] LAYOUTS = {0, R.id.govtIdLayout, R.id.busiLayout, R.id.photo_lay, R.id.adressLayout};
    private static final int[] IMAGES = {0, R.id.gov_img, R.id.busi_img, R.id.photo_img, R.id.adrs_img};
    private static final int[] BUTTONS = {0, R.id.btn_gov, R.id.btn_busi, R.id.btn_photo, R.id.btn_adrs};
    /**
     * pending[i] is nonzero while slot i still needs a picture. documents[i] stays null until
     * onActivityResult fills it, and index 0 of both arrays is never used.
     */
    private final int[] pending = new int[5];
    private final Bitmap[] documents = new Bitmap[5];
    /**
     * Only the first element's email and order ID are read here. The whole list is handed on
     * unchanged to DscStatusActivity after a successful upload.
     */
    private ArrayList<SubscriberDetails> subscriberDetails;
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        getSupportActionBar().hide();
        subscriberDetails = (ArrayList<SubscriberDetails>) getIntent().getSerializableExtra("SUBSCRIBER_DETAILS");
        pending[1] = getIntent().getIntExtra("GOVT_ID", 0);
        pending[2] = getIntent().getIntExtra("ORG_ID", 0);
        pending[3] = getIntent().getIntExtra("PHOTO", 0);
        pending[4] = getIntent().getIntExtra("ADRS_ID", 0);
        for (int i = 1; i < 5; i++) {
            // The loop index is copied so the anonymous listener can capture it, and this copy
            // becomes the camera request code. The request code is the slot index, not the flag
            // value from the extras.
            final int flag = i;
            // Rows for documents already accepted are hidden, so their buttons cannot be tapped
            // even though they still get listeners.
            findViewById(LAYOUTS[i]).setVisibility(pending[i] != 0 ? View.VISIBLE : View.GONE);
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No output location is given, so the camera hands back a small bitmap in the
                    // result's "data" extra, which onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), flag);
                }
            });
        }
        // The dialog cannot be cancelled while the upload thread runs. Only the success path or
        // showError dismisses it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ResourcesCompat.getColor(getResources(), R.color.grey, null));
        pDialog.getProgressHelper().setRimColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        pDialog.setTitleText("Uploading Documents...");
        pDialog.setCancelable(false);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 1; i < 5; i++) {
                    // Only slots that are pending and still empty block the upload. For example,
                    // with only PHOTO pending, slot 3 needs a bitmap and slots 1, 2 and 4 are
                    // skipped.
                    if (pending[i] != 0 && documents[i] == null) {
                        DialogUtil.showErrorDialog(CaptureActivity.this, "Please capture all the documents");
                        return;
                    }
                }
                uploadDocuments();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. A cancelled shot leaves the slot as it was, so a
        // picture taken earlier is kept.
        if (requestCode >= 1 && requestCode <= 4 && resultCode == RESULT_OK && data != null) {
            // Taking another shot for the same slot replaces the earlier bitmap.
            documents[requestCode] = (Bitmap) data.getExtras().get("data");
            ((ImageView) findViewById(IMAGES[requestCode])).setImageBitmap(documents[requestCode]);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 90. NO_WRAP keeps line breaks out of the JSON string,
     * and a null bitmap gives null, so slots that were never captured are sent empty.
     */
    private static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void uploadDocuments() {
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All four document fields are always set, and each is null for a slot that was
                // not captured.
                SubscriberDetails request = new SubscriberDetails();
                request.setTxnType("UPLOAD_DOCUMENTS");
                request.setEmailId(subscriberDetails.get(0).getEmail());
                request.setOrderId(subscriberDetails.get(0).getOrderId());
                request.setIdProof(toBase64(documents[1]));
                request.setAuthDoc(toBase64(documents[2]));
                request.setPhoto(toBase64(documents[3]));
                request.setAddressProof(toBase64(documents[4]));
                try {
                    // This blocks the worker thread until the reply arrives. The returned response
                    // is not used; reaching the next line means success.
                    OkHttpUtils.postToServer(request);
                } catch (ECSException ex) {
                    showError(ex.getErrorMessage());
                    // Returning here leaves the screen and its captured bitmaps in place, so the
                    // user can submit again without retaking pictures.
                    return;
                }
                // Dismissing the dialog and starting an activity must happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        Intent intent = new Intent(CaptureActivity.this, DscStatusActivity.class);
                        intent.putExtra("SUBSCRIBER_DETAILS", subscriberDetails);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the status screen does not
                        // return to an upload that is already done.
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Called from the worker thread, so it posts to the main thread. It dismisses the progress
     * dialog before showing the message.
     */
    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
                DialogUtil.showErrorDialog(CaptureActivity.this, message);
            }
        });
    }
}
