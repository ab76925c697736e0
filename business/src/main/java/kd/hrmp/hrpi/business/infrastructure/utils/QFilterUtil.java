/*
 * Builds reusable QFilter conditions for versioned HR records: current or historical version
 * flags, data and init status, latest-record flags, and effective-date ranges. Most methods return
 * a fresh single condition; getCurrentAndHisEffectFilter chains several. The two labor-relation
 * methods first read matching ids from the platform cache through BusinessDataServiceHelper and
 * then filter a caller-named property by those ids. getTimeFilter selects a date-range shape by a
 * mode string taken from request parameters.
 */
package kd.hrmp.hrpi.business.infrastructure.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class QFilterUtil {
    private static final Log LOG = LogFactory.getLog(QFilterUtil.class);
    public static QFilter getCurrentQf() {
        return new QFilter("iscurrentversion", "=", "1");
    }

    public static QFilter getDataStatusFilter() {
        return new QFilter("datastatus", "=", "1");
    }

    public static QFilter getStatusFilters() {
        return new QFilter("businessstatus", "=", "1");
    }

    public static QFilter getInitStatusFinish() {
        return new QFilter("initstatus", "=", "2");
    }

    public static QFilter getLaborreltypeByClsList(String selectProperty, List<Long> labreltypeclsList) {
        Set<Long> laborreltype=new HashSet<>();
        // Candidate rows are limited to the given categories and must also have enable "1" and
        // status "C".
        QFilter qFilter = new QFilter("laborreltypecls", "in", labreltypeclsList);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter statusFilter = new QFilter("status", "=", "C");
        Map<Object, DynamicObject> entityCfMap = BusinessDataServiceHelper.loadFromCache("hbss_laborreltype", "id", new QFilter[]{qFilter, enableFilter,statusFilter});
        if(!CollectionUtils.isEmpty(entityCfMap)) {
            entityCfMap.values().forEach(labrel->laborreltype.add(labrel.getLong("id")));

        }

        // When no rows match, the filter uses "in" with an empty set.
        return new QFilter(selectProperty, "in", laborreltype);
    }

    public static QFilter getLaborrelstatusByClsList(String selectProperty, List<Long> labrelstatusclsList) {
        Set<Long> labrelstatus=new HashSet<>();
        QFilter qFilter = new QFilter("labrelstatuscls", "in", labrelstatusclsList);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter statusFilter = new QFilter("status", "=", "C");
        Map<Object, DynamicObject> entityCfMap = BusinessDataServiceHelper.loadFromCache("hbss_laborrelstatus", "id", new QFilter[]{qFilter, enableFilter,statusFilter});
        if(!CollectionUtils.isEmpty(entityCfMap)) {
            entityCfMap.values().forEach(labrel->labrelstatus.add(labrel.getLong("id")));

        }

        // Same lookup as getLaborreltypeByClsList, against hbss_laborrelstatus and its
        // labrelstatuscls category field.
        return new QFilter(selectProperty, "in", labrelstatus);
    }
    public static QFilter getHisVersionQf() {
        return new QFilter("iscurrentversion", "=", "0");
    }


    public static QFilter getHisDataStatusQf() {
        return new QFilter("datastatus", "in", Arrays.asList("1", "2", "3"));
    }

    /**
     * Reads the mode from "qTimeModel" and the two dates from "dateOne" and "dateTwo", converting
     * them through DateUtil.getDate.
     */
    public static QFilter getTimeFilter(Map<String, Object> requestParams) {
        return getTimeFilter(
                (String)requestParams.get("qTimeModel")
                , DateUtil.getDate(requestParams.get("dateOne"))
                , DateUtil.getDate(requestParams.get("dateTwo")));
    }
    public static QFilter getTimeFilter(String queryModel,Date dateStart,Date dateEnd) {
        QFilter filter;
        // A new SimpleDateFormat is created on each call because the class is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date  sysEndDate =null;
        try {
            // Records whose enddate is at or beyond this far date are treated as open-ended in the
            // filters below.
            sysEndDate = format.parse("2999-12-30");
        } catch (ParseException e) {
            LOG.error("formatDate occur exception : ", e);
        }
        if ("-1".equals(queryModel)) {
            // Mode "-1" chains two cases: open-ended records starting on or before dateStart, and
            // closed records whose end date is on or before dateStart.
            filter = new QFilter("startdate", "<=", dateStart).and(new QFilter("enddate", ">=", sysEndDate))
                    .or(new QFilter("enddate", "<=", dateStart)
                                    .and(new QFilter("enddate",  "<", sysEndDate)));
        } else if ("0".equals(queryModel)) {
            // 兼容空值
            if(null==dateEnd){
                // With only a start date, mode "0" becomes a point-in-time filter: records whose
                // start and end dates enclose dateStart.
                filter = new QFilter("startdate", "<=", dateStart).and(new QFilter("enddate", ">=", dateStart));
            }else{
                // With both dates, matches open-ended records starting inside the range, or closed
                // records that both start and end inside it.
                filter = new QFilter("enddate", ">=", sysEndDate)
                .and(new QFilter("startdate", ">=", dateStart))
                .and(new QFilter("startdate", "<=", dateEnd))

                .or(new QFilter("enddate", "<", sysEndDate)
                .and(new QFilter("startdate", ">=", dateStart))
                .and(new QFilter("enddate", "<=", dateEnd)));
            }

        } else if ("1".equals(queryModel)) {
            if(null==dateEnd) {
                // Mode "1" compares startdate against dateEnd when given, otherwise against
                // dateStart.
                filter = new QFilter("startdate", ">=", dateStart);
            }else {
                filter = new QFilter("startdate", ">=", dateEnd);
            }
        } else {
            // Any other mode, including null, is rejected with the inputs in the message.
            throw new IllegalArgumentException(String.format("error data input , check  queryModel:%1$s, dateStart:%2$s, dateEnd:%3$s ",queryModel,dateStart,dateEnd));
        }
        return filter;
    }

    public static QFilter getCurrentAndHisEffectFilter() {
        // Combines current version, datastatus "1" and initstatus "2" with AND.
        return getCurrentQf().and(getDataStatusFilter()).and(getInitStatusFinish());
    }
    public static QFilter notLatestRecord(){
        // Compares islatestrecord with the char '0'; isNotLatestRecord builds the same filter.
        return new QFilter("islatestrecord","=",'0');
    }
    public static QFilter isLatestRecord(){
        return new QFilter("islatestrecord","=",'1');
    }
    public static QFilter isNotLatestRecord(){
        return new QFilter("islatestrecord","=",'0');
    }
    public static QFilter empLatestRecord(){
        return new QFilter("employee.islatestrecord","=",'1');
    }
    public static QFilter getContainFilter(Date date){
        // Half-open range: a record dated exactly at sysenddate does not contain that date.
        return new QFilter("startdate","<=",date).and(new QFilter("sysenddate",">",date));
    }
    public static QFilter alwaysEqualsFilter(){
        // Matches every row, so it can serve as the starting point when conditions are chained
        // conditionally.
        return new QFilter("1","=",1);
    }
    public static QFilter getEnable() {
        return new QFilter("enable", "=", "1");
    }
}
