/*
 * Registers named deep-link routes, each a chain of Activity steps whose first step is the
 * launcher, and moves the user through that chain one Activity at a time. start checks the
 * incoming URI and launches step 0 of the matching route, and every Intent a route builds carries
 * the route name and step index as extras. Each Activity then calls parse on its own Intent and
 * gets the next step's Intent, an Action when it is the last step, or a reason to ignore.
 * clearDeepLinkArgs strips those extras again, and all routes are built once in the init block.
 */
package jp.lorvizo.townwifi.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import jp.lorvizo.townwifi.activity.AutoConnectionActivity
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity
import jp.lorvizo.townwifi.activity.HistoryActivity
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.LauncherActivity.LauncherPath
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.MessageActivity
import jp.lorvizo.townwifi.activity.OnboardingActivity
import jp.lorvizo.townwifi.activity.RequestActivity
import jp.lorvizo.townwifi.activity.SignalMonitoringActivity
import jp.lorvizo.townwifi.activity.SlowWifiActivity
import jp.lorvizo.townwifi.activity.VpnActivity
import jp.lorvizo.townwifi.activity.WebViewActivity
import jp.lorvizo.townwifi.activity.WifiListActivity
import jp.lorvizo.townwifi.extensions.puts
import jp.lorvizo.townwifi.util.Either
import timber.log.Timber

/**
 * Deep Link 遷移をサポートするクラス。
 */
object DeepLinkManager {

    /**
     * このフラグが [Boolean.TRUE] の場合、Deep Link経由で起動されたことを表す。
     */
    const val ARG_IS_DEEP_LINK = "isDeepLink"

    /**
     * 起動対象のルート名
     */
    const val ARG_DEEP_LINK_ROUTE_NAME = "deepLinkRouteName"

    /**
     * 現在表示しているDeep Linkのステップ位置
     */
    const val ARG_DEEP_LINK_STEP = "deepLinkStep"

    /**
     * Deep Link チェーン内で指定するページキーを指す
     */
    const val ARG_PAGE_KEY = "pageKey"

    private const val schema = "jp.lorvizo"
    private const val host = "townwifi"

    /**
     * Keyed by route path, such as "/near_wifi", and filled only by route during init. start looks
     * routes up by the URI path and parse by the route name extra; both find the same entry
     * because Route.createIntent writes the route's own name into that extra.
     */
    private val routeMap = HashMap<String, Route>()

    /**
     * 登録済みルートのパス一覧
     */
    private val paths = ArrayList<String>()

    /**
     * 登録済みルートのURI一覧を返す
     */
    fun allUris(): List<String> = paths.map { "$schema://$host$it" }

    /**
     * Intentに含まれるDeep Link URIから最初の遷移を開始する。
     */
    fun start(activity: Activity) {
        val intent = activity.intent
        val deepLink = intent.data
        val routeName = deepLink?.path
        // A URI whose scheme or host differs, or which has no path, is dropped without starting
        // anything or logging. The path must equal a registered name exactly, so "/onboarding"
        // finds no route, while "/onboarding/" does.
        if (deepLink != null && deepLink.scheme == schema && deepLink.host == host && routeName != null) {
            // Step 0 of every route is the launcher segment. If no route matches, result is null,
            // which is not Either.Right, so that case also ends in the warning below.
            val result = routeMap[routeName]?.createIntent(activity, 0)
            if (result is Either.Right) {
                // Only the Intent is used here; the target class in IntentTarget is not needed to
                // start it.
                activity.startActivity(result.value.intent)
            } else {
                Timber.w("failed to start deep link - uri: $deepLink, result: $result")
            }
        }
    }

    /**
     * The result parse returns to each Activity in the chain: forward to the next step, handle the
     * link here, or do nothing.
     */
    sealed class ParseResult<T> {
        /** 遷移先を次のActivityで解決すべき場合のパラメータ */
        class Forward<T>(val nextIntent: IntentTarget) : ParseResult<T>()

        /** 現在のActivityで何らかの処理をすべき場合のパラメータ */
        class Action<T>(val args: Args<T>) : ParseResult<T>()

        /** 何もすべきでない場合のパラメータ */
        class Ignore<T>(val ignoreReason: IgnoreReason) : ParseResult<T>()
    }

    enum class IgnoreReason {
        /** Deep Link経由の起動ではなかった場合 */
        NOT_DEEP_LINK,

        /** ルートが見つからない場合 */
        ROUTE_NOT_FOUND,

        /** [Args.step] が負の場合 */
        NEGATIVE_STEP,

        /** [Args.step] + 1 が各routeに定義されたActivityの数を超えている場合 */
        STEP_OUT_OF_BOUNDS,

