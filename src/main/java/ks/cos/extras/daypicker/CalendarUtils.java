package ks.cos.extras.daypicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarUtils {

    /**
     * @param month 月份，1-12
     * @param year  年份
     * @return 该月的天数
     */
    public static int getDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
