/*
 * Declares the Retrofit endpoints for points, stamps, missions, referrals, ad events and
 * notification settings, each a suspend call that returns the decoded model or Unit. The companion
 * object holds extension helpers that wrap plain arguments into the request-body data classes or
 * unwrap response wrappers. Callers must import these from PointWebservice.Companion. Because
 * their parameter types differ from the members', overload resolution picks between helper and
 * member.
 */
package jp.lorvizo.townwifi.data.network.webservice

import jp.lorvizo.townwifi.model.ActionBonusAcquisition
import jp.lorvizo.townwifi.model.AdEvent
import jp.lorvizo.townwifi.model.HourlyPointAcquisition
import jp.lorvizo.townwifi.model.LaunchPointAcquisition
import jp.lorvizo.townwifi.model.MissionLists
import jp.lorvizo.townwifi.model.PointEarnHistoryResult
import jp.lorvizo.townwifi.model.PointInterest
import jp.lorvizo.townwifi.model.PointNotificationSettings
import jp.lorvizo.townwifi.model.PointResponse
import jp.lorvizo.townwifi.model.PointSpend
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.model.PointSurveyResponse
import jp.lorvizo.townwifi.model.ReferralDestAcquisition
import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.model.StampAcquisitionPointResponse
import jp.lorvizo.townwifi.model.StampCheckInAcquisition
import jp.lorvizo.townwifi.model.StampCheckInStatus
import jp.lorvizo.townwifi.model.StampCollection
import jp.lorvizo.townwifi.model.StampConsumptionPoint
import jp.lorvizo.townwifi.model.StampConsumptionResult
import jp.lorvizo.townwifi.model.StampConsumptionStatus
import jp.lorvizo.townwifi.model.StampExtra
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.model.StampFillResult
import jp.lorvizo.townwifi.model.StampResponse
import jp.lorvizo.townwifi.model.StampTutorialAcquisition
import jp.lorvizo.townwifi.model.StampTutorialStatus

