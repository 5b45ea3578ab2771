/*
 * Launches external apps from URLs. openOtherApp sends a plain view intent. openInsgramApp parses
 * an intent URI through parseBrowsableIntent and uses appInstalledOrNot to check that the target
 * package is installed before starting it. If no activity handles the parsed intent, it retries
 * through that package's launch intent. Exceptions are caught and reported as false.
 */
package com.seldedex.ma2.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object PackageUltils {
    /**
     * Looks up the intent's package in PackageManager; NameNotFoundException means the package is
     * not installed.
     */
    fun appInstalledOrNot(context: Context?, intent: Intent): Boolean {
        return try {
            context?.getPackageManager()?.getPackageInfo(
                intent.getPackage().toString(),
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openOtherApp(context: Context?, url: String?): Boolean {
        return try {
            // A null URL, or a URL no activity can handle, throws; the exception is caught and
            // false is returned.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context?.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun openInsgramApp(context: Context?, url: String?): Boolean {
        return try {
            val intent = parseBrowsableIntent(url)

            //Check if Instagram app is present or not
            return if (appInstalledOrNot(context, intent)) {
                context?.startActivity(intent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Fallback: when the parsed intent has no handler, start the installed package's
            // launcher intent with the same data URI.
            if (e is ActivityNotFoundException) {
                val browserIntent = parseBrowsableIntent(url)
                try { //Try to take a deeper look
                    //Check if the target app is present or not
                    if (appInstalledOrNot(context, browserIntent)) {
                        val packageManager = context?.getPackageManager()
                        val startIntent =
                            packageManager?.getLaunchIntentForPackage(browserIntent.getPackage().toString())
                        startIntent?.setData(browserIntent.data)
                        context?.startActivity(startIntent)
                        return true
                    }
                } catch (ee: Exception) {
                }
            }
            false
        }
    }

    fun parseBrowsableIntent(url: String?): Intent {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // The browsable category limits resolution to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With component and selector cleared, the target is resolved only from package, action,
        // data and categories.
        intent.component = null
        intent.selector = null
        // Clears the four grant-URI-permission flags, so the parsed URI cannot request read,
        // write, persistable or prefix URI grants.
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }
}
