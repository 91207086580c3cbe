/*
 * Three parties take part: an origin MockWebServer, an ApiStandIn that serves the proxy rules and
 * the proxy over TLS, and the ProxyServer under test on a free port. setUp runs RuleDownloader and
 * polls preferences until a download time is recorded (for 10 s at most) before it starts SOCKS.
 * Each test opens a socket through Java's SOCKS support, writes an HTTP/1.1 request by hand, and
 * checks the reply text and which URLs ApiStandIn proxied. The JVM trust store is set once per
 * class, before any TLS connection.
 */
package jp.lorvizo.chocobo.tunnel.socks

import android.content.Context
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import jp.lorvizo.chocobo.ChocoboVpnService
import jp.lorvizo.chocobo.Config
import jp.lorvizo.townwifi.standin.ApiStandIn
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The SOCKS5 server relays HTTP requests to a local origin, directly or through the proxy, as the
 * rules downloaded from the rule server (a local stand-in, set through Config) decide.
 */
@RunWith(RobolectricTestRunner::class)
class ProxyServerTest {
    private val origin = MockWebServer()
    private val server = ApiStandIn()
    private lateinit var proxyServer: ProxyServer
    private var socksPort = 0

    @Before
    fun setUp() {
        origin.dispatcher = object : Dispatcher() {
            // Each reply echoes its path and closes the connection at the end, so readBytes in
            // get() reaches end of stream instead of waiting on keep-alive.
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("origin ${request.path}").setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
        }
        origin.start()
        // The stand-in's rule file (stubs/server/data/standin.json) has ",^/direct/,0" and ",^/web/,2" and refuses
        // http://localhost/web/refused; the web host stands for the origin.
        server.addProxyToken(TOKEN)
        // Requests for WEB_HOST are sent on to the origin's port.
        server.proxyHost(WEB_HOST, "localhost:${origin.port}")
        // The code reaches its servers over TLS only: the stand-in serves a certificate this JVM is told to trust.
        server.listen(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
        // Config is set before RuleDownloader and the service run, so the download and the proxy
        // reach this server.
        Config.ruleURL = server.clientUrls().getValue("proxyRules")
        Config.proxyUrl = server.clientUrls().getValue("proxy")
        Config.proxyToken = TOKEN

        val service = Robolectric.setupService(ChocoboVpnService::class.java)
        // The download finishes on another thread; the loop below waits until it records its time.
        // If the 10 s run out, the loop ends quietly and the assertions report the failure.
        RuleDownloader(service).download()
        val prefs = service.getSharedPreferences(Config.chocoboPreferences, Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 10_000
        // 0 is the default for a missing key, meaning no download has been recorded yet.
        while (prefs.getLong(Config.ruleLastDownloadedAtKey, 0) == 0L && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        // Binding port 0 and closing the socket yields a free local port for ProxyServer.
        socksPort = ServerSocket(0).use { it.localPort }
        proxyServer = ProxyServer(socksPort, SocksSessionManager(service))
        proxyServer.setStateChangeListener(object : ProxyServer.StateChangeListener {
            override fun onStarted(proxyServer: ProxyServer) {}
            override fun onStopped(proxyServer: ProxyServer) {}
        })
        proxyServer.start()
    }

    @After
    fun tearDown() {
        proxyServer.stop()
        Config.proxyToken = null
        server.shutdown()
        origin.shutdown()
    }

    private fun get(path: String): String {
        // Java's Socket performs the SOCKS5 handshake itself when given a SOCKS Proxy.
        Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", socksPort))).use { socket ->
            socket.soTimeout = 10_000
            // An unresolved address passes the name "localhost" to the SOCKS server, so the relay
            // matches rules against a host name and reports that name to the proxy.
            socket.connect(InetSocketAddress.createUnresolved("localhost", origin.port))
            // Connection: close together with the origin's DISCONNECT_AT_END makes readBytes
            // return once the reply ends; the 10 s soTimeout limits a hang.
            val request = "GET $path HTTP/1.1\r\nHost: localhost:${origin.port}\r\nConnection: close\r\n\r\n"
            socket.getOutputStream().write(request.toByteArray())
            return socket.getInputStream().readBytes().decodeToString()
        }
    }

    @Test
    fun relaysDirectlyByRule() {
        val response = get("/direct/page")

        // The response is the message, so a failure prints the whole reply.
        assertTrue(response, response.startsWith("HTTP/1.1 200") && response.endsWith("origin /direct/page"))
        // No URL reached the proxy: the request went straight to the origin.
        assertTrue(server.proxiedUrls.isEmpty())
    }

    @Test
    fun relaysThroughProxy2ByRule() {
        val response = get("/web/page")

        assertTrue(response, response.startsWith("HTTP/1.1 200") && response.endsWith("origin /web/page"))
        // The proxy saw the full URL with WEB_HOST and no port, and ApiStandIn passed it on to the
        // origin.
        assertEquals(listOf("http://$WEB_HOST/web/page"), server.proxiedUrls)
    }

    @Test
    fun retriesDirectlyWhenTheProxyAnswersAnErrorHeader() {
        val response = get("/web/refused")

        // ApiStandIn refuses this URL, so a body from the origin shows the relay went direct after
        // the refusal; the refused request isn't counted in proxiedUrls.
        assertTrue(response, response.endsWith("origin /web/refused"))
        assertTrue(server.proxiedUrls.isEmpty())
        assertEquals(2, server.requestCount)
    }

    companion object {
        private const val TOKEN = "proxy-token"
        /** The web host the client asks for; the relay reports it to the proxy without the port. */
        private const val WEB_HOST = "localhost"
        /**
         * Shared by the whole class, so the trust store written in trustTheLocalServer and the
         * socket factory built in setUp use the same key pair; both subject names let hostname
         * checks pass for localhost and 127.0.0.1.
         */
        private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build()

        @BeforeClass
        @JvmStatic
        fun trustTheLocalServer() {
            // A temporary PKCS12 file, removed when the JVM exits.
            val trustStore = File.createTempFile("chocobo-trust", ".p12").apply { deleteOnExit() }
            KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setCertificateEntry("chocobo-server", certificate.certificate)
                trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
            }
            // These JVM-wide properties make the default SSLContext trust only this store. They
            // must be set before that context is first created, which is why this runs in
            // @BeforeClass.
            System.setProperty("javax.net.ssl.trustStore", trustStore.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }
}
