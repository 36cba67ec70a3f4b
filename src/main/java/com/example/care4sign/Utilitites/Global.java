package com.example.care4sign.Utilitites;

/**
 * The server's address and the reading of its "<Error>...</Error>" replies.
 */
public class Global {

    /**
     * The system property care4sign.url sets the address; without it the app talks to the
     * server on this machine.
     */
    public static String getAppUrl() {
        // The property is read on every call, so changing it redirects later requests.
        return System.getProperty("care4sign.url", "http://localhost:8085/care4sign");
    }

    /**
     * Returns the text between &lt;Error&gt; and &lt;/Error&gt;, or all that follows the opening tag
     * when the closing one is missing.
     */
    public static String getErrorMessage(String response) {
        // postToServer calls this only for replies that start with "<Error>", so start is 7.
        int start = response.indexOf("<Error>") + "<Error>".length();
        int end = response.indexOf("</Error>", start);
        return end < 0 ? response.substring(start) : response.substring(start, end);
    }
}
