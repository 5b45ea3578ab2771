/*
 * Supplies the addresses of the site's informational web pages, chosen from
 * AppSettings.defaultDevelopmentEnvironment each time a property is read. Every property sends
 * both sandbox environments to one host and both public environments to another, with the same
 * path on each. Because these are getters, no address is fixed when the object is initialised.
 */
package com.seldedex.ma2.utils

import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.DevelopmentEnvironment.*

object OthersPageUrl {
    // When changing a path, change both branches, so sandbox and public environments keep opening
    // the same page.
    val COMPANY_PROFILE_URL: String
        get() {
            // The when has no else branch, so a new DevelopmentEnvironment value must be added to
            // every getter here before the code compiles.
            return when (AppSettings.defaultDevelopmentEnvironment) {
                // Example: SANDBOX_PRODUCTION still gets the staging-host page, not the public
                // one.
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/company-info/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/company-info/"
            }
        }
    val SPECIFIED_COMMERCIAL_TRANSACTIONS_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/specified-commercial-transactions/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/specified-commercial-transactions/"
            }
        }
    val SHOPPING_GUIDE_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/shopguide/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/shopguide/"
            }
        }

    val FREQUENTLY_QUESTION_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/faqs/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/faqs/"
            }
        }
    // Unlike the pages under the html path, this page sits under an info path in both
    // environments.
    val NOTICE_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/info/newslist/1/con/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/info/newslist/1/con/"
            }
        }
    val MEDIA_RELATED_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/media_contact/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/media_contact/"
            }
        }

    val ABOUT_SIZE_URL: String
        get() {
            return when (AppSettings.defaultDevelopmentEnvironment) {
                SANDBOX_STAGING,
                SANDBOX_PRODUCTION ->
                    "https://stg-www.store.example/html/aboutsize/"
                PUBLIC_STAGING,
                PUBLIC_PRODUCTION ->
                    "https://www.store.example/html/aboutsize/"
            }
        }
}
