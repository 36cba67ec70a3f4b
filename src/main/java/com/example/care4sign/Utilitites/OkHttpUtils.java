package com.example.care4sign.Utilitites;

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
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
