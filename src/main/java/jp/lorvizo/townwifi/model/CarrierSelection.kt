/*
 * Lists the mobile carriers a user can pick, each tagged with a group; entries with no explicit
 * group default to MVNO, and groupedValues buckets them by that tag.
 */
package jp.lorvizo.townwifi.model

enum class CarrierSelection(val group: Group = Group.MVNO) {
    AU(Group.CARRIER),
    DOCOMO(Group.CARRIER),
    SOFTBANK(Group.CARRIER),
    RAKUTEN_MOBILE(Group.CARRIER),

    AHAMO(Group.SUB_BRAND),
    LINEMO(Group.SUB_BRAND),
    POVO(Group.SUB_BRAND),
    UQ_MOBILE(Group.SUB_BRAND),
    Y_MOBILE(Group.SUB_BRAND),

    BIGLOBE_MOBILE,
    B_MOBILE,
    HIS_MOBILE,
    LINKS_MATE,
    MINEO,
    NURO_MOBILE,
    OCN_MOBILE,
    AEON_MOBILE,
    CENTER_MOBILE,
    OTHER;

    enum class Group {
        CARRIER,
        SUB_BRAND,
        MVNO
    }

    companion object {
        /**
         * groupBy keeps declaration order, so keys come out CARRIER, SUB_BRAND, MVNO, each list in
         * enum order.
         */
        fun groupedValues(): Map<Group, List<CarrierSelection>> = entries.groupBy { it.group }
    }
}
