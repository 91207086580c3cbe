package jp.lorvizo.townwifi.serializer

import com.google.gson.GsonBuilder
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class DateSerializerTest {
    @Test
    fun utcMarkedDateIsReadAsUtcOnATokyoDevice() {
        // Guards: an API date ending in 'Z' was read in the device's zone, shifting it by the zone's offset.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateSerializer()).create()
            assertEquals(1577836800000L, gson.fromJson("\"2020-01-01T00:00:00.000Z\"", Date::class.java).time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
