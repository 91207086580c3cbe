/*
 * Builds the app's startup as a graph of named Bootstrapper steps, each a completable or coroutine
 * block that declares which step names must finish first. The blocks draw their dependencies from
 * Hilt-injected providers and run in order: logging, then prefs and Realm, libraries, user setup,
 * captive and Wi-Fi sync, and services last. The whole graph is then started with retry, and
 * Bootstrapper.waitApplication is called, with any exception it throws sent to Crashlytics.
 * Activity callbacks make non-launcher activities wait for the minimal bootstrap and keep a
 * process-wide State flow that says whether the app is in the background.
 */
package jp.lorvizo.townwifi

import android.app.Activity
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder

import dagger.hilt.android.HiltAndroidApp

import io.reactivex.disposables.Disposable

import javax.inject.Inject
import javax.inject.Provider

import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.domain.manager.AdjustHelper
import jp.lorvizo.townwifi.domain.manager.EmojiHelper
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.domain.manager.MoogleManager
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.domain.usecase.user.GetOrCreateUserUseCase
import jp.lorvizo.townwifi.domain.usecase.user.WaitForUserRegistrationUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiUseCase
import jp.lorvizo.townwifi.manager.BeaconHelper
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.util.AppLogTree
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.RetryWithDelay
import jp.lorvizo.townwifi.util.RxJavaHelper
import jp.lorvizo.townwifi.util.SimpleActivityLifecycleCallbacks
import jp.lorvizo.townwifi.work.NotificationSettingsWorker
import jp.lorvizo.townwifi.work.PermissionCheckWorker
import jp.lorvizo.townwifi.work.PointNotificationSettingsWorker
import jp.lorvizo.townwifi.work.PointReminderScheduleFixWorker
import jp.lorvizo.townwifi.work.SyncAdEventWorker
import jp.lorvizo.townwifi.work.UpdateInformationDeliveredAtWorker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application(), Configuration.Provider, ImageLoaderFactory {
    /**
     * Injected as Providers so each object is only obtained when its bootstrap block calls get(),
     * after that step's dependencies have finished.
     */
    @Inject
    lateinit var appLogTreeProvider: Provider<AppLogTree>

    @Inject
    lateinit var getOrCreateUserUseCaseProvider: Provider<GetOrCreateUserUseCase>

    @Inject
    lateinit var migrationProvider: Provider<Migration>

    @Inject
    lateinit var moogleManagerProvider: Provider<MoogleManager>

    @Inject
    lateinit var remoteConfigManagerProvider: Provider<RemoteConfigManager>

    @Inject
    lateinit var syncWifiUseCaseProvider: Provider<SyncWifiUseCase>

    @Inject
    lateinit var waitForUserRegistrationUseCaseProvider: Provider<WaitForUserRegistrationUseCase>

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    private var disposable: Disposable? = null

    /**
     * activityCount is started minus stopped activities. On a rotation the old activity stops
     * (count 1 to 0, isChangingConfigurations true, so isBackground stays false), then the new one
     * starts (count back to 1, flag cleared).
     */
    data class State(
        val activityCount: Int = 0,
        val isChangingConfigurations: Boolean = false,
    ) {
        val isBackground: Boolean
            get() = activityCount == 0 && !isChangingConfigurations
    }

    /**
     * WorkManager reads this configuration, and HiltWorkerFactory lets workers receive injected
     * dependencies. workerFactory is only set once super.onCreate has injected fields.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration
            .Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Must come first: Hilt injects the lateinit fields here, and reading any of them earlier
        // would throw UninitializedPropertyAccessException.
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Plants the app log tree and serves as the common root for PREFS and REALM_INITIALIZATION.
        Bootstrapper.Builder(Bootstrapper.Name.DEBUG).completable {
            Timber.plant(appLogTreeProvider.get())
        }.build().register()

        // Both Prefs objects, in two packages, are set up together so every step that depends on
        // PREFS can use either one.
        Bootstrapper.Builder(Bootstrapper.Name.PREFS).completable {
            Prefs.init(this)
            jp.lorvizo.townwifi.util.Prefs.init(this)
        }.dependsOn(Bootstrapper.Name.DEBUG).build().register()

        Bootstrapper.Builder(Bootstrapper.Name.REALM_INITIALIZATION).completable {
            RealmHelper.init(this)
        }.dependsOn(Bootstrapper.Name.DEBUG).build().register()

        // Both RealmHelper objects migrate, each with a Migration taken from the provider. This
        // needs REALM_INITIALIZATION to be complete.
        Bootstrapper.Builder(Bootstrapper.Name.REALM_MIGRATION).completable {
            RealmHelper.migrate(migrationProvider.get())
            jp.lorvizo.townwifi.manager.RealmHelper.migrate(migrationProvider.get())
        }.dependsOn(Bootstrapper.Name.REALM_INITIALIZATION).build().register()

        Bootstrapper.Builder(Bootstrapper.Name.LIBS).coroutine {
            // BeaconHelper tracks through FirebaseHelper, which needs its client first.
            FirebaseHelper.init(this)
            jp.lorvizo.townwifi.network.RetrofitHelper.init(this)
            RxJavaHelper.init()
            EmojiHelper.init(this)
            BeaconHelper.init(this)
            NotificationSettingsWorker.start(this)

            remoteConfigManagerProvider.get().startFetching()
        }.dependsOn(Bootstrapper.Name.PREFS).build().register()

        // PREFS is listed even though LIBS already depends on it, so USER_CREATION states its own
        // needs directly.
        Bootstrapper.Builder(Bootstrapper.Name.USER_CREATION).coroutine {
            getOrCreateUserUseCaseProvider.get().invoke()
        }.dependsOn(
            Bootstrapper.Name.PREFS,
            Bootstrapper.Name.LIBS,
        ).build().register()

        Bootstrapper.Builder(Bootstrapper.Name.USER_REGISTRATION).coroutine {
            waitForUserRegistrationUseCaseProvider.get().invoke()
        }.dependsOn(Bootstrapper.Name.USER_CREATION).build().register()

        // CAPTIVE and USER_REGISTRATION both depend only on USER_CREATION and have no ordering
        // between each other.
        Bootstrapper.Builder(Bootstrapper.Name.CAPTIVE).coroutine {
            moogleManagerProvider.get().bootstrap()
        }.dependsOn(Bootstrapper.Name.USER_CREATION).build().register()

        // The Wi-Fi sync needs the captive bootstrap and the migrated Realm data, and runs only
        // the OnlyInitial intensity.
        Bootstrapper.Builder(Bootstrapper.Name.WIFI).coroutine {
            syncWifiUseCaseProvider.get().invoke(
                SyncWifiUseCase.Intensity.OnlyInitial,
            )
        }.dependsOn(
            Bootstrapper.Name.CAPTIVE,
            Bootstrapper.Name.REALM_MIGRATION,
        ).build().register()

        // The last step, once the user is registered and Wi-Fi is synced. It creates the
        // notification channels before the workers and the captive service are started.
        Bootstrapper.Builder(Bootstrapper.Name.SERVICE).completable {
            NotificationManager(this).createMinimalChannels()
            PermissionCheckWorker.start(this)
            PointNotificationSettingsWorker.start(this)
            PointReminderScheduleFixWorker.start(this)
            UpdateInformationDeliveredAtWorker.start(this)
            SyncAdEventWorker.start(this)
            CaptiveService.tryStarting(this)
        }.dependsOn(
            Bootstrapper.Name.USER_REGISTRATION,
            Bootstrapper.Name.WIFI,
        ).build().register()

        // Runs outside the bootstrap graph, directly in onCreate, so it does not wait for any
        // named step.
        AdjustHelper.init(this)

        registerActivityLifecycleCallbacks(
            object : SimpleActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                    // LauncherActivity is exempt from the wait. Every other activity calls
                    // waitMinimal from onActivityCreated before its own onCreate body runs.
                    if (activity !is LauncherActivity) {
                        Timber.d("waiting for bootstrap - ${activity.javaClass.simpleName}")
                        Bootstrapper.waitMinimal()
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    _stateFlow.update { state ->
                        state.copy(
                            activityCount = state.activityCount + 1,
                            isChangingConfigurations = false,
                        )
                    }
                }

                // Records whether this stop comes from a configuration change, so a count that
                // drops to zero briefly during a rotation does not report the app as backgrounded.
                override fun onActivityStopped(activity: Activity) {
                    _stateFlow.update { state ->
                        state.copy(
                            activityCount = state.activityCount - 1,
                            isChangingConfigurations = activity.isChangingConfigurations,
                        )
                    }
                }

                // A new tracker is built from the resumed activity on every resume.
                override fun onActivityResumed(activity: Activity) {
                    LocationPermissionTracker.OnResumeTracker(
                        activity,
                    ).trackIfChanged()
                }
            },
        )

        // On an error, the subscription is re-established through RetryWithDelay with the
        // arguments shown. The callback logs, then disposes and clears the stored subscription.
        disposable = Bootstrapper.bootstrapAll()
            .retryWhen(
                RetryWithDelay(
                    null,
                    5000,
                ),
            )
            .subscribe {
                Timber.i("bootstrapAll completed")
                disposable?.dispose()
                disposable = null
            }

        // An exception from waitApplication is reported instead of being rethrown, so onCreate
        // still returns normally.
        try {
            Bootstrapper.waitApplication()
        } catch (ex: Exception) {
            CrashlyticsHelper.report(ex)
        }
    }

    /**
     * Coil asks for this loader once. SVG decoding is always added. On API 28 and above the
     * platform ImageDecoder handles animated images, and below that GifDecoder is used instead.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                add(SvgDecoder.Factory())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    companion object {
        /**
         * Lives in the companion so the state is process-wide. It starts at State() with a count
         * of 0, so isBackground is true until the first activity starts. Callers only get the
         * read-only stateFlow.
         */
        private val _stateFlow = MutableStateFlow(State())
        val stateFlow: StateFlow<State> = _stateFlow.asStateFlow()
    }
}
