/*
 * Callback MANotificationProvider fires once a notification fetch succeeds and its list has been
 * filled.
 */
package com.seldedex.ma2.custom.view.news.notification

interface MANotificationDoneListener {
    fun doneNotification()
}