import org.joda.time.LocalDate
import org.joda.time.YearMonth

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PointWebservice {

    /**
     * Request body for the hourly acquire call; doubleChancePoints is nullable, so the body can be
     * sent without a double-chance value.
     */
    data class HourlyPointParam(
        val mrec: Boolean,
        val doubleChancePoints: Int?
    )

    @PUT("/v3/point/earn/stamp/hourly_point/acquire")
    suspend fun acquireHourlyPoint(@Body param: HourlyPointParam): HourlyPointAcquisition

    companion object {
        /**
         * When group is non-null, only the group endpoint is called, and any failure there
         * propagates rather than falling back. The ungrouped issueToken() is used only when group
         * is null. For example, token("a") requests /v2/client/token/a, while token() requests
         * /v2/client/token.
         */
        suspend fun PointWebservice.token(group: String? = null): String =
            group?.let { issueToken(it) }?.clientToken
                ?: issueToken().clientToken

        /**
         * The helper takes doubleChancePoints first, but HourlyPointParam's constructor takes mrec
         * first, so the arguments are reordered here; swapping them would not compile, since the
         * types differ.
         */
        suspend fun PointWebservice.acquireHourlyPoint(
            doubleChancePoints: Int?,
            isMrec: Boolean
        ): HourlyPointAcquisition =
            acquireHourlyPoint(PointWebservice.HourlyPointParam(isMrec, doubleChancePoints))

        /**
         * Unwraps the collections list so callers never handle StampCollectionsResponse directly.
         */
        suspend fun PointWebservice.getStampCollections(): List<StampCollection> =
            getStampCollectionsResponse().collections

        /**
         * The locality string is sent as the body field place; getCheckInStatus sends the same
         * value as the place query parameter instead.
         */
        suspend fun PointWebservice.acquireCheckIn(locality: String) =
            acquireCheckIn(PointWebservice.AcquireCheckInParam(locality))

        /**
         * The date travels inside the body as actionDate, so its wire format depends on how the
         * Retrofit converter serializes Joda LocalDate.
         */
        suspend fun PointWebservice.acquireActionBonus(date: LocalDate): ActionBonusAcquisition =
            acquireActionBonus(PointWebservice.AcquireActionBonusParam(date))

        /**
         * Returns Unit, so success is signalled only by the call completing without throwing.
         */
        suspend fun PointWebservice.syncAdEvents(events: List<AdEvent>) =
            syncAdEvents(PointWebservice.SyncAdEventsParam(events))
    }

    @POST("/v2/point/launch/acquire")
    suspend fun acquireLaunchPoint(): LaunchPointAcquisition

    @GET("/v2/point/earn")
    suspend fun getPointResponse(): PointResponse

    @POST("/v1/ad/events")
    suspend fun syncAdEvents(@Body param: SyncAdEventsParam)

    data class SyncAdEventsParam(val adEvents: List<AdEvent>)

    data class TokenResponse(val clientToken: String)

    /**
     * The plain token endpoint, used by token() when no group is given.
     */
    @POST("/v2/client/token")
    suspend fun issueToken(): TokenResponse
    /**
     * Retrofit URL-encodes the group value before inserting it into the path.
     */
    @POST("/v2/client/token/{group}")
    suspend fun issueToken(@Path("group") group: String): TokenResponse

    data class StampCollectionsResponse(
        val collections: List<StampCollection>
    )

    @GET("/v1/stamps/collections")
    suspend fun getStampCollectionsResponse(): StampCollectionsResponse

    @POST("/v2/point/stamp_get/acquire")
    suspend fun acquireStampAcquisitionPoint(): StampAcquisitionPointResponse

    @GET("/v2/point/spend")
    suspend fun getSpend(): PointSpend

    @GET("/v1/point/spend/histories")
    suspend fun getSpendHistories(): List<PointSpendHistory>

    @GET("/v2/point/earn/stamp/extra")
    suspend fun getStampExtra(): StampExtra

    @GET("/v3/point/earn/stamp")
    suspend fun getStampResponse(): StampResponse

    @POST("/v2/point/earn/stamp/tutorial/acquire")
    suspend fun acquireStampTutorial(): StampTutorialAcquisition

    @GET("/v1/point/earn/stamp/tutorial")
    suspend fun getStampTutorialStatus(): StampTutorialStatus

    @POST("/v2/point/earn/stamp/action_bonus/acquire")
    suspend fun acquireActionBonus(@Body param: AcquireActionBonusParam): ActionBonusAcquisition

    data class AcquireActionBonusParam(val actionDate: LocalDate)

    @POST("/v3/point/earn/stamp/check_in")
    suspend fun acquireCheckIn(@Body param: AcquireCheckInParam): StampCheckInAcquisition

    data class AcquireCheckInParam(val place: String)

    @GET("/v3/point/earn/stamp/check_in")
    suspend fun getCheckInStatus(@Query("place") locality: String): StampCheckInStatus

    /**
     * Sends the whole StampFill model as the body and returns the server's fill result.
     */
    @POST("/v4/point/earn/stamp/fill")
    suspend fun fillStamps(@Body fill: StampFill): StampFillResult

    @GET("/v1/interest/status")
    suspend fun getInterest(): PointInterest

    @GET("/v1/point_survey")
    suspend fun getSurveyResponse(): PointSurveyResponse

    @GET("/v4/missions")
    suspend fun getMissionLists(): MissionLists

    /**
     * A null month makes Retrofit omit the query parameter entirely.
     */
    @GET("/v1/point_histories/daily")
    suspend fun getHistory(@Query("month") month: YearMonth?): PointEarnHistoryResult

    /**
     * Returns the refreshed MissionLists after acquiring, so callers can replace their list
     * without a separate getMissionLists call.
     */
    @PUT("/v4/missions/{id}/acquire")
    suspend fun acquireMissionPoint(@Path("id") id: Long): MissionLists

    @GET("/v1/referral/code")
    suspend fun getReferralSettings(): ReferralSettings

    /**
     * Has no response body; a non-2xx status surfaces as a thrown exception, which is the only
     * signal of an invalid code.
     */
    @GET("/v1/referral/{code}/status")
    suspend fun getReferralCodeStatus(@Path("code") code: String)

    /**
     * Like the status check, this reports failure only by throwing.
     */
    @POST("/v1/referral/{code}")
    suspend fun applyReferralCode(@Path("code") code: String)

    @POST("/v2/referral/dest/acquire")
    suspend fun acquireReferralDest(): ReferralDestAcquisition

    @PUT("/v3/notifications/update")
    suspend fun updateNotificationSettings(@Body settings: PointNotificationSettings)

    @GET("/v1/point/earn/stamp/{id}/points")
    suspend fun getStampConsumptionPoint(@Path("id") id: Long): StampConsumptionPoint

    /**
     * Sends the consumption status for stamp id as the body; id is placed in the path.
     */
    @PUT("/v5/point/earn/stamp/{id}/consume")
    suspend fun consume(@Path("id") id: Long, @Body status: StampConsumptionStatus): StampConsumptionResult
}
