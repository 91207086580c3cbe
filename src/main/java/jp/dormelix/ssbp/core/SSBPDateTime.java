/*
 * Static helpers that turn the device clock and date strings into Date values or formatted text,
 * and that compare two dates. Each call builds its own SimpleDateFormat with Locale.JAPANESE, so
 * no formatter is shared between threads. A failure gives null, a fixed zero string or false
 * rather than an exception.
 */
package jp.dormelix.ssbp.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPDateTime {

    public static final String FORMAT_DATE_TIME = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_DATE_1 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME_1   = "yyyy-MM-dd HH:mm:ss";

    public static final String TAG = SSBPDateTime.class.getSimpleName() + " - ";

    public SSBPDateTime() {
    }

    /**
     * mobileに設定されている時刻を対象フォマットに変換してdate（Date型）に返す
     *
     * @param pattern 対象フォマット
     * @return Date型, 変換できない場合はnull
     */
    public static Date getCurrentDate(String pattern) {

        Date currentDate;
        // The Japanese locale affects only text fields such as month or day names. The numeric
        // patterns above format the same under any locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.JAPANESE);

        try {
            // Formatting the current time and parsing it back cuts off everything the pattern
            // leaves out. With FORMAT_DATE_1 the result is today at 00:00 in the default time
            // zone.
            String strCurrentDate = dateFormat.format(Calendar.getInstance().getTime());
            currentDate = dateFormat.parse(strCurrentDate);
        } catch (ParseException e) {
            LogUtil.i(SSBPDateTime.class.getSimpleName() + " - getCurrentDates - ERROR:" + e);
            currentDate = null;
            e.printStackTrace();
        }

        return currentDate;
    }

    /**
     * dateStringをdateとして返す
     *
     * @param dateString dateの文字列
     * @param pattern dateの文字列のフォーマット
     * @return dateに設定されている時刻を対象フォマットに返す
     */
    public static Date convertDateStringToDate(String dateString, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.JAPANESE);
        Date date = null;

        try {
            // Any text the pattern cannot parse is logged, and the method returns null.
            date = format.parse(dateString);
        } catch (ParseException e) {
            LogUtil.e(TAG, "convertStringToDate - ERROR:", e);
            e.printStackTrace();
        }
        return date;
    }

    public static String getCurrentDateString(String formatString) {
        String dateString = "";

        try {
            final SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.JAPANESE);
            final Date date = Calendar.getInstance().getTime();
            dateString = sdf.format(date);

        } catch (Exception e) {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException. That exception is caught here, and fourteen zeros are
            // returned in place of a date.
            dateString =  "00000000000000";
        }

        return dateString;
    }

    /***
     * dateTime2 - dateTime1　の時間差を返却する
     * Return:Diff time　秒
     */
    public static long getDiffTime(Date dateTime1, Date dataTime2) {
        long jikansa;
        // A null argument counts as the epoch, so the result is then measured from 1970-01-01 UTC.
        dateTime1 = dateTime1 != null ? dateTime1 : new Date(0);
        dataTime2 = dataTime2 != null ? dataTime2 : new Date(0);
        long miriTime1 = dateTime1 != null ? dateTime1.getTime() : 0;
        long miriTime2 = dataTime2 != null ? dataTime2.getTime() : 0;
        jikansa = miriTime2 - miriTime1;
        // Integer division truncates toward zero. A gap of 1500 ms gives 1, and a gap of -1500 ms
        // gives -1.
        return jikansa / 1000;
    }

    public static boolean compareDateWithDate(Date date1, Date date2) {
        boolean result = false;
        try {
            // The result is true only when date1 is strictly earlier than date2. Equal dates give
            // false, and a null argument throws, which is caught, so it also gives false.
            result = date1.before(date2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
