/*
 * Sends a text message to another app by building an Android intent for each target and launching
 * it only when that target looks present. Callers go through share, which asks isAvailable, then
 * calls onShare, and logs and swallows any exception, so a failed launch never reaches the caller.
 * ShareType judges availability by resolving its own intent, while ShareApp checks that a package
 * is installed. isMessageEncodeRequired tells the caller whether to encode the message first,
 * because Line and Twitter insert it directly into a URI.
 */
package jp.lorvizo.townwifi.model

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import java.net.URISyntaxException

import timber.log.Timber

sealed class SharePlatform {

    fun share(context: Context, message: String) {
        try {
            if (isAvailable(context)) {
                onShare(context, message)
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    abstract fun isMessageEncodeRequired(): Boolean

    abstract fun isAvailable(context: Context): Boolean

    @Throws(URISyntaxException::class)
    abstract fun onShare(context: Context, message: String)

    abstract class ShareType : SharePlatform() {

        abstract fun createIntent(): Intent

        // If no activity can handle the intent, resolveActivity returns null, so share silently
        // does nothing.
        override fun isAvailable(context: Context): Boolean =
            createIntent().resolveActivity(context.packageManager) != null
    }

    class Email : ShareType() {

        private var encodeRequired: Boolean = false

        override fun isMessageEncodeRequired(): Boolean = encodeRequired

        override fun createIntent(): Intent =
            Intent(Intent.ACTION_SENDTO).apply {
                // TODO：URLではないため、これでOKなのか検証が必要
                data = Uri.parse("mailto:")
            }

        /**
         * Rebuilds the same mailto intent that isAvailable checked and adds the message as
         * EXTRA_TEXT.
         */
        override fun onShare(context: Context, message: String) {
            context.startActivity(createIntent()
                .putExtra(Intent.EXTRA_TEXT, message))
        }
    }

    abstract class ShareApp(val packageName: String) : SharePlatform() {

        /**
         * An installed package counts as available even if it cannot handle the send.
         * NameNotFoundException is the only exception caught here.
         */
        override fun isAvailable(context: Context): Boolean =
            try {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
    }

    class Facebook : ShareApp("com.facebook.katana") {

        private var encodeRequired: Boolean = false

        override fun isMessageEncodeRequired(): Boolean = encodeRequired

        override fun onShare(context: Context, message: String) {
            context.startActivity(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // setPackage restricts the ACTION_SEND to that single app.
                setPackage(packageName)
                putExtra(Intent.EXTRA_TEXT, message)
            })

        }
    }

    class Line : ShareApp("jp.naver.line.android") {

        private val encodeRequired: Boolean = true

        override fun isMessageEncodeRequired(): Boolean = encodeRequired

        @Throws(URISyntaxException::class)
        override fun onShare(context: Context, message: String) {
            // The message goes unencoded into the URI path, which is why encoding is required. A
            // malformed result throws URISyntaxException, and share catches it.
            context.startActivity(Intent.parseUri("line://msg/text/$message", Intent.URI_INTENT_SCHEME))
        }
    }

    class Twitter : ShareApp("com.twitter.android") {

        // TODO：そもそもTwitterのメッセージが " が入ってもいいか確認が必要
        private val encodeRequired: Boolean = true

        override fun isMessageEncodeRequired(): Boolean = encodeRequired

        /**
         * Skips the installed-package check of ShareApp, and onShare never uses packageName.
         */
        override fun isAvailable(context: Context): Boolean {
            return true
        }

        override fun onShare(context: Context, message: String) {
            // The message is appended raw as the text query value, so an unencoded "&" or "#"
            // would cut or split it.
            val uri = Uri.parse("https://twitter.com/intent/tweet?text=$message")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
