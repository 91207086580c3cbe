/*
 * Context-side shorthands that forward to a receiver's registerTo and unregisterFrom with this
 * context.
 */
@file:JvmName("AbstractReceiverKt")

package jp.lorvizo.townwifi.receiver

import android.content.Context

fun Context.register(receiver: AbstractReceiver) {
    receiver.registerTo(this)
}

fun Context.unregister(receiver: AbstractReceiver) {
    receiver.unregisterFrom(this)
}
