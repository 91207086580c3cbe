/*
 * Runs two WorkManager workers directly through TestListenableWorkerBuilder, with their
 * repositories wired by hand to a Retrofit client aimed at the ApiStandIn server. The worker
 * helper installs a WorkerFactory that ignores the requested class name and calls the given
 * lambda, so each test decides exactly which dependencies its worker receives. Responses are read
 * with snake_case JSON keys and the project's DateSerializer for java.util.Date. Each test then
 * checks the worker's Result and, where the worker stores something, the persisted value.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.room.Room
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.Date
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.domain.usecase.connection.SyncConnectionUseCase
import jp.lorvizo.townwifi.data.serializer.DateSerializer
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Each worker built as WorkManager would, with its injected dependencies over the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = AppPreferences(context)
    /**
     * LOWER_CASE_WITH_UNDERSCORES makes Gson read a field named deliveredAt from the JSON key
     * delivered_at; every Date field goes through DateSerializer instead of Gson's default date
     * handling.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(ApiStandIn.start())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()))
        .build()

    /**
     * Reified W lets TestListenableWorkerBuilder know the worker class. Crossinline is required
     * because create is invoked inside the anonymous WorkerFactory rather than directly in this
     * inline body.
     */
    private inline fun <reified W : ListenableWorker> worker(crossinline create: (Context, WorkerParameters) -> W): W =
        TestListenableWorkerBuilder<W>(context).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                create(appContext, workerParameters)
        }).build()

    @Test
    fun updateInformationDeliveredAtStoresTheLatestMessageTime() = runBlocking {
        val repository = InformationRepository(retrofit.create(InformationWebservice::class.java), prefs)
        val worker = worker { c, p -> UpdateInformationDeliveredAtWorker(repository, c, p) }

        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // The values are compared in epoch millis, so the time zone of the parsed DateTime and
        // that of the stored value cannot make equal instants differ; the test expects the newest
        // delivery time the server returns.
        assertEquals(DateTime.parse("2026-12-10T00:00:00.000Z").millis, repository.getDeliveredAtFlow().first().millis)
    }

    @Test
    fun syncWithNothingStoredIsSkipped() = runBlocking {
        // A fresh in-memory Room database holds no connections, which is the nothing-stored case.
        // allowMainThreadQueries lets any blocking DAO call made on the test thread pass Room's
        // main-thread check.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = ConnectionRepository(retrofit.create(ConnectionWebservice::class.java), db.connectionDao())
        val worker = worker { c, p -> SyncConnectionWorker(c, p, SyncConnectionUseCase(repository)) }

        // Result equality also compares the output Data, so a plain success() would not match; the
        // test requires the skipped flag to be true when the database is empty.
        assertEquals(ListenableWorker.Result.success(Data.Builder().putBoolean("skipped", true).build()), worker.doWork())
    }
}
