/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone: they parse text to
 * epoch millis, name the weekday of that text, and reformat server timestamps for display.
 */
package com.solririx.sj.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeTools {
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    //时间字符串转成毫秒
    public static long stringToLong(String time, String pattern) throws ParseException {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; text that does not match the pattern throws ParseException.
        return new SimpleDateFormat(pattern).parse(time).getTime();
    }

    //时间字符串是星期几
    public static String getWeekFromString(String time, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stringToLong(time, pattern));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS
        // from 0; Sunday gives WEEKS[0].
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    //"yyyy-MM-dd HH:mm:ss" 转成 "MM月dd日 HH:mm"
    public static String getHanziTime(String time) {
        try {
            return new SimpleDateFormat("MM月dd日 HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException e) {
            // Unparseable input comes back unchanged, so bad text is still shown as it was sent.
            return time;
        }
    }
}
