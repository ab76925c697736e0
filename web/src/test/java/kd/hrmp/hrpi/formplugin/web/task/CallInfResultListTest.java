/*
 * Tests of the retry operation on the interface-call result list. seed registers two interface
 * definitions (ids 1 and 2) and saves four results, each with a retry count of 2. R1 and R2 have
 * result "0", R1 linked to interface 1 and R2 to interfaces 1 and 2. R3 has result "1" and R4
 * result "2". The test retries each row in turn and checks the new result, the count, the time
 * stamp and the notifications.
 */
package kd.hrmp.hrpi.formplugin.web.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.mvc.list.ListView;
import kd.bos.stub.Store;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Failed interface calls are retried; successful and running ones are refused. */
class CallInfResultListTest {

    /**
     * One helper is used both to seed results and to read a stored result back past the list.
     */
    private final HRBaseServiceHelper results = new HRBaseServiceHelper("hrpi_callinfresult");

    /**
     * The retry count is fixed at 2 so an accepted retry shows 3; each inf id adds one row to the
     * inflist entry.
     */
    private DynamicObject result(String number, String operationResult, String infParam, long... infIds) {
        DynamicObject dy = results.generateEmptyDynamicObject();
        dy.set("number", number);
        dy.set("operationresult", operationResult);
        dy.set("retrycount", 2);
        dy.set("infparam", infParam);
        for (long infId : infIds) {
            dy.getDynamicObjectCollection("inflist").addNew().set("fbasedataid", infId);
        }
        results.saveOne(dy);
        return dy;
    }

    @BeforeEach
    void seed() {
        Store.clear();
        HRBaseServiceHelper infs = new HRBaseServiceHelper("hrpi_numberreuseinf");
        // Both definitions share cloud, app and method name and differ only in service name.
        for (Object[] inf : new Object[][]{{1L, "INumberReuseService"}, {2L, "IUnknownService"}}) {
            DynamicObject dy = infs.generateEmptyDynamicObject();
            dy.set("id", inf[0]);
            dy.set("cloudid", "hrmp");
            dy.set("appid", "hrpi");
            dy.set("servicename", inf[1]);
            dy.set("methodname", "reuseNumber");
            infs.saveOne(dy);
        }
        result("R1", "0", "{\"empnumber\":\"E001\"}", 1L);
        result("R2", "0", "{\"empnumber\":\"E001\"}", 1L, 2L);
        result("R3", "1", "{}");
        result("R4", "2", "{}");
    }

    @Test
    void retryCountsAndStoresTheOutcome() {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("hrpi_callinfresult");
        ListView list = (ListView) FormView.show(parameter);
        // Only row 0's retry column holds the operation key; R3 and R4 show it empty.
        assertEquals("donothing_retry", list.cell(0, "retry"));
        assertEquals("", list.cell(2, "retry"));
        assertEquals("", list.cell(3, "retry"));

        // Retrying R1 sets result "1", raises the count from 2 to 3 and stamps the latest operate
        // time.
        list.clickRow(0);
        list.invokeOperation("donothing_retry");
        assertEquals("1", list.cell(0, "operationresult"));
        assertEquals(3, list.getRows().get(0).getInt("retrycount"));
        assertTrue(list.getRows().get(0).getDate("latestoperatetime") != null);

        // R2, which also lists interface 2, stays at "0", but its count still rises to 3.
        list.clickRow(1);
        list.invokeOperation("donothing_retry");
        assertEquals("0", list.cell(1, "operationresult"));
        assertEquals("3", String.valueOf(list.cell(1, "retrycount")));

        // R3 gets a tip and R4 an error, in that order.
        list.clickRow(2);
        list.invokeOperation("donothing_retry");
        list.clickRow(3);
        list.invokeOperation("donothing_retry");
        assertEquals(java.util.Arrays.asList("tip: 接口调用均为成功，不能重试", "error: 接口调用正在执行中，请不要重试"), list.getNotifications());
        // Reading R3 straight from the Store shows its count still at 2.
        assertEquals(2, results.loadSingle(list.getRows().get(2).getPkValue()).getInt("retrycount"));
    }
}
