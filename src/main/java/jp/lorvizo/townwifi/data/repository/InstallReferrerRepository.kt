/*
 * Reads install referrer details from the data source on demand, and stores or reloads a copy in
 * preferences. Nothing here saves the fetched details automatically. The stored value is nullable,
 * so callers must handle it being absent.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.source.InstallReferrerDataSource
import jp.lorvizo.townwifi.model.InstallReferrerDetails

class InstallReferrerRepository @Inject constructor(
    private val dataSource: InstallReferrerDataSource,
    private val prefs: AppPreferences
) {

    /**
     * Each call goes to the data source and never checks the stored copy in preferences.
     */
    suspend fun getDetails(): InstallReferrerDetails = dataSource.getDetails()

    suspend fun getStoredDetails(): InstallReferrerDetails? = prefs.installReferrerDetails.first()

    suspend fun storeDetails(details: InstallReferrerDetails) {
        prefs.installReferrerDetails.set(details)
    }
}
