/*
 * Sealed contract for ad hosts: show suspends, then returns a result carrying the same args.
 */
package jp.lorvizo.townwifi.screen.ad

sealed interface VideoAdHostState {
    suspend fun <Extra> show(
        args: VideoAdArgs<Extra>
    ): VideoAdResult<Extra>
}
