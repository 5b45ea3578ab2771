/*
 * Shared constants: three status strings that can appear in a response body, and the HTTP status
 * codes the API layer compares against, such as the 500 and 503 checks in
 * ResponseCookiesInterceptor.
 */
package bz.grail.api;

public class GrlApiStatus {
    public static final String BODY_STATUS_SUCCESS = "success";
    public static final String BODY_STATUS_NEED_LOGIN = "needLogin";
    public static final String BODY_STATUS_EXISTS = "exists";

    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_EMPTY = 204;
    public static final int STATUS_ILLEGAL_REQUEST = 400;
    public static final int STATUS_BASIC_AUTH_FAILURE = 401;
    public static final int STATUS_APP_AUTH_FAILURE = 403;
    public static final int STATUS_NOT_FOUND_ENDPOINT = 404;
    public static final int STATUS_ILLEGAL_REQUEST_METHOD = 405;
    public static final int STATUS_SERVER_ERROR = 500;
    public static final int STATUS_SERVER_MAINTENANCE = 503;

}
