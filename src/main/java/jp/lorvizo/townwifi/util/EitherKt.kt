/*
 * Extension functions on Either, compiled into a JVM class named EitherKt, for chaining on either
 * side and for unwrapping a Right by throwing the Left or by computing a fallback from it.
 */
@file:JvmName("EitherKt")

package jp.lorvizo.townwifi.util

inline infix fun <L, R, T> Either<L, R>.flatMap(f: (R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Left -> Either.Left(this.value)
        is Either.Right -> f(this.value)
    }

/**
 * A Right passes through unchanged, and only a Left runs f, so f may recover into a Right or
 * change the Left type.
 */
inline infix fun <L, R, T> Either<L, R>.flatMapLeft(f: (L) -> Either<T, R>): Either<T, R> =
    when (this) {
        is Either.Left -> f(this.value)
        is Either.Right -> Either.Right(this.value)
    }


/**
 * [取得に失敗した場合]に例外を投げる
 */
fun <L : Throwable, R> Either<L, R>.getOrThrow(): R =
    when (this) {
        is Either.Left -> throw this.value
        is Either.Right -> this.value
    }

inline fun <L, R> Either<L, R>.getOrElse(default: (L) -> R): R =
    when (this) {
        is Either.Left -> default(value)
        is Either.Right -> value
    }
