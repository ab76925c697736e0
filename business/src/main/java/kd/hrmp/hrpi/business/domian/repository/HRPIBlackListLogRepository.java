/*
 * Saves one blacklist log record at a time into hrpi_blacklistlog through a static helper that
 * every caller shares.
 */
package kd.hrmp.hrpi.business.domian.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 黑名单日志仓储
 */
public class HRPIBlackListLogRepository {

    private static final HRBaseServiceHelper BLACKLISTLOG_HELPER = new HRBaseServiceHelper("hrpi_blacklistlog");

    public static void saveBlackListLog(DynamicObject blackListLog) {
        BLACKLISTLOG_HELPER.saveOne(blackListLog);
    }
}
