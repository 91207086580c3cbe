/*
 * Maps a wifi category id and a star count to an icon name.
 */
package jp.lorvizo.townwifi.map

object WifiCategory {
    private val defaultCategory = "etc"
    private val categories = mapOf(
        1 to defaultCategory,
        2 to "cafe",
        3 to "convenience",
        4 to "etc",
        5 to "etc",
        6 to "transport",
        7 to "etc",
        8 to "etc",
        9 to "etc",
        10 to "etc",
        11 to "cafe").withDefault { defaultCategory }

    /**
     * Through withDefault, an unknown id such as 99 gives "etc" instead of throwing.
     */
    private fun getName(categoryId: Int) = categories.getValue(categoryId)
    /**
     * E.g. id 11 with 3 stars gives ic_map_cafe3.
     */
    fun getImageName(categoryId: Int, stars: Int) = "ic_map_${getName(categoryId)}${stars}"
}
