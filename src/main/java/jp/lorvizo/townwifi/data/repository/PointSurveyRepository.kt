/*
 * Keeps survey state flags in app preferences and builds survey web URLs from tokens fetched
 * through the point webservice. The flag getters return preference flows and the setters write the
 * same entries, so callers observe changes as they are stored. Each network call is wrapped in
 * Either.catch, which turns any thrown exception into a PointError on the left side. The URL
 * builders add the URI-encoded token to BuildConfig.POINT_URL and log only successful results.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.Uri
import javax.inject.Inject
import jp.lorvizo.townwifi.BuildConfig
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice.Companion.token
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.extensions.toPointError
import jp.lorvizo.townwifi.model.PointSurveyResponse
import jp.lorvizo.townwifi.model.error.PointError
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class PointSurveyRepository @Inject constructor (
    private val prefs: AppPreferences,
    private val webservice: PointWebservice
) {
    /**
     * アンケートが新着か否か
     */
    fun isNewFlow(): Flow<Boolean> {
        return prefs.isPointSurveyNew.get()
    }
    suspend fun setNew(isNew: Boolean) {
        prefs.isPointSurveyNew.set(isNew)
    }

    /**
     * アンケートの状態を初期化する(無効なら新着フラグを消す)
     */
    suspend fun setEnabled(isEnabled: Boolean) {
        // 一度だけ
        if (prefs.isPointSurveyInitialized.first()) {
            // Once the initialized flag is true, every later call returns here, so only the
            // isEnabled value from the first call has any effect.
            return
        }

        // The new flag is cleared only when it is currently false and the survey is disabled. For
        // example, isNew=false with isEnabled=false removes the entry, while isNew=true is left
        // untouched.
        if (!prefs.isPointSurveyNew.first() && !isEnabled) {
            prefs.isPointSurveyNew.remove()
        }

        // This is set after the check so that even a call that changes nothing marks
        // initialization done.
        prefs.isPointSurveyInitialized.set(true)
    }

    /**
     * アンケートが取得できたか否か
     */
    fun isArrivedFlow(): Flow<Boolean> {
        return prefs.isPointSurveyArrived.get()
    }
    suspend fun setArrived(isArrived: Boolean) {
        prefs.isPointSurveyArrived.set(isArrived)
    }

    /**
     * アンケートのレスポンスを取得
     */
    suspend fun getResponse(): Either<PointError, PointSurveyResponse>
            = Either.catch {
        // Failures map with a null limitation group, unlike issueLinkUrl.
        webservice.getSurveyResponse()
    }
        .mapLeft { it.toPointError(null) }
        .also { if (it is Either.Right) Timber.d("getResponse - %s", it.value) }

    /**
     * クライアントトークンからユーザー用のURLを発行
     */
    suspend fun issueUserUrl(): Either<PointError, String>
            = clientToken()
        .mapAsync {
            "${BuildConfig.POINT_URL}/survey/user?client_token=${
                Uri.encode(it)}"
        }.also { if (it is Either.Right) Timber.d("issueUserUrl - %s", it.value) }

    /**
     * This uses the same flow as issueUserUrl but a different path, and it fetches a fresh token
     * on every call.
     */
    suspend fun issueInquiryUrl(): Either<PointError, String>
            = clientToken()
        .mapAsync {
            "${BuildConfig.POINT_URL}/survey/inquiry?client_token=${
                Uri.encode(it)}"
        }.also { if (it is Either.Right) Timber.d("issueInquiryUrl - %s", it.value) }

    /**
     * アンケートIDとトークンからアンケートのURLを発行
     */
    suspend fun issueLinkUrl(surveyId: String): Either<PointError, String>
            = Either.catch {
        // The token is requested with the "survey" argument, and failures map with the Survey
        // limitation group.
        webservice.token("survey")
    }
        .mapLeft { it.toPointError(PointMonthlyLimitationGroup.Survey) }
        .flatMapAsync {
            // Both the survey ID and the token are URI-encoded, so a character such as & inside
            // the ID cannot split the query.
            Either.Right("${BuildConfig.POINT_URL}/survey?survey_id=${
                Uri.encode(surveyId)}&client_token=${Uri.encode(it)}")
        }.also { if (it is Either.Right) Timber.d("issueLinkUrl - %s", it.value) }

    /**
     * This is shared by the user and inquiry URL builders, and nothing caches its result.
     */
    private suspend fun clientToken(): Either<PointError, String>
            = Either.catch {
        webservice.token()
    }.mapLeft { it.toPointError(null) }
}
