/*
 * Writes debug, info and error messages, or a throwable with its message and stack trace, to the
 * Android log under one tag.
 */
package team.opay.offline.acquirer.base.internal

import android.util.Log

object Logger {
    private const val TAG = "base"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
