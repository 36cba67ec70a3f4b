/*
 * Sends HTTP requests through one shared OkHttp client and returns the response body decoded as
 * UTF-8. Failures are turned into ECSException carrying an HT code described by
 * HTTPErrorDescriptions. getInstance builds the single instance on its first call. That client has
 * 60-second connect, read and write timeouts and CookieStore as its cookie jar. postData sends a
 * POST when given data and a GET otherwise.
 */
package com.example.care4sign.Utilitites;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpConnector {

    private static HttpConnector instance = null;

    private OkHttpClient mClient;

    /**
     * Creates the instance on first call and returns the same one afterwards, so every caller
     * shares one client and one cookie jar.
     */
    public static HttpConnector getInstance(){
        if(instance == null){
            instance = new HttpConnector();
        }
        return instance;
    }

    private HttpConnector(){



        OkHttpClient.Builder clientBuilder= new OkHttpClient.Builder()
                .cookieJar(new CookieStore());
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);





        this.mClient = clientBuilder.build();
    }

    public String postData(final String urlString, final String xmlData) throws ECSException {
        try {
            Request.Builder urlRequestBuilder =
                    new Request.Builder()
                            .url(new URL(urlString));

            // With null data no body is attached and the builder keeps its default method, GET.
            if(xmlData != null) {
                byte[] contents = xmlData.getBytes();
                // The body is labelled form-urlencoded UTF-8 regardless of what the string holds.
                MediaType mediaType = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");
                RequestBody requestBody = RequestBody.create(mediaType, contents);
                urlRequestBuilder.post(requestBody);
            }

            Request urlRequest = urlRequestBuilder.build();
            // execute blocks until a response arrives or a timeout fires, so this call must run
            // off the Android main thread. The HTTP status code is not inspected, and whatever
            // body comes back is returned.
            Response resp = mClient.newCall(urlRequest).execute();

            byte[] pageContents = resp.body().bytes();
            return (new String(pageContents, StandardCharsets.UTF_8));
        }catch (ConnectException e) {
            throw new ECSException("HT001", HTTPErrorDescriptions.getDescription("HT001"));
        }catch (ConnectTimeoutException e) {
            throw new ECSException("HT002", HTTPErrorDescriptions.getDescription("HT002"));
        }catch (SocketTimeoutException e) {
            throw new ECSException("HT003", HTTPErrorDescriptions.getDescription("HT003"));
        }catch (IOException e) {
            throw new ECSException("HT004", HTTPErrorDescriptions.getDescription("HT004"));
        }catch (Exception ex) {
            throw new ECSException("HT008", "Error - " + ex.getMessage());
        }
    }
}
