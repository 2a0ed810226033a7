package com.fensazo.takingphotos;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class TimeUtils {
    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};
    private static final String[] UNIT_NAMES = {"天", "小时", "分钟", "秒", "毫秒"};

    /**
     * The date that text gives in that format, or null when it does not parse.
     */
    public static Date string2Date(String text, DateFormat format) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getNowDate() {
        return new Date();
    }

    /**
     * The span between the two dates in its largest units, at most precision of them: "29天", "3小时5分钟".
     */
    public static String getFitTimeSpan(Date date, Date now, int precision) {
        long span = Math.abs(date.getTime() - now.getTime());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < UNIT_MILLIS.length && precision > 0; i++) {
            long count = span / UNIT_MILLIS[i];
            if (count > 0 || (text.length() == 0 && i == UNIT_MILLIS.length - 1)) {
                text.append(count).append(UNIT_NAMES[i]);
                span -= count * UNIT_MILLIS[i];
                precision--;
            }
        }
        return text.toString();
    }
}
