package jp.lorvizo.townwifi

/**
 * The app's service settings, read once at startup. Each value can be given as a system property
 * (e.g. `-Dtownwifi.api.url=http://127.0.0.1:8080`), which is how the start and the tests point the
 * API clients at the server on this machine; otherwise the default applies.
 */
object Settings {

    class Api(val debug: Boolean, val log: Boolean)

    class Service(
        val url: String,
        val mediaUrl: String,
        val portalUrl: String,
        val pointUrl: String,
        val client_id: String,
        val client_secret: String,
        val api: Api
    )

    class AppsFlyer(val devKey: String)

    class Crashlytics(val enable: Boolean)

    class Helpshift(val apiKey: String, val domain: String, val appId: String)

    class Onboarding(val debug: Boolean)

    class Unerry(val apiKey: String)

    private fun property(name: String, default: String): String = System.getProperty("townwifi.$name") ?: default

    val service = Service(
        url = property("api.url", "https://api.hotspot-app.example"),
        mediaUrl = property("media.url", "https://storage.googleapis.com/media.hotspot-app.example/"),
        portalUrl = property("portal.url", "https://portal.hotspot-app.example"),
        pointUrl = property("point.url", "https://point.hotspot-app.example"),
        client_id = property("client.id", "YOUR_CLIENT_ID"),
        client_secret = property("client.secret", "YOUR_CLIENT_SECRET"),
        api = Api(debug = property("api.debug", "false").toBoolean(), log = property("api.log", "false").toBoolean())
    )

    val appsFlyer = AppsFlyer(devKey = property("appsflyer.devkey", ""))

    val crashlytics = Crashlytics(enable = property("crashlytics.enable", "false").toBoolean())

    val helpshift = Helpshift(apiKey = property("helpshift.apikey", ""), domain = property("helpshift.domain", ""), appId = property("helpshift.appid", ""))

    val onboarding = Onboarding(debug = property("onboarding.debug", "false").toBoolean())

    val unerry = Unerry(apiKey = property("unerry.apikey", ""))
}
