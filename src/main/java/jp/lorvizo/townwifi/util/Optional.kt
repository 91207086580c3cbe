/*
 * Models a possibly missing value as an Empty or a Present, and each operation is a when over
 * those two subclasses. The companion builds instances, and invoke turns null into Empty.
 */
package jp.lorvizo.townwifi.util

sealed class Optional<T> {
    abstract val valueOrThrow: T

    /**
     * The held value, or null for an Empty.
     */
    val value: T? get() = fold({ null }, { it })

    fun <R> fold(ifEmpty: () -> R, ifPresent: (T) -> R): R = when (this) {
        is Empty -> ifEmpty()
        is Present -> ifPresent(valueOrThrow)
    }

    /**
     * Wraps with of rather than invoke, so a null result from f still gives a Present.
     */
    fun <R> map(f: (T) -> R): Optional<R> = when (this) {
        is Empty -> empty()
        is Present -> of(f(valueOrThrow))
    }

    fun ifPresent(ifPresent: (T) -> Unit): Unit = when (this) {
        is Empty -> Unit
        is Present -> ifPresent(valueOrThrow)
    }

    fun orElse(default: () -> T): T = when (this) {
        is Empty -> default()
        is Present -> valueOrThrow
    }

    class Empty<T> : Optional<T>() {
        /**
         * Reading this on an Empty throws NullPointerException; fold, value and orElse never touch
         * it for an Empty.
         */
        override val valueOrThrow: T
            get() = throw NullPointerException()

        override fun toString(): String = "<empty>"
    }

    class Present<T>(override val valueOrThrow: T) : Optional<T>() {
        override fun toString(): String = "$valueOrThrow"
    }

    companion object {
        fun <T> of(value: T): Optional<T> = Present(value)
        fun <T> empty(): Optional<T> = Empty()

        /**
         * Null gives an Empty, any other value a Present.
         */
        operator fun <T : Any> invoke(value: T?): Optional<T> = if (value == null) empty() else of(value)
    }
}
