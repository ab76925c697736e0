/*
 * Exercises the dark-position operations of HRPositionServiceImpl against hbpm_positionhr. items
 * builds one request holding org, a standard position or job, user, effect and bsled dates.
 * Results are keyed "org_source_user_effect_bsled", for example 10_20_30_2024-01-01_2024-01-02.
 * Add calls store an enabled position, validate calls return the same keys without storing
 * anything, and positions created with an initbatch can be marked and rolled back by that batch.
 * Refused inputs surface as KDBizException with nothing stored.
 */
package kd.hrmp.hrpi.business.service;

import static kd.hrmp.hrpi.business.TestData.date;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrpi.business.domian.service.IHRPositionService;
import kd.hrmp.hrpi.business.domian.service.impl.HRPositionServiceImpl;

/** Dark positions through the hbpm services. */
class HRPositionServiceTest {

    private final IHRPositionService service = HRPositionServiceImpl.getInstance();
    private final HRBaseServiceHelper positionHelper = new HRBaseServiceHelper("hbpm_positionhr");

    @BeforeEach
    void clear() {
        Store.clear();
    }

    /**
     * source names the field ("standardposition" or "job") that holds id 20; initBatch stays null
     * for ordinary adds.
     */
    private List<Map<String, Object>> items(String source, Long initBatch) {
        Map<String, Object> item = new HashMap<>();
        item.put("org", 10L);
        item.put(source, 20L);
        item.put("user", 30L);
        item.put("effect", date(2024, 1, 1));
        item.put("bsled", date(2024, 1, 2));
        item.put("initbatch", initBatch);
        return Collections.singletonList(item);
    }

    @Test
    void addByStandardPositionOrJobKeysTheNewPositions() {
        Map<String, Map<String, Object>> byStdPos = service.addDarkPosByStdPos(items("standardposition", null));
        Map<String, Object> created = byStdPos.get("10_20_30_2024-01-01_2024-01-02");
        // The "position" entry holds the new position's id; the position takes org 10 as its admin
        // org and is enabled ("1").
        DynamicObject position = positionHelper.loadSingle(created.get("position"));
        assertEquals(10L, position.getLong("adminorg.id"));
        assertEquals("1", position.getString("enable"));
        assertTrue(service.addDarkPosByJob(items("job", null)).containsKey("10_20_30_2024-01-01_2024-01-02"));
        // Each add call created exactly one position.
        assertEquals(2, positionHelper.count(null));

        // Disabling flips enable to "0" on the same position.
        service.disableDarkPosition(new Object[]{created.get("position")});
        assertEquals("0", positionHelper.loadSingle(created.get("position")).getString("enable"));
        // An empty request list yields an empty result map.
        assertTrue(service.addDarkPosByStdPos(Collections.emptyList()).isEmpty());
    }

    @Test
    void validateCreatesNothing() {
        // Validation gives keyed results without creating any position.
        assertTrue(service.validateDarkPosByStdPos(items("standardposition", null)).containsKey("10_20_30_2024-01-01_2024-01-02"));
        assertEquals(1, service.validateDarkPosByJob(items("job", null)).size());
        assertEquals(0, positionHelper.count(null));
    }

    @Test
    void initBatchCanBeMarkedAndRolledBack() {
        // Two init positions in batch 77, plus one ordinary position with no batch.
        service.addDarkPositionForInit(items("standardposition", 77L));
        service.addDarkPosByJobForInit(items("job", 77L));
        service.addDarkPosByStdPos(items("standardposition", null));
        // Only batch 77's two positions get init status "2".
        service.changePositionInitStatus(77L, "2");
        QFilter[] batch = {new QFilter("initbatch", "=", 77L)};
        assertEquals(2, positionHelper.count(new QFilter[]{new QFilter("initstatus", "=", "2")}));
        // Rollback removes batch 77's positions and leaves the ordinary one.
        service.rollbackPosition(77L);
        assertEquals(0, positionHelper.count(batch));
        assertEquals(1, positionHelper.count(null));
    }

    @Test
    void aRefusedCallBecomesBizException() {
        List<Map<String, Object>> noOrg = items("standardposition", null);
        // A request without org is refused.
        noOrg.get(0).remove("org");
        assertThrows(KDBizException.class, () -> service.addDarkPosByStdPos(noOrg));
        // A job add whose request carries standardposition instead of job is refused.
        assertThrows(KDBizException.class, () -> service.addDarkPosByJob(items("standardposition", null)));
        // Disabling the unknown id 999 and rolling back a null batch also throw.
        assertThrows(KDBizException.class, () -> service.disableDarkPosition(new Object[]{999L}));
        assertThrows(KDBizException.class, () -> service.rollbackPosition(null));
        assertEquals(0, positionHelper.count(null));
    }
}
