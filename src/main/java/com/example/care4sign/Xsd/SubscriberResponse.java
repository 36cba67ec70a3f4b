/*
 * Gson fills these fields from the server's JSON reply, and a field missing from the reply keeps
 * its default, so a reply with no error field counts as success. OkHttpUtils.postToServer turns
 * errorCode and errorDescription into the shown message; the other getters give the subscriber
 * list and two URLs.
 */
package com.example.care4sign.Xsd;

import java.util.ArrayList;

/**
 * The server's JSON reply. When error is true, errorCode and errorDescription say why.
 */
public class SubscriberResponse {
    private boolean error;
    private String errorCode;
    private String errorDescription;
    private String esignUrl;
    private String traceUrl;
    private ArrayList<SubscriberDetails> subscriberDetails;

    public boolean isError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getEsignUrl() {
        return esignUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public ArrayList<SubscriberDetails> getSubscriberDetails() {
        return subscriberDetails;
    }
}
