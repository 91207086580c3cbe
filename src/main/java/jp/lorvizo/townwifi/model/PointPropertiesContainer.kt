package jp.lorvizo.townwifi.model

/**
 * pointProperties 及び stampCardProperties を一元管理する interface
 */
interface PointPropertiesContainer {
    /**
     * Both default to null, so an implementer overrides only the properties it provides.
     */
    val pointProperties: PointProperties? get() = null
    val stampCardProperties: StampCardProperties? get() = null
}
