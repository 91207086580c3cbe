package jp.lorvizo.townwifi.screen.main

/**
 * [MainViewModel] の onScreenStarted で 2 つの Boolean を AND 結合する `transform`。
 */
internal class AndCombiner :
    suspend (Boolean, Boolean) -> Boolean {
    /**
     * Both arguments are already evaluated, so this yields false as soon as either value is false.
     */
    override suspend operator fun invoke(
        a: Boolean,
        b: Boolean,
    ): Boolean = a && b
}
