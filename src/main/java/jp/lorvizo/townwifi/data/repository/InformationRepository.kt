/*
 * Fetches pages of information messages from the webservice as an Either of ApiError or a list. It
 * also keeps two timestamps in preferences, one for when messages were last read and one for when
 * they were last delivered. Each timestamp has an observable Flow and a setter, and the read time
 * also has a one-shot getter.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime
import timber.log.Timber

class InformationRepository @Inject constructor(
    private val webservice: InformationWebservice,
    private val prefs: AppPreferences
) {
    /**
     * Paging arguments are passed through unchanged, and any Throwable is caught and converted
     * with toApiError. The alsoDo step logs the whole list, not just its size.
     */
    suspend fun get(limit: Int, offset: Int): Either<ApiError, List<Information>> =
        try {
            webservice
                .get(limit = limit, offset = offset)
                .let { Either.Right(it) }
        } catch (error: Throwable) {
            Either.Left(error)
        }
            .mapLeft { it.toApiError() }
            .alsoDo {
                Timber.d("get - %s", it)
            }

    fun getReadAtFlow(): Flow<DateTime> = prefs.informationMessagesReadAt.get()

    /**
     * Takes the first value of the stored preference once, for callers that need the value now and
     * not a stream.
     */
    suspend fun getReadAt(): DateTime = prefs.informationMessagesReadAt.first()

    suspend fun putReadAt(readAt: DateTime) {
        prefs.informationMessagesReadAt.set(readAt)
    }

    fun getDeliveredAtFlow(): Flow<DateTime> = prefs.informationMessagesDeliveredAt.get()

    suspend fun putDeliveredAt(deliveredAt: DateTime) {
        prefs.informationMessagesDeliveredAt.set(deliveredAt)
    }
}
