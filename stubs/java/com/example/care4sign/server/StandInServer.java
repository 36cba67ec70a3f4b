package com.example.care4sign.server;

import com.example.care4sign.Xsd.SubscriberDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Care4Sign server, for running the app on this machine: it is not the real
 * server. Its subscriber records come from a JSON data file and live in memory; the app's
 * requests change them. It also stands in for the SMS and mail gateways (a code is "sent" by
 * printing it) and for the eSign provider (it serves a page whose sign link leads to the trace
 * address). Settings: care4sign.port (default 8085) and care4sign.data (default
 * stubs/subscribers.json).
 */
public class StandInServer {
    private static final String PATH = "/care4sign";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<SubscriberDetails> records;
    /** The OTP round opened for each email: "Mobile" and "Email" map to the latest code. */
    private final Map<String, Map<String, String>> otpRounds = new HashMap<>();
    /** The last message "sent" to each mobile number or email address. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Uploaded documents, by order ID and document name. */
    public final Map<String, Map<String, byte[]>> documents = new ConcurrentHashMap<>();
    private final HttpServer http;

    public StandInServer(int port, Path data) throws IOException {
        records = gson.fromJson(Files.readString(data), new TypeToken<List<SubscriberDetails>>() { }.getType());
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("care4sign.port", 8085),
                Path.of(System.getProperty("care4sign.data", "stubs/subscribers.json")));
        System.out.println("Care4Sign stand-in server at " + server.url());
    }

    /** The address that the app's Global.getAppUrl() is to name. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized SubscriberDetails record(String orderId) {
        for (SubscriberDetails r : records) {
            if (r.getOrderId().equals(orderId)) {
                return r;
            }
        }
        return null;
    }

    private SubscriberDetails record(String orderId, String email) {
        SubscriberDetails r = record(orderId);
        return r != null && r.getEmail().equalsIgnoreCase(email) ? r : null;
    }

    private SubscriberDetails recordByEmail(String email) {
        for (SubscriberDetails r : records) {
            if (r.getEmail().equalsIgnoreCase(email)) {
                return r;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        if (path.startsWith(PATH + "/esign/")) {
            String orderId = path.substring((PATH + "/esign/").length());
            reply = "<html><body><h1>eSign</h1><p>Order " + orderId + "</p><a href=\"" + url() + "/trace/"
                    + orderId + "\">Sign</a></body></html>";
        } else if (path.startsWith(PATH + "/trace/")) {
            SubscriberDetails r = record(path.substring((PATH + "/trace/").length()));
            if (r != null) {
                r.setEsignStatus("SUCCESS");
            }
            reply = "<html><body>" + (r != null ? "Signed" : "Unknown order") + "</body></html>";
        } else {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                SubscriberDetails req = gson.fromJson(body, SubscriberDetails.class);
                reply = req == null ? "<Error>Invalid request</Error>" : transaction(req);
            } catch (JsonParseException | IllegalArgumentException e) {
                reply = "<Error>Invalid request</Error>";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String transaction(SubscriberDetails req) {
        String txnType = String.valueOf(req.getTxnType());
        if (txnType.equals("GET_TYPE_SUB_DETAILS_BY_ORDER_NAME")) {
            SubscriberDetails r = "ORDERID_EMAIL".equals(req.getType()) ? record(req.getOrderId(), req.getEmailId()) : null;
            return r == null ? error("SUB001", "No subscriber found for this order ID and email") : ok(r);
        }
        if (txnType.equals("INSERT_OTP_DETAILS")) {
            SubscriberDetails r = recordByEmail(req.getEmailId());
            if (r == null) {
                return error("OTP001", "Unknown subscriber");
            }
            otpRounds.put(r.getEmail().toLowerCase(), new HashMap<>());
            return ok(null);
        }
        if (txnType.equals("GENERATE_SMS_OTP") || txnType.equals("GENERATE_EMAIL_OTP")) {
            boolean sms = txnType.equals("GENERATE_SMS_OTP");
            String email = sms ? req.getEmailId() : req.getEmail();
            Map<String, String> round = email == null ? null : otpRounds.get(email.toLowerCase());
            if (round == null) {
                return error("OTP002", "No OTP request for this subscriber");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            round.put(sms ? "Mobile" : "Email", code);
            String to = String.valueOf(sms ? req.getMobileNo() : email);
            outbox.put(to, "Your Care4Sign verification code is " + code);
            System.out.println((sms ? "SMS to " : "Mail to ") + to + ": " + outbox.get(to));
            return ok(null);
        }
        if (txnType.equals("VERIFY_OTP")) {
            Map<String, String> round = req.getEmailId() == null ? null : otpRounds.get(req.getEmailId().toLowerCase());
            String given = "Mobile".equals(req.getType()) ? req.getOtpMobile() : req.getOtpEmail();
            if (round == null || round.get(req.getType()) == null || !round.get(req.getType()).equals(given)) {
                return error("OTP003", "Invalid OTP");
            }
            return ok(null);
        }
        if (txnType.equals("UPDATE_SUBSCRIBER_STATUS")) {
            SubscriberDetails r = record(req.getOrderId(), req.getEmailId());
            if (r == null) {
                return error("SUB001", "No subscriber found for this order ID and email");
            }
            if (req.getMobileVerificationStatus() != null) {
                r.setMobileVerificationStatus(req.getMobileVerificationStatus());
            }
            if (req.getEmailVerificationStatus() != null) {
                r.setEmailVerificationStatus(req.getEmailVerificationStatus());
            }
            return ok(r);
        }
        if (txnType.equals("CREATE_MOBILE_ESIGN_LINK")) {
            SubscriberDetails r = req.getOrderId() == null ? null : record(req.getOrderId());
            if (r == null) {
                return error("ESN001", "Unknown order");
            }
            JsonObject res = reply(r);
            res.addProperty("esignUrl", url() + "/esign/" + r.getOrderId());
            res.addProperty("traceUrl", url() + "/trace/" + r.getOrderId());
            return res.toString();
        }
        if (txnType.equals("UPLOAD_DOCUMENTS")) {
            SubscriberDetails r = record(req.getOrderId(), req.getEmailId());
            if (r == null) {
                return error("SUB001", "No subscriber found for this order ID and email");
            }
            Map<String, byte[]> stored = documents.computeIfAbsent(r.getOrderId(), k -> new HashMap<>());
            if (store(stored, "photo", req.getPhoto())) {
                r.setPhotoStatus("SUCCESS");
            }
            if (store(stored, "idProof", req.getIdProof())) {
                r.setIdProofStatus("SUCCESS");
            }
            if (store(stored, "addressProof", req.getAddressProof())) {
                r.setAddressProofStatus("SUCCESS");
            }
            if (store(stored, "authDoc", req.getAuthDoc())) {
                r.setAuthDocStatus("SUCCESS");
            }
            if ("SUCCESS".equals(r.getPhotoStatus()) && "SUCCESS".equals(r.getIdProofStatus())
                    && "SUCCESS".equals(r.getAddressProofStatus()) && "SUCCESS".equals(r.getAuthDocStatus())) {
                r.setDocumentStatus("SUCCESS");
            }
            return ok(r);
        }
        return "<Error>Unknown transaction type " + txnType + "</Error>";
    }

    private static boolean store(Map<String, byte[]> stored, String name, String base64) {
        if (base64 == null) {
            return false;
        }
        stored.put(name, Base64.getDecoder().decode(base64));
        return true;
    }

    private JsonObject reply(SubscriberDetails r) {
        JsonObject res = new JsonObject();
        res.addProperty("error", false);
        if (r != null) {
            res.add("subscriberDetails", gson.toJsonTree(List.of(r)));
        }
        return res;
    }

    private String ok(SubscriberDetails r) {
        return reply(r).toString();
    }

    private String error(String code, String description) {
        JsonObject res = new JsonObject();
        res.addProperty("error", true);
        res.addProperty("errorCode", code);
        res.addProperty("errorDescription", description);
        return res.toString();
    }
}
