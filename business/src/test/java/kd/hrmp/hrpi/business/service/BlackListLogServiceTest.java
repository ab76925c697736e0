/*
 * Saves black-list log entries through BlackListLogServiceImpl and reads them back from
 * hrpi_blacklistlog. The service answers a map whose "success" flag says whether a log was stored.
 * The tests expect operation "3" to need entry rows and operation "1" to need none. They expect
 * null params, operation "4" and an entry-less "3" to be refused with nothing saved.
 */
package kd.hrmp.hrpi.business.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.stub.Store;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.business.domian.service.impl.BlackListLogServiceImpl;

/** The black-list log. */
class BlackListLogServiceTest {

    private final HRBaseServiceHelper logHelper = new HRBaseServiceHelper("hrpi_blacklistlog");

    @BeforeEach
    void clear() {
        Store.clear();
    }

    /**
     * Base request with the given operation, a person name, employee number E001 and creator 1.
     */
    private Map<String, Object> params(String operation) {
        Map<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        params.put("personname", "张三");
        params.put("empnumber", "E001");
        params.put("creator", 1L);
        return params;
    }

    @Test
    void updateIsStoredWithItsEntryRows() {
        Map<String, Object> params = params("3");
        // One changed-field entry row, "1" before and "2" after.
        params.put("entryentity", Arrays.asList(Map.of("fieldname", "phone", "updatebefore", "1", "updateafter", "2")));
        Map<String, Object> result = BlackListLogServiceImpl.getInstance().saveBlackListLog(params);
        assertEquals(Boolean.TRUE, result.get("success"));
        DynamicObject[] logs = logHelper.query("id", null);
        assertEquals(1, logs.length);
        // The service generates a 20-character log number.
        assertEquals(20, logs[0].getString("number").length());
        assertEquals("张三", logs[0].getString("personname"));
        DynamicObject entry = logs[0].getDynamicObjectCollection("entryentity").get(0);
        assertEquals("2", entry.getString("updateafter"));
        // Each stored entry carries the request's operation as operationname.
        assertEquals("3", entry.getString("operationname"));

        assertEquals(Boolean.TRUE, BlackListLogServiceImpl.getInstance().saveBlackListLog(params("1")).get("success"));
        assertEquals(2, logHelper.query("id", null).length);
    }

    @Test
    void badRequestsAnswerTheFailureMap() {
        assertEquals(Boolean.FALSE, BlackListLogServiceImpl.getInstance().saveBlackListLog(null).get("success"));
        assertEquals(Boolean.FALSE, BlackListLogServiceImpl.getInstance().saveBlackListLog(params("4")).get("success"));
        Map<String, Object> noEntries = BlackListLogServiceImpl.getInstance().saveBlackListLog(params("3"));
        assertEquals(Boolean.FALSE, noEntries.get("success"));
        // An operation "3" request without entry rows fails with this ErrMsg.
        assertEquals("saveBlackListLog is fail !!!", noEntries.get("ErrMsg"));
        // None of the refused requests stored a log.
        assertEquals(0, logHelper.query("id", null).length);
    }
}
