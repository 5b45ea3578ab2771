/*
 * Turns the callback-based token confirmation into a coroutine result. Success resumes the
 * continuation with the AuthTokenResult, and the needLogin, expired and server-error callbacks
 * resume it with an exception.
 */
package com.seldedex.ma2.app

import bz.grail.api.AuthTokenResult
import bz.grail.logic.GrlConfirmTokenLogic

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resuming the same continuation twice throws IllegalStateException, so each instance serves one
 * confirmation.
 */
class AuthConfirmTokenCallback(private val continuation: Continuation<AuthTokenResult>) :
    GrlConfirmTokenLogic.ConfirmTokenCallback {

    override fun onStatusSuccess(result: AuthTokenResult) {
        continuation.resume(result)
    }

    override fun onNeedLogin() {
        continuation.resumeWithException(Exception("needLogin"))
    }

    override fun onExpired() {
        continuation.resumeWithException(Exception("expired"))
    }

    /**
     * The status code survives only as message text, e.g. 503 gives "server error: 503".
     */
    override fun onServerError(statusCode: Int) {
        continuation.resumeWithException(Exception("server error: $statusCode"))
    }
}
