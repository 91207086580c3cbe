/*
 * Marks the Retrofit client from createMediaRetrofit, which backs MediaWebservice.
 */
package jp.lorvizo.townwifi.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MediaRetrofit