        /** 次のIntentが生成できなかった場合 */
        CREATE_NEXT_INTENT_FAILURE,
    }

    /**
     * 必要であれば次の遷移先を算出する。
     */
    fun <T> parse(activity: Activity, intentParser: (Intent) -> T? = { _ -> null }): ParseResult<T> {

        val intent = activity.intent
        // With the default intentParser, extraArgs is always null.
        val args = Args.parse(intent, intentParser)
        // An Intent not built by Route.createIntent has no flag, and getBooleanExtra then falls
        // back to false.
        if (!args.isDeepLink) {
            Timber.d("not deep link - $args")
            return ParseResult.Ignore(IgnoreReason.NOT_DEEP_LINK)
        }

        // A missing route name extra becomes an empty string, which no registered route uses.
        val route = routeMap[args.routeName]
        if (route == null) {
            Timber.d("route not found - $args")
            return ParseResult.Ignore(IgnoreReason.ROUTE_NOT_FOUND)
        }

        // A missing step extra becomes -1 and is rejected here.
        if (args.step < 0) {
            Timber.d("negative step - $args")
            return ParseResult.Ignore(IgnoreReason.NEGATIVE_STEP)
        }

        // For "/history", segments are [Launcher, Main, History], so size is 3. In
        // LauncherActivity, step 0 gives 1, which is not 3, so it forwards to MainActivity with
        // step 1. MainActivity forwards to HistoryActivity with step 2. There, 2 + 1 equals 3, so
        // parse returns an Action. A step of 5 asks for step 6, which does not exist, and that
        // ends as STEP_OUT_OF_BOUNDS.
        return if (args.step + 1 == route.segments.size) {
            Timber.d("detected action without next intent - $args")
            ParseResult.Action(args)
        } else {
            when (val result = route.createIntent(activity, step = args.step + 1)) {
                is Either.Right -> {
                    Timber.d("detected forward with next intent - $args, ${result.value}")
                    return ParseResult.Forward(result.value)
                }
                is Either.Left -> {
                    Timber.d("failed to create next intent - ${result.value}")
                    // Any other failure, such as the exception thrown by only or by a bundle
                    // creator, is reported as CREATE_NEXT_INTENT_FAILURE.
                    if (result.value is RouteStepOutOfBoundsException) {
                        ParseResult.Ignore(IgnoreReason.STEP_OUT_OF_BOUNDS)
                    } else {
                        ParseResult.Ignore(IgnoreReason.CREATE_NEXT_INTENT_FAILURE)
                    }
                }
            }
        }
    }

    data class Args<T>(
        /** この値が [true] の場合、Deep Link経由で起動されたことを示す。 */
        val isDeepLink: Boolean,
        /** 起動対象のルート名 */
        val routeName: String,
        /** deep linkチェーンの何番目の遷移か（0始まりの数字） */
        val step: Int,
        /** Deep Link チェーン内で指定するページキー */
        val pageKey: String?,
        /** パーサーが算出する追加情報 */
        val extraArgs: T?
    ) {
        companion object {
            /**
             * The fallbacks are false, an empty string, -1 and null, and parse's checks reject
             * each of them.
             */
            fun <T> parse(intent: Intent, parser: (Intent) -> T?) = Args(
                isDeepLink = intent.getBooleanExtra(ARG_IS_DEEP_LINK, false),
                routeName = intent.getStringExtra(ARG_DEEP_LINK_ROUTE_NAME).orEmpty(),
                step = intent.getIntExtra(ARG_DEEP_LINK_STEP, -1),
                pageKey = intent.getStringExtra(ARG_PAGE_KEY),
                extraArgs = parser(intent)
            )
        }
    }

    /**
     * Deep Linkチェーンの最後で呼び出されたActivityの起動時にDeepLinkのデータを破棄する。
     */
    fun clearDeepLinkArgs(activity: Activity) {
        // This changes the Activity's current Intent object, so a later parse on the same Activity
        // returns NOT_DEEP_LINK.
        val intent = activity.intent
        intent.removeExtra(ARG_IS_DEEP_LINK)
        intent.removeExtra(ARG_DEEP_LINK_ROUTE_NAME)
        intent.removeExtra(ARG_DEEP_LINK_STEP)
        intent.removeExtra(ARG_PAGE_KEY)
    }

    /**
     * Pairs the built Intent with its target class, as carried by ParseResult.Forward.
     */
    data class IntentTarget(val cls: Class<*>, val intent: Intent)

