// Stand-in for the host's part in the tunnel (jp.lorvizo.chocobo), for the start and the tests: its servers on this
// machine (the stand-in server over TLS), and the VPN interface that Robolectric lacks (a shadow of VpnService.Builder).
package jp.lorvizo.townwifi.vpn

import android.net.InetAddresses
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import java.security.KeyStore
import jp.lorvizo.chocobo.Config
import jp.lorvizo.townwifi.standin.ApiStandIn
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

private val certificate by lazy { HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build() }
private val trustStore by lazy {
    File.createTempFile("tunnel-trust", ".p12").apply {
        deleteOnExit()
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("tunnel", certificate.certificate)
            outputStream().use { store(it, "changeit".toCharArray()) }
        }
    }
}

/**
 * Points the tunnel's rule, token and proxy URLs (Config, its settings) at [standIn], which answers them over TLS (the
 * tunnel's clients take TLS only) with a certificate this JVM is told to trust; returns the token URL.
 */
fun serveTunnel(standIn: ApiStandIn): String {
    mapOf("trustStore" to trustStore.path, "trustStorePassword" to "changeit", "trustStoreType" to "PKCS12")
        .forEach { (name, value) -> System.setProperty("javax.net.ssl.$name", value) }
    val base = standIn.listenTls(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory())
    val urls = standIn.clientUrls().mapValues { it.value.replace(standIn.baseUrl, base) }
    Config.ruleURL = urls.getValue("proxyRules")
    Config.proxyUrl = urls.getValue("proxy")
    Config.tokenURL = urls.getValue("proxyToken")
    return Config.tokenURL
}

/**
 * The host's VPN (Robolectric has no VPN service, and the JDK lacks Android's `InetAddress.parseNumericAddress`):
 * addresses and routes are parsed as Android's `InetAddresses` does, an allowed app is looked up in the host's package
 * manager, and once the user has consented (`VpnService.prepare` answers null) the established interface is a file of
 * the host's temp directory, which the tunnel writes its packets to.
 */
@Implements(VpnService.Builder::class)
class HostVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder.addAddress(InetAddresses.parseNumericAddress(address), prefixLength)

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder.addRoute(InetAddresses.parseNumericAddress(address), prefixLength)

    @Implementation
    fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    @Implementation
    fun establish(): ParcelFileDescriptor? {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) return null
        return Tun(ParcelFileDescriptor.open(File.createTempFile("tun", null).apply { deleteOnExit() }, ParcelFileDescriptor.MODE_READ_WRITE))
    }

    /**
     * The interface's descriptor. Android hands its number on to tun2socks with detachFd, and tun2socks closes it when
     * it ends; the JDK's descriptors can't be detached so (they have no owner tag) and tun2socks' stand-in reads no
     * packets: the number is handed on and the descriptor closes with the interface.
     */
    private class Tun(opened: ParcelFileDescriptor) : ParcelFileDescriptor(opened) {
        override fun detachFd() = fd
    }
}
