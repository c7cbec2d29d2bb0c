/*
 * Holds the shared state and network call behind notification action buttons. Processed tokens
 * live in one private preference file as "timestamp:hash" strings. getDoneTokens drops expired
 * entries, and filterUndoneActions uses the remaining hashes to hide items already handled.
 * postPushAction reads the API base URL from the same file, checks it with isAllowedUrl, posts the
 * token, reads the reply through readStream and maps it to 1 (done), 2 (definitive failure) or 3
 * (retry later). The notification code shares suppressedIds when it decides whether a group still
 * has children.
 */
package com.belratra.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utilitaires partagés par les actions de notification BelraTra.
 *
 * L'état des tokens traités est stocké dans les SharedPreferences avec la
 * clé "done_tokens" sous la forme "timestamp_ms:hash". Le timestamp permet
 * d'expirer les anciennes entrées.
 */
public abstract class PushActionUtil {

    // Réponse JSON contenant un champ "status" non vide.
    public static final Pattern STATUS_PATTERN =
            Pattern.compile("^\\s*\\{.*\"status\"\\s*:\\s*\"[^\"]+\".*\\}\\s*$", Pattern.DOTALL);

    // Synchronized set of notification IDs that cancelSummaryIfGroupEmpty()
    // ignores when looking for remaining children of a group.
    public static final Set<Integer> suppressedIds =
            Collections.synchronizedSet(new HashSet<Integer>());

    // ============================================================
    // SharedPreferences — tokens traités ("done")
    // ============================================================

    public static SharedPreferences getPushPrefs(Context context) {
        // Every reader and writer of push-action state must use this same file name;
        // removeSnoozeCode and NotificationHelper also open it by name directly, so changing it
        // here alone would split the state.
        return context.getSharedPreferences("belratra_push_actions", Context.MODE_PRIVATE);
    }

