/*
 * UnisizeCVTag reports load or script failure through didFail, and success through didFinish.
 */
package jp.co.daldeto.unisizesdk

interface UnisizeCVTagListener {
    fun didFail(unisizeError: UnisizeError)
    fun didFinish()
}
