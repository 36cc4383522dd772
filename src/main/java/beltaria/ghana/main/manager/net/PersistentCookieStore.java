/*
 * Keeps OkHttp cookies in memory, grouped by host and then by a name-plus-domain token, and
 * mirrors them into a private SharedPreferences file so they survive restarts. Each host key in
 * the file holds the comma-joined tokens of its cookies, and each token has its own entry with the
 * cookie serialized through SerializableOkHttpCookies and written as hex. The constructor rebuilds
 * the maps from that file. saveCookie and remove change memory first and then rewrite the host's
 * token list, while get drops expired cookies as it reads them.
 */
package beltaria.ghana.main.manager.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zhy.http.okhttp.cookie.store.CookieStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";
    private static final String TAG = "PersistentCookieStore";
    /**
     * Host to token to cookie; only the inner per-host maps are concurrent, while the outer
     * HashMap has no locking of its own.
     */
    private final HashMap<String, ConcurrentHashMap<String, Cookie>> cookieMap;
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        cookieMap = new HashMap<>();
        // Each host entry holds a comma separated list of cookie tokens stored under "cookie_" + token
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if ((entry.getValue() != null) && !((String) entry.getValue()).startsWith(COOKIE_NAME_PREFIX)) {
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String name : cookieNames) {
                    String encodedCookie = prefs.getString(COOKIE_NAME_PREFIX + name, null);
                    if (encodedCookie != null) {
                        // A token whose stored text cannot be decoded gives null and is left out,
                        // as is a listed token with no stored entry.
                        Cookie decodedCookie = decodeCookie(encodedCookie);
                        if (decodedCookie != null) {
                            if (!cookieMap.containsKey(entry.getKey())) {
                                cookieMap.put(entry.getKey(), new ConcurrentHashMap<>());
                            }
                            cookieMap.get(entry.getKey()).put(name, decodedCookie);
                        }
                    }
                }
            }
        }
    }

    /**
     * The test is strictly less than, so a cookie expiring at the current millisecond still counts
     * as live.
     */
    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public List<Cookie> getCookies() {
        ArrayList<Cookie> allCookies = new ArrayList<>();
        for (String httpUrl : cookieMap.keySet()) {
            allCookies.addAll(cookieMap.get(httpUrl).values());
        }
        return allCookies;
    }

    @Override
    public void add(HttpUrl httpUrl, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(httpUrl, cookie);
        }
    }

    @Override
    public List<Cookie> get(HttpUrl httpUrl) {
        ArrayList<Cookie> cookies = new ArrayList<>();
        if (cookieMap.containsKey(httpUrl.host())) {
            ConcurrentHashMap<String, Cookie> concurrentHashMap = cookieMap.get(httpUrl.host());
            for (Cookie cookie : concurrentHashMap.values()) {
                if (isExpired(cookie)) {
                    // Removing while iterating does not throw, because ConcurrentHashMap iterators
                    // tolerate changes; remove also rewrites the stored token list.
                    remove(httpUrl, cookie);
                } else {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        // Clears every entry in the preferences file, not only cookie entries, and then the memory
        // maps; it always reports true.
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        cookieMap.clear();
        return true;
    }

    @Override
    public boolean remove(HttpUrl httpUrl, Cookie cookie) {
        String name = getCookieToken(cookie);
        // Returns false and changes nothing when the host or the cookie's token is unknown.
        if (!cookieMap.containsKey(httpUrl.host()) || cookieMap.get(httpUrl.host()) == null || !cookieMap.get(httpUrl.host()).containsKey(name)) {
            return false;
        }
        cookieMap.get(httpUrl.host()).remove(name);
        SharedPreferences.Editor prefsWriter = prefs.edit();
        if (prefs.contains(COOKIE_NAME_PREFIX + name)) {
            prefsWriter.remove(COOKIE_NAME_PREFIX + name);
        }
        // The host key stays even after its last cookie goes, and then holds an empty list.
        prefsWriter.putString(httpUrl.host(), TextUtils.join(",", cookieMap.get(httpUrl.host()).keySet()));
        prefsWriter.apply();
        return true;
    }

    public void saveCookie(HttpUrl httpUrl, Cookie cookie) {
        if (httpUrl == null || cookie == null) {
            return;
        }
        String name = getCookieToken(cookie);
        // Only persistent cookies, those with an expiry, are kept; a session cookie instead drops
        // any held cookie with the same token for that host.
        if (cookie.persistent()) {
            if (!cookieMap.containsKey(httpUrl.host())) {
                cookieMap.put(httpUrl.host(), new ConcurrentHashMap<>());
            }
            cookieMap.get(httpUrl.host()).put(name, cookie);
        } else {
            if (!cookieMap.containsKey(httpUrl.host())) {
                return;
            }
            cookieMap.get(httpUrl.host()).remove(name);
        }
        if (cookieMap.isEmpty() || cookieMap.get(httpUrl.host()) == null) {
            return;
        }
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putString(httpUrl.host(), TextUtils.join(",", cookieMap.get(httpUrl.host()).keySet()));
        prefsWriter.putString(COOKIE_NAME_PREFIX + name, encodeCookie(new SerializableOkHttpCookies(cookie)));
        prefsWriter.apply();
    }

    /**
     * Two uppercase hex digits per byte, zero-padded: byte -1 masks to 0xff and gives "FF", and
     * byte 10 gives "a", padded to "0A".
     */
    public String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Reading the object runs SerializableOkHttpCookies.readObject, which rebuilds the cookie; I/O
     * or class errors give null.
     */
    public Cookie decodeCookie(String cookieString) {
        byte[] bytes = hexStringToBytes(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableOkHttpCookies) objectInputStream.readObject()).getCookies();
        } catch (IOException e) {
            // unreadable cookie, null is returned
        } catch (ClassNotFoundException e) {
            // unreadable cookie, null is returned
        }
        return cookie;
    }

    public String encodeCookie(SerializableOkHttpCookies cookie) {
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            return null;
        }
        return bytesToHexString(os.toByteArray());
    }

    /**
     * Cookies with the same name and domain but different paths share a token, so the later
     * replaces the earlier; name "sid" and domain "a.b" give "sida.b".
     */
    public String getCookieToken(Cookie cookie) {
        return cookie.name() + cookie.domain();
    }

    /**
     * Inverse of bytesToHexString: it expects an even-length hex string and reads it in pairs, so
     * "0AFF" gives the bytes 10 and -1.
     */
    public byte[] hexStringToBytes(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }
}