    /**
     * Hashes with SHA-256 and keeps only the first 12 bytes, as 24 lowercase hex characters.
     * filterUndoneActions compares these hashes, not raw tokens, against the stored entries.
     */
    public static String hashToken(String token) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashed = digest.digest(token.getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                // Each byte becomes two hex digits, e.g. 0x0a gives "0a", so 12 bytes give 24
                // characters.
                result.append(String.format("%02x", hashed[i]));
            }
            return result.toString();
        } catch (Exception e) {
            // Used only if the digest cannot be produced; this shorter format would not match
            // entries stored as SHA-256 hashes.
            return Integer.toHexString(token.hashCode());
        }
    }

    // Entries of "done_tokens" are kept for 30 hours.
    static final long DONE_TOKEN_TTL_MS = 30L * 60L * 60L * 1000L;

    /**
     * Returns only entries written within the TTL, as a new set; expired entries are filtered out
     * of the result but are not removed from storage here. E.g. with now = 200,000,000 the cutoff
     * is 92,000,000, so "91999999:abc" is dropped and "92000000:abc" is kept.
     */
    public static HashSet<String> getDoneTokens(Context context) {
        long now = System.currentTimeMillis();
        long cutoff = now - DONE_TOKEN_TTL_MS;
        // The set returned by getStringSet must not be modified, which is why matching entries are
        // copied into a new set.
        Set<String> stored = getPushPrefs(context).getStringSet("done_tokens", Collections.EMPTY_SET);
        HashSet<String> fresh = new HashSet<>();
        for (String entry : stored) {
            int colon = entry.indexOf(':');
            // Skips entries with no colon and entries with an empty timestamp part (colon at index
            // 0).
            if (colon <= 0) continue;
            try {
                long timestamp = Long.parseLong(entry.substring(0, colon));
                if (timestamp >= cutoff) fresh.add(entry);
            } catch (NumberFormatException ignored) {}
        }
        return fresh;
    }

    /**
     * Retire de la liste tous les items dont le token hashé est dans
     * les tokens déjà traités.
     */
    public static synchronized JSONArray filterUndoneActions(Context context, JSONArray items) {
        // Strips the timestamp prefix so that only the hash part is compared. Being static
        // synchronized, this shares one lock with removeSnoozeCode.
        HashSet<String> hashedTokens = new HashSet<>();
        for (String entry : getDoneTokens(context)) {
            int colon = entry.indexOf(':');
            if (colon > 0) hashedTokens.add(entry.substring(colon + 1));
        }
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Elements that are not JSON objects are dropped from the result.
            if (item == null) continue;
            // Kept items stay in their original array order, which the child sort keys in
            // NotificationHelper rely on.
            if (!hashedTokens.contains(hashToken(item.optString("t")))) filtered.put(item);
        }
        return filtered;
    }

    /** Supprime un code de snooze des SharedPreferences. */
    public static synchronized void removeSnoozeCode(Context context, int code) {
        Set<String> existing = getPushPrefs(context).getStringSet("snooze_codes", Collections.EMPTY_SET);
        // Edits a copy because the stored set must not be modified. Removing a code that is absent
        // leaves the set unchanged, and apply() writes asynchronously.
        HashSet<String> updated = new HashSet<>(existing);
        updated.remove(String.valueOf(code));
        context.getSharedPreferences("belratra_push_actions", Context.MODE_PRIVATE)
                .edit().putStringSet("snooze_codes", updated).apply();
    }

    // ============================================================
    // URL publique de l'API + POST d'action
    // ============================================================

    public static boolean isAllowedUrl(String url, boolean allowLoopback) {
        // A missing or unparsable URL, a missing scheme or host, or embedded user info all return
        // false.
        if (url == null || url.isEmpty()) return false;
        try {
            URI parsed = new URI(url);
            String scheme = parsed.getScheme();
            String host = parsed.getHost();
            if (scheme == null || host == null || host.isEmpty() || parsed.getRawUserInfo() != null) {
                return false;
            }
            scheme = scheme.toLowerCase(Locale.ROOT);

            // When allowLoopback is true, only the scheme is checked, so any http or https host,
            // port, query or fragment passes.
            if (allowLoopback) {
                return scheme.equals("https") || scheme.equals("http");
            }
            if (!scheme.equals("https")) {
                return false;
            }
            if (parsed.getPort() != -1 && parsed.getPort() != 443) {
                return false;
            }
            if (parsed.getRawQuery() != null || parsed.getRawFragment() != null) {
                return false;
            }

            // A trailing dot is removed so "push-api.example." matches. The suffix test includes
            // the leading dot, so "xpush-api.example" is rejected.
            host = host.toLowerCase(Locale.ROOT);
            if (host.endsWith(".")) {
                host = host.substring(0, host.length() - 1);
            }
            return host.equals("push-api.example") || host.endsWith(".push-api.example");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Appelle POST /push-actions avec le token en body.
     * Retourne 1 si le serveur répond { "status": "..." }, 3 en cas d'échec
     * transitoire, 2 sinon.
     * L'URL de base est lue depuis les SharedPreferences.
     * Appel synchrone — à exécuter depuis un thread background.
     */
    public static int postPushAction(Context context, String onToken) {
        SharedPreferences prefs = getPushPrefs(context);
        String baseUrl = prefs.getString("api_base_url", null);
        // Debuggable builds relax the URL checks through isAllowedUrl's allowLoopback flag.
        boolean loopbackAllowed =
                (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!isAllowedUrl(baseUrl, loopbackAllowed)) {
            baseUrl = null;
        }

        // A rejected or missing base URL, or an empty token, returns 2 without any network access.
        if (baseUrl == null || baseUrl.isEmpty() || onToken == null || onToken.isEmpty()) {
            return 2;
        }

        HttpURLConnection connection = null;
        try {
            // Trailing slashes are trimmed, so ".../v1/" becomes ".../v1/push-actions" instead of
            // ".../v1//push-actions".
            URL url = new URL(baseUrl.replaceAll("/+$", "") + "/push-actions");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Redirects are not followed, so a 3xx reply reaches the classification below and
            // counts as transient.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");

            byte[] payload = new JSONObject()
                    .put("token", onToken)
                    .toString()
                    .getBytes(StandardCharsets.UTF_8);

            try (OutputStream output = connection.getOutputStream()) {
                output.write(payload);
            }

            int responseCode = connection.getResponseCode();
            String contentType = connection.getContentType();
            // Bodies of codes 400 and above come from getErrorStream, which readStream turns into
            // null if it is absent.
            InputStream responseStream = responseCode >= 400
                    ? connection.getErrorStream()
                    : connection.getInputStream();
            String response = readStream(responseStream);
            boolean isJson = contentType != null && contentType.toLowerCase().contains("json");

            // A 2xx counts as success only for a JSON reply with a non-empty status string; e.g. a
            // 200 HTML page returns 3.
            if (responseCode >= 200 && responseCode < 300) {
                return isJson
                        && response != null
                        && STATUS_PATTERN.matcher(response).matches()
                        ? 1 : 3;
            }

            // No valid code (≤ 0), 3xx, 408, 429, 5xx and non-JSON 403/404 return 3 for a retry.
            // Any other code, such as 400 or a JSON 404, returns 2.
            boolean transientFailure = responseCode <= 0
                    || (responseCode >= 300 && responseCode < 400)
                    || responseCode == 408
                    || responseCode == 429
                    || responseCode >= 500
                    || ((responseCode == 403 || responseCode == 404) && !isJson);
            return transientFailure ? 3 : 2;
        } catch (Exception e) {
            // Any exception, including the 5-second connect or read timeouts, is treated as
            // transient.
            return 3;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns null for a null stream or a read error, and closes the stream in every case. The
     * size check runs before each write, so the result can exceed 8192 bytes by up to one
     * 1024-byte buffer.
     */
    public static String readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try (InputStream input = stream) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1 && output.size() < 8192) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }
}
