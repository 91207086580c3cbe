package jp.lorvizo.townwifi.util

/**
 * Left holds the failure and Right the success; map, onRight and getOrNull act only on Right.
 */
sealed class Either<out L, out R> {
    data class Left<L>(val value: L) : Either<L, Nothing>()
    data class Right<R>(val value: R) : Either<Nothing, R>()

    inline fun <T> fold(ifLeft: (L) -> T, ifRight: (R) -> T): T =
        when (this) {
            is Left -> ifLeft(this.value)
            is Right -> ifRight(this.value)
        }

    inline fun <T> map(f: (R) -> T): Either<L, T> =
        when (this) {
            is Left -> Left(this.value)
            is Right -> Right(f(this.value))
        }

    /**
     * The same as map; inline, so f may call suspend functions from a suspend caller.
     */
    inline fun <T> mapAsync(f: (R) -> T): Either<L, T> = map(f)

    inline fun <T> flatMapAsync(f: (R) -> Either<@UnsafeVariance L, T>): Either<L, T> =
        when (this) {
            is Left -> Left(this.value)
            is Right -> f(this.value)
        }

    inline fun <T> mapLeft(f: (L) -> T): Either<T, R> =
        when (this) {
            is Left -> Left(f(this.value))
            is Right -> Right(this.value)
        }

    inline fun onRight(f: (R) -> Unit): Either<L, R> {
        if (this is Right) {
            f(this.value)
        }
        // Returns this unchanged so calls can be chained.
        return this
    }

    inline fun onLeft(f: (L) -> Unit): Either<L, R> {
        if (this is Left) {
            f(this.value)
        }
        return this
    }

    /**
     * A Left becomes null, so a Right holding null can't be told apart from it.
     */
    /**
     * Maps either side: a Left through ifLeft, a Right through ifRight.
     */
    inline fun <A, B> mapBoth(ifLeft: (L) -> A, ifRight: (R) -> B): Either<A, B> =
        when (this) {
            is Left -> Left(ifLeft(this.value))
            is Right -> Right(ifRight(this.value))
        }

    /**
     * Runs f on a Right value and returns this unchanged, like onRight.
     */
    inline fun tap(f: (R) -> Unit): Either<L, R> = onRight(f)

    inline fun alsoDo(f: (R) -> Unit): Either<L, R> = onRight(f)

    fun getOrNull(): R? =
        when (this) {
            is Left -> null
            is Right -> this.value
        }

    companion object {
        fun <R> right(value: R): Either<Nothing, R> = Right(value)

        fun <L> left(value: L): Either<L, Nothing> = Left(value)

        /**
         * Same as catch; inline, so the block may call suspend functions from a suspend caller.
         */
        inline fun <T> catching(f: () -> T): Either<Throwable, T> = catch(f)

        inline fun <T> suspendCatching(f: () -> T): Either<Throwable, T> = catch(f)

        /**
         * Like catch, but only Exceptions become a Left; an Error is thrown on.
         */
        inline fun <T> createOrException(f: () -> T): Either<Exception, T> {
            return try {
                Right(f())
            } catch (e: Exception) {
                Left(e)
            }
        }

        /**
         * Catches every Throwable, Errors included, so nothing thrown by f escapes.
         */
        inline fun <T> catch(f: () -> T): Either<Throwable, T> {
            return try {
                Right(f())
            } catch (e: Throwable) {
                Left(e)
            }
        }
    }
}
