/*
 * Immutable data record for a user group, holding its contents alongside a separate list of
 * content ids.
 */
package jp.valnerio.entities.local

data class LocalUserGroup(val id: Long, val name: String, val extraInfo: String, val groupId: Long, val contents: List<LocalContents>, val contentIdList: List<String>)
