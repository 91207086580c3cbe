/*
 * Keeps the app user's local state and calls the user-related web APIs. Preferences hold the UUID,
 * install time, flags and the cached User, and UserActiveDayDataSource holds the per-day activity
 * records. In update, getSegmentSurveyUrl and getSegments, any Throwable from the web call is
 * caught into Either.Left and turned into an ApiError with toApiError, so callers branch on the
 * Either result instead of catching exceptions. A successful update is written back through put,
 * which writes the user to both the new and the old preference stores. create fetches an
 * application OAuth token on every call before it creates the user.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.ApiTokenStore
import jp.lorvizo.townwifi.data.network.webservice.ApplicationWebservice
import jp.lorvizo.townwifi.data.network.webservice.ApplicationWebservice.Companion.createUser
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice.Companion.getApplicationToken
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.token
import jp.lorvizo.townwifi.data.network.webservice.UserWebservice
import jp.lorvizo.townwifi.data.network.webservice.UserWebservice.Companion.update
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toApiError
import jp.lorvizo.townwifi.data.source.UserActiveDayDataSource
import jp.lorvizo.townwifi.model.ApiToken
import jp.lorvizo.townwifi.model.CreatedUser
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserSegment
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.model.realm.UserActiveDay
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import org.joda.time.DateTime
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject

@Suppress("TooManyFunctions")
class UserRepository @Inject constructor(
    private val oAuthWebservice: OAuthWebservice,
    private val applicationWebservice: ApplicationWebservice,
    private val userWebservice: UserWebservice,
    private val pointWebservice: PointWebservice,
    private val apiTokenStore: ApiTokenStore,
    private val prefs: AppPreferences,
    private val activeDayDataSource: UserActiveDayDataSource,
) {

    /**
     * UUIDが存在しない場合は生成し返却します
     */
    suspend fun createUuid(): String = prefs.uuid.first() ?: UUID.randomUUID().toString().also {
        // The new UUID is saved only when none was read, so later calls read it back and return
        // the same value.
        prefs.uuid.set(it)
    }

    /**
     * インストールされた日時が存在されるか否か
     */
    suspend fun hasInstalledAt(): Boolean = prefs.installedAt.exists()

    /**
     * Returns null while no install time has been stored.
     */
    suspend fun getInstalledAt(): DateTime? = prefs.installedAt.first()

    /**
     * インストールされた日時をセットします
     */
    suspend fun putInstalledAt(installedAt: DateTime) {
        prefs.installedAt.set(installedAt)
    }

    suspend fun isAttributesFilled(): Boolean = prefs.isUserAttributesFilled.first()

    /**
     * 属性情報の送信状態をセットします
     */
    suspend fun setAttributesFilled(isFilled: Boolean) {
        prefs.isUserAttributesFilled.set(isFilled)
    }

    suspend fun get(): User? = prefs.user.first()

    /**
     * Null values in the stored user are dropped, so collectors get nothing until a user has been
     * put, and then get each later user.
     */
    fun getUserFlow(): Flow<User> = prefs.user.get().filterNotNull()

    /**
     * ユーザ情報をセットします
     */
    suspend fun put(user: User) {
        // Both stores must be written so that code reading either one sees the same user.
        prefs.user.set(user)
        // The old screens' API client, VPN and beacon SDKs read the user from the old prefs.
        jp.lorvizo.townwifi.util.Prefs.user.put(user)
    }

    /**
     * ユーザを作成します
     */
    suspend fun create(user: User): CreatedUser {
        // The application token is fetched again for each create call and passed only to this
        // request; it is not saved through apiTokenStore.
        val token = oAuthWebservice.getApplicationToken().accessToken
        return applicationWebservice.createUser(token, user)
    }

    /**
     * ユーザ情報を更新します
     */
    suspend fun update(user: User): Either<ApiError, User> {
        // Any Throwable thrown by the web call becomes a Left, so no exception from the request
        // reaches the caller.
        val either: Either<Throwable, User> = try {
            Either.Right(userWebservice.update(user))
        } catch (e: Throwable) {
            Either.Left(e)
        }
        if (either is Either.Left) return Either.Left(either.value.toApiError())
        // After the early return only Right remains, and this cast gives access to its value.
        either as Either.Right
        val updatedUser = either.value
        Timber.d("update - %s", updatedUser)
        // Only a successful response is cached; on failure the stored user stays as it was.
        put(updatedUser)
        return Either.Right(updatedUser)
    }

    /**
     * APIトークンをセットします
     */
    suspend fun putApiToken(apiToken: ApiToken) {
        apiTokenStore.put(apiToken)
    }

    /**
     * ユーザの日ごとのアクティビティが存在するか否か
     */
    suspend fun hasActiveDay(userActiveDay: UserActiveDay): Boolean = activeDayDataSource.exists(userActiveDay)

    /**
     * ユーザの日ごとのアクティビティを挿入します
     */
    suspend fun insertActiveDay(userActiveDay: UserActiveDay) {
        activeDayDataSource.insert(userActiveDay)
    }

    suspend fun isSegmentSurveyShown(): Boolean = prefs.isUserSegmentSurveyShown.first()

    /**
     * ユーザセグメントアンケートのシート表示状態をセットします
     */
    suspend fun setSegmentSurveyShown(isShown: Boolean) {
        prefs.isUserSegmentSurveyShown.set(isShown)
    }

    /**
     * ユーザセグメントアンケートのURLを取得します
     */
    suspend fun getSegmentSurveyUrl(): Either<ApiError, String> {
        val either: Either<Throwable, String> = try {
            Either.Right(pointWebservice.token())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // Same pattern as update: an exception from the token request becomes an ApiError Left,
        // and no URL is built.
        if (either is Either.Left) return Either.Left(either.value.toApiError())
        either as Either.Right
        val token = either.value
        // Uri.encode percent-encodes the token so that reserved characters cannot break the query;
        // for example, a token "a&b" is sent as "a%26b".
        val url = "${BuildConfig.POINT_URL}/survey?survey_id=interest&client_token=${Uri.encode(token)}"
        Timber.d("getSegmentSurveyUrl - %s", url)
        return Either.Right(url)
    }

    /**
     * アンケート結果を取得します
     */
    suspend fun getSegments(): Either<ApiError, List<UserSegment>> {
        val either: Either<Throwable, List<UserSegment>> = try {
            Either.Right(userWebservice.getSegments())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // Unlike update, the fetched segments are only logged and returned, not stored.
        if (either is Either.Left) return Either.Left(either.value.toApiError())
        either as Either.Right
        val segments = either.value
        Timber.d("getSegments - %s", segments)
        return Either.Right(segments)
    }

}
