/*
 * Marks the token-adapter client backing user, tag, Wi-Fi and most other webservices.
 */
package jp.lorvizo.townwifi.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SecureApiRetrofit
