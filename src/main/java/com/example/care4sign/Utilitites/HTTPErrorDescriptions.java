/*
 * Maps HT error codes to fixed description strings in a static map that is filled once when the
 * class loads. getDescription returns "Invalid Error Code!" for any code not in the map, and also
 * for HT008, which is stored with a null value.
 */
package com.example.care4sign.Utilitites;

import java.util.HashMap;
import java.util.Map;

public class HTTPErrorDescriptions {

    private static Map<String,String> codeToDescriptionMap = new HashMap<String,String>();

    static {
        codeToDescriptionMap.put("HT001", "Error connecting to server");
        codeToDescriptionMap.put("HT002", "Error connecting to server (Timeout)");
        codeToDescriptionMap.put("HT003", "Error send/receive data (Socket Timeout)");
        codeToDescriptionMap.put("HT004", "Error send/receive data (IO error)");
        codeToDescriptionMap.put("HT005", "SSL error (Algorithm not found to establish connection)");
        codeToDescriptionMap.put("HT006", "SSL error (Key management error)");
        codeToDescriptionMap.put("HT007", "SSL error (Key store error)");
        // Because HT008 maps to null, getDescription gives the fallback text for it. HttpConnector
        // therefore builds its HT008 message itself from the caught exception.
        codeToDescriptionMap.put("HT008", null); //Variable Error Code
        codeToDescriptionMap.put("HT009", "Blank response from server");
    }

    public static String getDescription(final String code){
        String description = codeToDescriptionMap.get(code);

        // A null code also ends up here, since HashMap looks up a null key and returns null when
        // no entry exists.
        if(description == null)

            description = "Invalid Error Code!";

        return description;
    }
}
