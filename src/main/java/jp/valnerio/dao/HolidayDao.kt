package jp.valnerio.dao

import jp.valnerio.entities.Holiday
import jp.valnerio.manager.database.RealmManager

/**
 * Class that stores holiday list
 * コンストラクタを隠蔽しシングルトンで防御
 */
internal class HolidayDao private constructor() {

    private val realmManager = RealmManager.getInstance()

    /**
     * Check whether the given date is a holiday or not
     * @return Return true if the given date is a holiday
     */
    internal fun isHoliday(date: String): Boolean {

        val today = date

        var isHoliday: Boolean

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                /* Count holidays with the given date */
                val count = realm.where(Holiday::class.java)
                        .equalTo("date", today)
                        .count()

                // The date string is compared exactly, so it must use the same format as the
                // strings stored by updateHoliday. Any count above zero means a holiday,
                // duplicates included.
                isHoliday = (count > 0L)
            }
        }

        return isHoliday
    }

    /**
     * Replace the stored holiday list
     * @param holidayList New list of holidays
     */
    internal fun updateHoliday(holidayList: List<String>?) {

        synchronized(realmManager.lock) {
            realmManager.open().use { realm ->
                realm.executeTransaction {
                    // Deleting and inserting in one transaction replaces the whole list at once. A
                    // null or empty list leaves no holidays stored.
                    realm.delete(Holiday::class.java)

                    holidayList?.forEach {
                        val holiday = realm.createObject(Holiday::class.java)
                        holiday.date = it
                    }
                }
            }
        }
    }

    companion object {

        private var instance: HolidayDao? = null

        const val TAG = "HolidayDao"

        /**
         * Created lazily on the first call.
         */
        internal fun getInstance(): HolidayDao {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = HolidayDao()
                    }
                }
            }
            return instance!!
        }
    }
}
