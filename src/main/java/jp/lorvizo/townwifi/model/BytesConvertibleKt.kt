/*
 * Extension property that turns any Long into Bytes, for example 512L.bytes.
 */
@file:JvmName("BytesConvertibleKt")

package jp.lorvizo.townwifi.model

val Long.bytes: Bytes
    get() = Bytes(this)
