/*
 * Maps each named template to an integer ID chosen from AppSettings.defaultDevelopmentEnvironment.
 * Every property is a getter, so the setting is read again on each access. Most properties return
 * one ID for both sandbox environments and another ID for both public ones.
 * MY_PAGE_RECOMMEND_TMPL, CART_RECOMMEND_TMPL and CART_HISTORY_TMPL return the same ID in all four
 * environments.
 */
package com.seldedex.ma2.utils

import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.DevelopmentEnvironment.*

object NaviPlusConstants {
    val PRODUCT_DETAIL_HISTORY_TMPL: Int
        get() {
            // The when has no else branch, so a new DevelopmentEnvironment value makes every
            // getter here fail to compile until that value is mapped.
            return when (AppSettings.defaultDevelopmentEnvironment) {
                // Example: SANDBOX_PRODUCTION returns 32 here, and PUBLIC_STAGING returns 41.
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 32
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 41
            }
        }
    val PRODUCT_DETAIL_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 34
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 40
            }
        }
    val HOME_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 29
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 39
            }
        }
    val PRODUCT_LIST_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 35
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 42
            }
        }
    val PRODUCT_LIST_HiSTORY_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 36
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 43
            }
        }
    // Returns 31 in every environment, but all four values are still listed, so a new environment
    // must be added here too.
    val MY_PAGE_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION,
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 31
            }
        }
    val CART_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION,
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 30
            }
        }
    val CART_HISTORY_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION,
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 33
            }
        }
    // Example: SANDBOX_STAGING returns 38 here, and PUBLIC_PRODUCTION returns 49.
    val PRODUCT_DETAIL_CART_RECOMMEND_TMPL: Int
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION -> 38
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION -> 49
            }
        }
}