    /**
     * ルート内の各ステップの起動対象Activityと必要なIntent情報をもつデータクラス
     */
    data class Segment(
        val c: Class<*>,
        private val extrasCreator: (Bundle, Context) -> Unit
    ) {
        /**
         * Any exception the extras creator throws, including LauncherPathNotFollowableException
         * from only, is caught and returned as Either.Left instead of being thrown.
         */
        fun createIntent(context: Context): Either<Exception, Intent> = try {
            Either.Right(Intent(context, c).putExtras(Bundle().also { bundle -> extrasCreator(bundle, context) }))
        } catch (e: Exception) {
            Either.Left(e)
        }
    }

    /**
     * Only name is a constructor property, so the generated equals and hashCode ignore segments.
     */
    data class Route(
        val name: String
    ) {
        val segments = ArrayList<Segment>()

        /**
         * Appends a segment and returns this, so chained calls such as main().history() add steps
         * in the order they are called.
         */
        private fun open(c: Class<*>, bundleCreator: (Bundle, Context) -> Unit): Route = this.also {
            segments.add(
                Segment(c, bundleCreator)
            )
        }

        fun createIntent(context: Context, step: Int): Either<Exception, IntentTarget> {
            // Valid steps run from 0 to segments.size - 1. Anything else becomes
            // RouteStepOutOfBoundsException, which parse maps to STEP_OUT_OF_BOUNDS.
            if (step !in segments.indices) {
                return Either.Left(
                    RouteStepOutOfBoundsException("step $step outside of $name route segments")
                )
            }
            val result = segments[step]
                .createIntent(context)

            // Runs only on Either.Right. The three extras are added on top of the segment's own
            // extras, such as the page key, so the receiving Activity's parse can find the route
            // and its position in it.
            return result.map {
                IntentTarget(
                    cls = segments[step].c,
                    intent = it
                        .putExtra(ARG_IS_DEEP_LINK, true)
                        .putExtra(ARG_DEEP_LINK_ROUTE_NAME, name)
                        .putExtra(ARG_DEEP_LINK_STEP, step)
                )
            }
        }

        /**
         * Wraps a bundle creator so that it runs only when LauncherPath.compute(context) equals
         * targetPath and throws otherwise. For example, if the computed path is ONBOARDING, parse
         * in LauncherActivity for "/history" gets Ignore(CREATE_NEXT_INTENT_FAILURE) instead of a
         * Forward to MainActivity.
         */
        fun only(targetPath: LauncherPath, bundleCreator: (Bundle, Context) -> Unit): (Bundle, Context) -> Unit {
            return { bundle, context ->
                val path = LauncherPath.compute(context)
                if (path == targetPath) {
                    bundleCreator(bundle, context)
                } else {
                    throw LauncherPathNotFollowableException("$targetPath targetPath not followable. current is $path")
                }
            }
        }

        /**
         * 起動時の分岐用。移動対象ではない
         */
        fun launcher(): Route = open(LauncherActivity::class.java) { _, _ -> }

        /**
         * オンボーディング画面へ遷移
         */
        fun onboarding(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            // Onboarding and main are guarded by only; the screens opened after main have no
            // launcher path check.
            return open(OnboardingActivity::class.java, only(LauncherPath.ONBOARDING, bundleCreator))
        }

        /**
         * 表示ページを指定して [onboarding] へ遷移
         */
        fun onboardingPage(page: OnboardingActivity.Page): Route =
            onboarding { bundle, _ -> bundle.puts(ARG_PAGE_KEY to page.key) }

        /**
         * メイン（ホーム）へ遷移
         */
        fun main(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(MainActivity::class.java, only(LauncherPath.MAIN, bundleCreator))
        }

        /**
         * 表示タブを指定して [main] へ遷移
         */
        fun mainPage(tab: MainActivity.Tab): Route =
            main { bundle, _ -> bundle.puts(ARG_PAGE_KEY to tab.key) }

        /**
         * WiFi一覧画面へ遷移
         */
        fun wifiList(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(WifiListActivity::class.java, bundleCreator)
        }

        /**
         * リクエスト画面へ遷移
         */
        fun request(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(RequestActivity::class.java, bundleCreator)
        }

        /**
         * WebViewを表示する画面へ遷移
         */
        fun webView(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(WebViewActivity::class.java, bundleCreator)
        }

        /**
         * 自動接続設定画面へ遷移
         */
        fun autoConnection(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(AutoConnectionActivity::class.java, bundleCreator)
        }

        /**
         * Wifi管理一覧画面へ遷移
         */
        fun controlledWifiList(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(ControlledWifiListActivity::class.java, bundleCreator)
        }

        /**
         * 低速Wifi画面へ遷移
         */
        fun slowWifi(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(SlowWifiActivity::class.java, bundleCreator)
        }

        /**
         * 電波監視画面へ遷移
         */
        fun signalMonitoring(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(SignalMonitoringActivity::class.java, bundleCreator)
        }

        /**
         * VPN画面へ遷移
         */
        fun vpn(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(VpnActivity::class.java, bundleCreator)
        }

        /**
         * メッセージ画面へ遷移
         */
        fun message(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(MessageActivity::class.java, bundleCreator)
        }

        /**
         * 表示タブを指定して [message] へ遷移
         */
        fun messagePage(tab: MessageActivity.Tab): Route =
            message { bundle, _ -> bundle.puts(ARG_PAGE_KEY to tab.key) }

        /**
         * 履歴画面へ遷移
         */
        fun history(bundleCreator: (Bundle, Context) -> Unit = { _, _ -> }): Route {
            return open(HistoryActivity::class.java, bundleCreator)
        }
    }

