/*
 * Reads install referrer details by starting a referrer client connection and bridging its
 * one-shot setup callback into a single suspending call. An OK response is read and mapped to the
 * app's model. Every other response code, or a failure while reading, resumes the caller with an
 * exception. The connection is ended once the setup callback has delivered a result, or when the
 * caller cancels first.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.lorvizo.townwifi.model.InstallReferrerDetails
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class InstallReferrerDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    suspend fun getDetails(): InstallReferrerDetails = suspendCancellableCoroutine {
        val client = InstallReferrerClient.newBuilder(context).build()
        // Ends the connection if the caller cancels before the setup callback arrives, so the
        // client binding is not left open.
        it.invokeOnCancellation {
            client.endConnection()
        }
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerResponse.OK -> {
                        try {
                            // Reading the referrer can throw, so the exception is caught and
                            // passed to the caller instead of escaping the callback.
                            it.resume(client.installReferrer.toModel())
                        } catch (e: Exception) {
                            it.resumeWithException(e)
                        }
                    }
                    InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        it.resumeWithException(Exception("service unavailable"))
                    }
                    InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        it.resumeWithException(Exception("feature not supported"))
                    }
                    else -> {
                        it.resumeWithException(Exception("response code $responseCode"))
                    }
                }
                // Runs after every branch, including failures, because the result is delivered
                // only once per connection.
                client.endConnection()
            }

            // Nothing is resumed here, so the outcome depends only on the setup callback or on
            // cancellation.
            override fun onInstallReferrerServiceDisconnected() {
                // nop.
            }
        })
    }

    private companion object {
        /**
         * Zero click and begin timestamps become null, so 0L maps to null while 42L passes
         * through. The server timestamps and the other fields are copied as they are.
         */
        fun ReferrerDetails.toModel(): InstallReferrerDetails = InstallReferrerDetails(
            installReferrer = installReferrer,
            referrerClickTimestampSeconds = referrerClickTimestampSeconds.takeIf { it != 0L },
            installBeginTimestampSeconds = installBeginTimestampSeconds.takeIf { it != 0L },
            googlePlayInstantParam = googlePlayInstantParam,
            referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds,
            installBeginTimestampServerSeconds = installBeginTimestampServerSeconds,
            installVersion = installVersion,
        )
    }
}
