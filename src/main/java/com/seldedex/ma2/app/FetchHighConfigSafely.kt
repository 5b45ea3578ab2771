/*
 * Fetches the high config and stores any Exception in the shared ref instead of throwing. Callers
 * therefore get either the fetched value or Unit and must check the ref.
 */
package com.seldedex.ma2.app

import bz.grail.params.ConfigGetParams

import com.seldedex.ma2.custom.repositories.ConfigRepositoryImpl

import kotlin.jvm.internal.Ref

suspend fun fetchHighConfigSafely(params: ConfigGetParams, exceptionMessage: Ref.ObjectRef<Exception?>) =
    try {
        ConfigRepositoryImpl.getInstance().fetchHighConfig(params)
    } catch (e: Exception) {
        exceptionMessage.element = e
    }