    /**
     * Thrown by only when the launcher path computed at runtime differs from the one a segment
     * needs.
     */
    class LauncherPathNotFollowableException : Exception {
        constructor() : super()
        constructor(message: String?) : super(message)
        constructor(message: String?, cause: Throwable?) : super(message, cause)
        constructor(cause: Throwable?) : super(cause)
        constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) :
                super(message, cause, enableSuppression, writableStackTrace)
    }

    /**
     * parse treats only this exception type as STEP_OUT_OF_BOUNDS.
     */
    class RouteStepOutOfBoundsException : Exception {
        constructor() : super()
        constructor(message: String?) : super(message)
        constructor(message: String?, cause: Throwable?) : super(message, cause)
        constructor(cause: Throwable?) : super(cause)
        constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) :
                super(message, cause, enableSuppression, writableStackTrace)
    }

    /**
     * Runs once, the first time the object is used. The order of calls here sets the order of
     * paths and therefore of allUris, and "/onboarding/" and "/onboarding/welcome" both open the
     * WELCOME page.
     */
    init {
        route("/onboarding/") { onboardingPage(OnboardingActivity.Page.WELCOME) }
        route("/onboarding/welcome") { onboardingPage(OnboardingActivity.Page.WELCOME) }
        route("/onboarding/location") { onboardingPage(OnboardingActivity.Page.LOCATION) }
        route("/onboarding/beacon") { onboardingPage(OnboardingActivity.Page.BEACON) }
        route("/onboarding/registration") { onboardingPage(OnboardingActivity.Page.REGISTRATION) }
        route("/onboarding/vpn") { onboardingPage(OnboardingActivity.Page.VPN) }

        // Two segments, the launcher and then MainActivity, with no page key, so the Activity
        // shown last gets an Action with a null pageKey.
        route("/") {
            main()
        }
        route("/near_wifi") {
            mainPage(MainActivity.Tab.NEAR_WIFI)
        }
        route("/wifi_simulation") {
            mainPage(MainActivity.Tab.WIFI_SIMULATION)
        }
        route("/analysis") {
            mainPage(MainActivity.Tab.ANALYSIS)
        }
        route("/saving_traffic") {
            mainPage(MainActivity.Tab.SAVING_TRAFFIC)
        }

        // Three segments: the launcher, MainActivity and then HistoryActivity, so MainActivity
        // forwards before the final screen handles the Action.
        route("/history") {
            main().history()
        }
        route("/wifi_list") {
            main().wifiList()
        }
        route("/request") {
            main().request()
        }
        route("/auto_connection") {
            main().autoConnection()
        }
        route("/wifi_control") {
            main().controlledWifiList()
        }
        route("/slow_wifi") {
            main().slowWifi()
        }
        route("/weak_wifi") {
            main().signalMonitoring()
        }
        route("/vpn") {
            main().vpn()
        }
        route("/message/pr") {
            main().messagePage(MessageActivity.Tab.PR)
        }
        route("/message/notification") {
            main().messagePage(MessageActivity.Tab.NOTIFICATION)
        }
        route("/message/mail_magazine") {
            main().messagePage(MessageActivity.Tab.MAIL_MAGAZINE)
        }
    }

    /**
     * A duplicate name throws IllegalArgumentException, and because every call comes from init,
     * this makes the object's initialization fail.
     */
    private fun route(name: String, routeCreator: Route.() -> Unit) {
        if (routeMap.containsKey(name)) {
            throw IllegalArgumentException("Route $name already exists")
        }
        paths.add(name)
        val route = Route(name)
        // The launcher is added before routeCreator runs, so step 0 of every route is
        // LauncherActivity and the steps the block adds start at 1.
        route.launcher()
        routeCreator(route)
        // The route is stored only after it is fully built.
        routeMap[name] = route
    }
}
