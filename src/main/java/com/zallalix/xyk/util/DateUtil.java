package com.zallalix.xyk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    /**
     * Formats a time in milliseconds: type 0 with the time of day, any other type the day only.
     */
    public static String getTime(long time, int type) {
        return format(type == 0 ? "yyyy-MM-dd HH:mm:ss" : DAY, new Date(time));
    }

    public static String getCurrDate() {
        return format(DAY, new Date());
    }

    /**
     * The day a DatePicker reports, whose month counts from 0: (2024, 0, 5) is "2024-01-05".
     */
    public static String getDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * Days from start to end (both yyyy-MM-dd): negative when end is before start.
     */
    public static int compareDay(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.US);
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getCurrHourMin() {
        return format("HH:mm", new Date());
    }

    /**
     * Compares two times of day (HH:mm): 1 when the first is later, 2 when they are the same, 3
     * when it is earlier.
     */
    public static int timeCompare(String first, String second) {
        int diff = minutes(first) - minutes(second);
        return diff > 0 ? 1 : diff == 0 ? 2 : 3;
    }

    private static int minutes(String hourMin) {
        String[] parts = hourMin.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
