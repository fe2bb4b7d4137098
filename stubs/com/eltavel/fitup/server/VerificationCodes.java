// Stand-in for the SMS / e-mail sign-in service behind the app server's sendCode: a plain
// replacement that makes a six-digit code per account and keeps it where a test or a run can read
// it (FitupServer.getLastCode, the server's console, and <dataDir>/codes.txt when a data directory
// is used). Nothing is sent anywhere.
package com.eltavel.fitup.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class VerificationCodes {

    static final int SMS_FAILED = 21;
    static final int MAIL_FAILED = 22;

    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{5,15}");
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final File logFile;

    VerificationCodes(File dataDir) {
        logFile = dataDir == null ? null : new File(dataDir, "codes.txt");
    }

    /**
     * Makes a new code for username; returns 0, or 21/22 when the phone number or address cannot
     * receive one.
     */
    synchronized int send(String type, String username) {
        if (username == null) {
            return "EMAIL".equalsIgnoreCase(type) ? MAIL_FAILED : SMS_FAILED;
        }
        boolean mail = "EMAIL".equalsIgnoreCase(type) || (type == null && username.contains("@"));
        if (mail ? !MAIL.matcher(username).matches() : !PHONE.matcher(username).matches()) {
            return mail ? MAIL_FAILED : SMS_FAILED;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(username, code);
        System.out.println("[FitupServer] verification code for " + username + ": " + code);
        if (logFile != null) {
            try (FileWriter w = new FileWriter(logFile, true)) {
                w.write(username + " " + code + "\n");
            } catch (IOException ignored) {
                // the console and getLastCode still have it
            }
        }
        return 0;
    }

    /** True and the code is used up when it is the last one made for username. */
    synchronized boolean consume(String username, String code) {
        if (username == null || code == null || !code.equals(codes.get(username))) {
            return false;
        }
        codes.remove(username);
        return true;
    }

    synchronized String last(String username) {
        return codes.get(username);
    }
}
