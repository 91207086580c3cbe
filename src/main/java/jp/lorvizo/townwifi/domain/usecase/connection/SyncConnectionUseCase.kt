/*
 * Uploads every stored connection that is connected or disconnected to the server in chunks of
 * SYNC_LIMIT, retrying each chunk's send, and deletes disconnected entries for a chunk once its
 * send succeeds. It returns false only when nothing was stored and true otherwise, even if some
 * chunks failed.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.util.retry
import timber.log.Timber

class SyncConnectionUseCase @Inject constructor(
        private val repository: ConnectionRepository
) {

    suspend operator fun invoke(): Boolean {
        val connections = repository.getConnectedOrDisconnected()
        if (connections.isEmpty()) {
            return false
        }

        connections.chunked(SYNC_LIMIT)
                .forEach { chunk ->
                    runCatching {
                        synchronize(chunk)
                    }.onSuccess {
                        repository.deleteDisconnected(chunk)
                    }
                }

        return true
    }

    private suspend fun synchronize(connections: List<Connection>) {
        retry(3, 500L) {
            Timber.v("syncing - count=${connections.size} ${connections.map { it.localId }}")
            repository.send(connections)
        }
    }

    companion object {
        private const val SYNC_LIMIT = 10
    }
}
