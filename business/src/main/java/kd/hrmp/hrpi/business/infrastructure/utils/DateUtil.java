package kd.hrmp.hrpi.business.infrastructure.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.hr.hbp.common.util.HRDateTimeUtils;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * A Date is returned as is; a text is read as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null or an
     * unreadable text gives null.
     */
    public static Date getDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        String text = value.toString().trim();
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按日比较两个日期，忽略时分秒：小于0、等于0、大于0
     */
    public static int compareDate(Date one, Date other) {
        return HRDateTimeUtils.truncateDate(one).compareTo(HRDateTimeUtils.truncateDate(other));
    }

    /**
     * 两个日期是否同一天，任一为空时为否
     */
    public static boolean dayEquals(Date one, Date other) {
        return one != null && other != null && compareDate(one, other) == 0;
    }
}
