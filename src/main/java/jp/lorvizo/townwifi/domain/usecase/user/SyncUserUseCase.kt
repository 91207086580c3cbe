/*
 * Loads the stored user, fills in system properties, and writes it back when forced or when the
 * fill changed it. The result is true only if a write happened.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.User

class SyncUserUseCase @Inject constructor(
    private val repository: UserRepository,
    private val fillSystemPropertiesToUserUseCase: FillSystemPropertiesToUserUseCase
) {
    suspend operator fun invoke(force: Boolean): Boolean {
        // With no stored user there is nothing to sync, so the result is false.
        val rawRealmUser = repository.get() ?: return false
        // 補完前のコピーと比較して変更があった場合のみ更新
        val realmUser = rawRealmUser.copy()
        fillSystemPropertiesToUserUseCase(rawRealmUser)
        if (force || rawRealmUser != realmUser) {
            repository.update(rawRealmUser)
            return true
        }
        return false
    }
}
