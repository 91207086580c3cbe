/*
 * Installs a global RxJava error handler. An UndeliverableException is only logged as a warning,
 * while any other error waits on Bootstrapper.waitMinimal and is then reported wrapped in an
 * Exception.
 */
package jp.lorvizo.townwifi.util

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import timber.log.Timber

object RxJavaHelper {

    fun init() {
        RxJavaPlugins.setErrorHandler { e ->
            when (e) {
                is UndeliverableException -> {
                    Timber.w(e)
                }
                else -> {
                    Bootstrapper.waitMinimal()
                    CrashlyticsHelper.report(Exception(e))
                }
            }
        }
    }
}
