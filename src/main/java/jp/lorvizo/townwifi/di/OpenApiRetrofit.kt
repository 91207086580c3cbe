/*
 * Marks the token-free client backing application, information, campaign and open API webservices.
 */
package jp.lorvizo.townwifi.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OpenApiRetrofit
