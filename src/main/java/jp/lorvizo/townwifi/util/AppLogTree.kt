/*
 * A Timber tree that discards every log: log does nothing and isLoggable returns false for any tag
 * and priority.
 */
package jp.lorvizo.townwifi.util

import javax.inject.Inject
import timber.log.Timber

/**
 * すべてのログを破棄する Tree。
 */
class AppLogTree @Inject constructor() : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {

        // この関数をオーバーライドすれば、priority や tag の条件でログ出力を抑止できる
        return false
    }
}
