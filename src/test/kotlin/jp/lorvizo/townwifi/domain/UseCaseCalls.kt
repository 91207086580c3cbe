package jp.lorvizo.townwifi.domain

import android.os.Looper
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.util.Bootstrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The user that the start's user-creation step made on the server, as get-or-create then returns it. */
fun startedUser(app: Application): User =
    call { Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION).blockingAwait(); app.getOrCreateUserUseCaseProvider.get()() }

/** Runs [block] off the main thread while the main looper runs (the app's code posts there), and returns its result. */
fun <T> call(whileWaiting: () -> Unit = {}, block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Default).async { block() }
    val end = System.currentTimeMillis() + 20_000
    while (!result.isCompleted) {
        check(System.currentTimeMillis() < end) { "no result in 20 s" }
        whileWaiting()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return runBlocking { result.await() }
}
