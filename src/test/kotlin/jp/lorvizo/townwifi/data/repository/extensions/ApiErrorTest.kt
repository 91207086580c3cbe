/*
 * Checks how failed answers of the app's API map to ApiErrorReason, with 404 as General and 426 as
 * UpgradeRequired.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.ApiErrorReason
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** How the repositories read a failed answer of the app's API (one marked by its request id). */
class ApiErrorTest {
    /**
     * Builds an HttpException with an empty JSON body and the X-Townwifi-Request-Id header that
     * marks the answer as coming from the app's API.
     */
    private fun apiAnswer(code: Int) = HttpException(Response.error<Unit>("{}".toResponseBody(), okhttp3.Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/users/me").build()).protocol(Protocol.HTTP_1_1)
        .code(code).message("").header("X-Townwifi-Request-Id", "1").build()))

    @Test
    fun anApiNotFoundIsAGeneralErrorAndUpgradeRequiredAsksForTheUpdate() {
        assertEquals(ApiErrorReason.General, apiAnswer(404).toApiErrorReason())
        assertEquals(ApiErrorReason.UpgradeRequired, apiAnswer(426).toApiErrorReason())
    }
}
