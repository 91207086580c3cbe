/*
 * Immutable beacon group record carrying its contents and user groups both as object lists and as
 * separate id-string lists, which no code here keeps in step.
 */
package jp.valnerio.entities.local

data class LocalBeaconGroup(
        val id: Long,
        val name: String,
        val type: String,
        val extraInfo: String,
        val contents: List<LocalContents>,
        val userGroups: List<LocalUserGroup>,
        val contentIdList: List<String>,
        val userGroupIdList: List<String>
)
