/*
 * Singleton repository over hrpi_chargeperson: saving and loading charge records by id, plus
 * filtered lookups by person in charge, org and effective dates. The load methods return full
 * objects, while the query methods return only the requested fields.
 */
package kd.hrmp.hrpi.business.domian.repository;

import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 负责人仓储
 */
public class HRPIChargePersonRepository {

    private static final HRPIChargePersonRepository INSTANCE = new HRPIChargePersonRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrpi_chargeperson");

    public static HRPIChargePersonRepository getInstance() {
        return INSTANCE;
    }

    public HRBaseServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    public void save(DynamicObject[] chargePersons) {
        serviceHelper.save(chargePersons);
    }

    public DynamicObject loadOneById(long id) {
        return serviceHelper.loadSingle(id);
    }

    public DynamicObject[] loadByPks(Object[] pks) {
        return serviceHelper.loadDynamicObjectArray(pks);
    }

    /**
     * 按负责人（任职）和负责组织查询生效的负责人记录
     */
    public DynamicObject[] loadEffByPersonAndAdminOrg(Set<Long> depEmpIds, Set<Long> adminOrgIds) {
        // All three filters apply together, so a record must match a person and an org from the
        // given sets and have datastatus 1.
        QFilter filter = new QFilter("chargeperson", "in", depEmpIds).and("adminorg", "in", adminOrgIds)
                .and("datastatus", "=", "1");
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{filter});
    }

    /**
     * 组织在该日期生效的负责人
     */
    public DynamicObject[] queryEffChargeByOrgId(String fields, List<Long> orgIds, Date date) {
        // A record matches when its status is 1 or 2 and the date falls between effdt and leffdt,
        // both ends included.
        QFilter filter = new QFilter("adminorg", "in", orgIds).and("datastatus", "in", new String[]{"1", "2"})
                .and("effdt", "<=", date).and("leffdt", ">=", date);
        return serviceHelper.query(fields, new QFilter[]{filter});
    }

    /**
     * 任职对应的生效负责人记录
     */
    public DynamicObject[] queryOriginalChargeByDepEmps(String fields, Set<Long> depEmpIds) {
        // Returns the selected fields as original rows, limited to datastatus 1.
        return serviceHelper.queryOriginalArray(fields, new QFilter[]{new QFilter("chargeperson", "in", depEmpIds),
                new QFilter("datastatus", "=", "1")});
    }

    /**
     * No status filter here: every record whose id is listed is returned.
     */
    public DynamicObject[] queryOriginalByIdList(String fields, List<Long> ids) {
        return serviceHelper.queryOriginalArray(fields, new QFilter[]{new QFilter("id", "in", ids)});
    }
}
