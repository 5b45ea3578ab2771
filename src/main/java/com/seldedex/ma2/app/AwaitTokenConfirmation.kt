/*
 * Suspends the caller until token confirmation finishes, discards the AuthTokenResult, and
 * rethrows failed confirmations as exceptions.
 */
package com.seldedex.ma2.app

import bz.grail.api.AuthTokenResult
import bz.grail.logic.GrlConfirmTokenLogic

import kotlin.coroutines.suspendCoroutine

suspend fun awaitTokenConfirmation(confirmTokenLogic: GrlConfirmTokenLogic) {
    suspendCoroutine<AuthTokenResult> { continuation ->
        confirmTokenLogic.executeTokenConfirmation(AuthConfirmTokenCallback(continuation))
    }
}
