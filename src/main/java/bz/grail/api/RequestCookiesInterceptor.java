/*
 * OkHttp interceptor that adds one Cookie header to every outgoing request, built from values kept
 * by GrlSharedInfoManager. It reads seven stored entries in a fixed order and writes each
 * non-empty one as key=value;. It always appends V3_isApp=1; and then hands the rebuilt request
 * down the chain.
 */
package bz.grail.api;

import static bz.grail.common.GrlSharedInfoManager.V3_COMM_005;
import static bz.grail.common.GrlSharedInfoManager.V3_COMM_012;
import static bz.grail.common.GrlSharedInfoManager.V3_COMM_014;
import static bz.grail.common.GrlSharedInfoManager.V3_COMM_015;
import static bz.grail.common.GrlSharedInfoManager.V3_COMM_017;
import static bz.grail.common.GrlSharedInfoManager.V3_COMM_021;
import static bz.grail.common.GrlSharedInfoManager.V3_MEM_002;

import bz.grail.common.GrlSharedInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String cookieString = "";

        // getCookie must not return null here, because isEmpty is called on the result directly;
        // an empty value drops that pair entirely. Example: if only this entry holds abc, the
        // header is this key's name, then =abc;, then V3_isApp=1;.
        String siteIdKey = GrlSharedInfoManager.getCookie(V3_COMM_015);
        if (!siteIdKey.isEmpty()) {
            cookieString += V3_COMM_015 + "=" + siteIdKey + ";";
        }

        String cartKey = GrlSharedInfoManager.getCookie(V3_COMM_005);
        if (!cartKey.isEmpty()) {
            cookieString += V3_COMM_005 + "=" + cartKey + ";";
        }

        String junjuraCartKey = GrlSharedInfoManager.getCookie(V3_COMM_017);
        if (!junjuraCartKey.isEmpty()) {
            cookieString += V3_COMM_017 + "=" + junjuraCartKey + ";";
        }

        String favoriteSellerKey = GrlSharedInfoManager.getCookie(V3_COMM_021);
        if (!favoriteSellerKey.isEmpty()) {
            cookieString += V3_COMM_021 + "=" + favoriteSellerKey + ";";
        }

        String serviceIdKey = GrlSharedInfoManager.getCookie(V3_COMM_012);
        if (!serviceIdKey.isEmpty()) {
            cookieString += V3_COMM_012 + "=" + serviceIdKey + ";";
        }

        String comNmKey = GrlSharedInfoManager.getCookie(V3_COMM_014);
        if (!comNmKey.isEmpty()) {
            cookieString += V3_COMM_014 + "=" + comNmKey + ";";
        }

        String tokenKey = GrlSharedInfoManager.getCookie(V3_MEM_002);
        if (!tokenKey.isEmpty()) {
            cookieString += V3_MEM_002 + "=" + tokenKey + ";";
        }
        // Added even when every stored entry is empty, so the header is never blank.
        cookieString += "V3_isApp=1;";

        // addHeader appends rather than replaces, so a Cookie header already on the request stays
        // alongside this one.
        builder.addHeader("Cookie", cookieString);
        return chain.proceed(builder.build());
    }
}
