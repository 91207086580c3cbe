/*
 * Binary-retained qualifier for telling apart bindings that share one type.
 */
package jp.lorvizo.townwifi.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppScope
