/*
 * OkHttp interceptor that runs the request, inspects the response and returns it unchanged. A 503
 * whose JSON body holds message, or any 500, is announced through an app-wide broadcast with
 * statusCode and messageError extras. Set-Cookie values on 2xx replies are stored through
 * GrlSharedInfoManager, and the V3_MEM_002 cookie also updates the stored auth token and its
 * expiry.
 */
package bz.grail.api;

import static bz.grail.api.GrlApiStatus.STATUS_SERVER_ERROR;
import static bz.grail.api.GrlApiStatus.STATUS_SERVER_MAINTENANCE;
import static bz.grail.api.GrlApiStatus.STATUS_SUCCESS;
import static bz.grail.common.GrlSharedInfoManager.V3_MEM_002;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Pair;

import bz.grail.common.GrlSharedInfoManager;

import com.seldedex.ma2.R;
import com.seldedex.ma2.app.MAApplication;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCookiesInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response response = chain.proceed(chain.request());

        String url = response.request().url().toString();

        if (response.code() == STATUS_SERVER_MAINTENANCE && response.body() != null) {
            Intent intent = new Intent("com.example.ACTION_SERVER_NOT_MAINTENANCE");
            try {
                // peekBody copies the body without consuming it, so the caller can still read the
                // same body after this interceptor returns.
                String responseBody = response.peekBody(Long.MAX_VALUE).string();
                if (isValidJson(responseBody)) {
                    JSONObject responseJson = new JSONObject(responseBody);
                    // A 503 whose body is not a JSON object, or has no message key, sends no
                    // broadcast.
                    if (responseJson.has("message")) {
                        String messageError = responseJson.getString("message");
                        intent.putExtra("statusCode", STATUS_SERVER_MAINTENANCE);
                        intent.putExtra("messageError", messageError);
                        // ブロードキャストを送信
                        MAApplication.mSelf.sendBroadcast(intent);
                    }
                }
            } catch (JSONException e) {

            }
        }

        // Unlike the 503 case, a 500 always broadcasts, with a message taken from app resources
        // instead of from the body.
        if (response.code() == STATUS_SERVER_ERROR) {
            Intent intent = new Intent("com.example.ACTION_SERVER_NOT_MAINTENANCE");
            intent.putExtra("statusCode", STATUS_SERVER_ERROR);
            intent.putExtra("messageError", MAApplication.mSelf.getString(R.string.grl_server_error_message));
            // ブロードキャストを送信
            MAApplication.mSelf.sendBroadcast(intent);
        }

        // Cookies are kept only for codes 200 through 298, so error replies never overwrite stored
        // values.
        if (!response.headers("Set-Cookie").isEmpty() && response.code() >= STATUS_SUCCESS && response.code() < 299) {
            for (String cookie : response.headers("Set-Cookie")) {
                Pair<String, String> cookieValue = parseKeyAndValueCookie(cookie);
                if (cookieValue != null)
                    GrlSharedInfoManager.saveCookie(cookieValue.first, cookieValue.second);

                if (cookieValue != null && Objects.equals(cookieValue.first, V3_MEM_002)) {
                    GrlSharedInfoManager.setAuthToken(cookieValue.second);
                    // The stored expiry is the output of DateTime.toString(), an ISO 8601 string
                    // with an offset; a missing or unparseable Expires attribute leaves the
                    // previous expiry in place.
                    DateTime tokenExpires = parseTokenExpires(cookie);
                    if (tokenExpires != null) {
                        GrlSharedInfoManager.setTokenExpires(tokenExpires.toString());
                    }
                }
            }
        }

        return response;
    }

    /**
     * Takes the first name=value pair at the start of a Set-Cookie line, after optional
     * whitespace; the value stops at the first =, ; or whitespace and may be empty. Example:
     * sid=abc; Path=/ yields (sid, abc), while a line starting with =x yields null.
     */
    private Pair<String, String> parseKeyAndValueCookie(String cookie) {
        String cookiePattern = "^\\s*([^=;\\s]+)=([^=;\\s]*)";
        Pattern pattern = Pattern.compile(cookiePattern);
        Matcher matcher = pattern.matcher(cookie);

        if (!matcher.find())
            return null;
        String key = matcher.group(1);
        String value = matcher.group(2);

        return new Pair<String, String>(key, value);
    }

    /**
     * Splits on ; and stops at the first piece containing Expires (case-sensitive), which can be
     * the name=value piece itself. It then parses the text between that piece's first and second =
     * as EEE, dd-MMM-yyyy HH:mm:ss z in US locale. A piece without = or a parse failure gives
     * null.
     */
    private DateTime parseTokenExpires(String cookie) {
        String[] properties = cookie.split(";");

        for (String property : properties) {
            if (property.contains("Expires")) {
                String[] parts = property.split("=");
                if (parts.length < 2) {
                    return null;
                }
                String expiresValue = parts[1];
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
                try {
                    return convertToJodaDateTime(format.parse(expiresValue));
                } catch (ParseException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Round-trips through text that has no zone: the Date is formatted in the default java.util
     * time zone and parsed back by Joda in its default zone, dropping milliseconds.
     */
    private static DateTime convertToJodaDateTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String dateString = sdf.format(date);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        return DateTime.parse(dateString, formatter);
    }

    /**
     * True only for text that parses as a JSON object, so a JSON array or plain text gives false.
     */
    private boolean isValidJson(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
