package jp.valnerio.worker.api.beacon

/**
 * Region data.
 *
 * @property uuid The UUID of the region
 */
data class Region(
    val uuid: String,
    val major: Int,
    val minor: Int
){
}
