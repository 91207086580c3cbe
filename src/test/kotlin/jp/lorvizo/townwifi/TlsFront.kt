package jp.lorvizo.townwifi

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import jp.lorvizo.townwifi.standin.ApiStandIn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * This stand-in over TLS, which the tunnel's client alone accepts (its token, rule and proxy URLs): the base URL of a TLS
 * front on this machine that passes each call on to the stand-in, with a certificate this JVM is told to trust.
 */
fun ApiStandIn.tlsFront(): String {
    val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build()
    val trustStore = File.createTempFile("front-trust", ".p12").apply { deleteOnExit() }
    KeyStore.getInstance("PKCS12").apply {
        load(null, null)
        setCertificateEntry("front", certificate.certificate)
        trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
    }
    mapOf("trustStore" to trustStore.path, "trustStorePassword" to "changeit", "trustStoreType" to "PKCS12")
        .forEach { (name, value) -> System.setProperty("javax.net.ssl.$name", value) }
    val front = MockWebServer()
    front.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
    front.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val body = request.body.readByteArray().takeIf { request.method != "GET" }?.toRequestBody(request.getHeader("Content-Type")?.toMediaTypeOrNull())
            return OkHttpClient().newCall(Request.Builder().url(baseUrl + request.path).method(request.method!!, body).build()).execute()
                .use { MockResponse().setResponseCode(it.code).setBody(it.body!!.string()) }
        }
    }
    front.start(InetAddress.getByName("127.0.0.1"), 0)
    return front.url("/").toString().removeSuffix("/")
}
