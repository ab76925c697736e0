/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.stub.Store;

/** Reads and writes the records of one entity in the store. */
public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public Object[] save(DynamicObject[] dys) {
        return Arrays.stream(dys).map(dy -> Store.save(dy).getPkValue()).toArray();
    }

    public Object saveOne(DynamicObject dy) {
        return Store.save(dy).getPkValue();
    }

    public DynamicObject loadSingle(Object id) {
        return Store.find(entityName, DynamicObject.toLong(id));
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return query(null, filters, null);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] ids) {
        return loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", ids)});
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        DynamicObject[] dys = query(fields, filters, null);
        return dys.length == 0 ? null : dys[0];
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return query(fields, filters, null);
    }

    /**
     * The fields argument is ignored and whole records come back from the store, whereas the
     * platform helper loads only the named fields. queryOne, queryOriginalArray and
     * queryOriginalCollection inherit this.
     */
    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        return Store.query(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObjectCollection queryOriginalCollection(String fields, QFilter[] filters) {
        return queryOriginalCollection(fields, filters, null);
    }

    public DynamicObjectCollection queryOriginalCollection(String fields, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = Store.query(entityName, filters, orderBy);
        DynamicObjectCollection result = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityName), null);
        result.addAll(rows);
        return result;
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
        return query(fields, filters, null);
    }

    public boolean isExists(QFilter[] filters) {
        return !Store.query(entityName, filters, null).isEmpty();
    }

    public int count(QFilter[] filters) {
        return Store.query(entityName, filters, null).size();
    }

    public void deleteByFilter(QFilter[] filters) {
        Store.delete(entityName, filters);
    }
}
