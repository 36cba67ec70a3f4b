package com.example.care4sign.Utilitites;

import com.example.care4sign.Xsd.SubscriberResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activities' one network call to the server.
 */
public class OkHttpUtils {

    /**
     * One shared client, so every call reuses the same connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs body with the given content type and returns the reply's body as text. A failed
     * connection or a reply that is not 2xx throws.
     */
    public static String postRequest(String url, String contentType, String body) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(body, MediaType.get(contentType)))
                .build();
        // try-with-resources closes the response, including on the non-2xx path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * POSTs request as JSON to the server and returns its reply. Every failure throws an
     * ECSException whose message is the one the screens show: no reply, an "<Error>" reply, a
     * reply that isn't JSON, or a reply with the error flag, whose error code it carries.
     */
    public static SubscriberResponse postToServer(Object request) throws ECSException {
        String resString;
        try {
            resString = postRequest(Global.getAppUrl(), "application/json", new Gson().toJson(request));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ECSException(null, "Error in sending/receiving data!");
        }
        // Checked before parsing, because an "<Error>" reply is not JSON.
        if (resString.startsWith("<Error>")) {
            throw new ECSException(null, Global.getErrorMessage(resString));
        }
        SubscriberResponse res;
        try {
            res = new Gson().fromJson(resString, SubscriberResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ECSException(null, "Error parsing response");
        }
        if (res.isError()) {
            throw new ECSException(res.getErrorCode(),
                    "Error code: " + res.getErrorCode() + " : " + res.getErrorDescription());
        }
        return res;
    }
}
