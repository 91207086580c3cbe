package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifi.Scanned

// Open networks come before secured ones, then stronger signal first.
internal object ScannedNearWifiComparator : Comparator<Scanned> {
    override fun compare(o1: Scanned, o2: Scanned): Int {
        // Same security, then level descending: levels -50 and -70 give -20, so -50 sorts first.
        return if (o1.isSecure != o2.isSecure) if (o1.isSecure) 1 else -1 else o2.level - o1.level
    }

}
