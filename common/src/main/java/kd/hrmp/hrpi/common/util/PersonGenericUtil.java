/*
 * Computes the gap between two dates at whole-day precision, in milliseconds, and reports null
 * input or a parse failure as a KDBizException.
 */
package kd.hrmp.hrpi.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class PersonGenericUtil {

    private static String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * 日志类
     */
    private static final Log LOGGER = LogFactory.getLog(PersonGenericUtil.class);

    /**
     * 计算两个日期(截断到天)之差
     *
     * @param date1 大日期
     * @param date2 小日期
     * @return 日期之差(毫秒)
     */
    public static long dateDiff(Date date1, Date date2) {
        if (null != date1 && null != date2) {
            // SimpleDateFormat keeps mutable state, so each call builds its own formatter instead
            // of sharing one.
            DateFormat df = new SimpleDateFormat(YYYY_MM_DD);
            long time1;
            long time2;
            try {
                // Formatting and then parsing drops the time of day in the default time zone. For
                // example, 18:00 one day minus 09:00 the previous day gives 86,400,000, not
                // 118,800,000. The result is negative when date1 is the earlier day.
                time1 = df.parse(df.format(date1)).getTime();
                time2 = df.parse(df.format(date2)).getTime();
                return time1 - time2;
            } catch (ParseException ex) {
                LOGGER.error("PersonGenericUtil ==> dateDiff exception :{}");
                throw new KDBizException(ResManager.loadKDString("日期转换异常,请联系管理员", "PersonGenericUtil_1", "hrmp-hrpi-common", new Object[0]));
            }
        }
        throw new KDBizException(ResManager.loadKDString("日期比较异常,存在空值", "PersonGenericUtil_0", "hrmp-hrpi-common", new Object[0]));
    }
}
