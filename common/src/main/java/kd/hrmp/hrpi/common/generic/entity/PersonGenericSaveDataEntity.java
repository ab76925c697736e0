/*
 * Represents one save unit: its entity number, its history rows, and any related-table data
 * attached to it. The factory methods build a unit either from a row collection or from a map
 * entry that carries the rows under "hisDyns". They derive the entity number from the rows, and
 * they return null when there are no rows, so callers must skip nulls. Related data can only be
 * appended, into a list created together with the unit.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hrmp.hrpi.common.util.HRPIDynamicObjectUtil;

import org.apache.commons.collections.MapUtils;

/**
 * 实体标准单元
 *
 */
public class PersonGenericSaveDataEntity {
    private static final Log LOGGER = LogFactory.getLog(PersonGenericSaveDataEntity.class);

    private String entityNumber;

    public String getEntityNumber() {
        return entityNumber;
    }

    /**
     * 历史表数据
     */
    private DynamicObjectCollection hisDyns;

    /**
     * 关联表数据
     */
    private final List<PersonGenericRelateDataEntity> relateDataEntityList = new ArrayList<>();

    public PersonGenericSaveDataEntity() {
    }

    public PersonGenericSaveDataEntity setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
        return this;
    }

    public PersonGenericSaveDataEntity(String entityNumber, DynamicObjectCollection hisDyns) {
        this.entityNumber = entityNumber;
        this.hisDyns = hisDyns;
    }

    public DynamicObjectCollection getHisDyns() {
        return hisDyns;
    }

    public void setHisDyns(DynamicObjectCollection hisDyns) {
        this.hisDyns = hisDyns;
    }

    public static PersonGenericSaveDataEntity createPersonGenericDataEntity(DynamicObjectCollection hisDyns) {
        // An empty collection yields null instead of a unit, so no entity number is looked up for
        // it.
        if (hisDyns.isEmpty()) {
            return null;
        }
        PersonGenericSaveDataEntity personGenericSaveDataEntity = new PersonGenericSaveDataEntity();
        String entityNumber = HRPIDynamicObjectUtil.getEntityNumber(hisDyns);
        // This works as one chain because setEntityNumber returns this.
        personGenericSaveDataEntity.setEntityNumber(entityNumber).setHisDyns(hisDyns);
        return personGenericSaveDataEntity;
    }

    public static PersonGenericSaveDataEntity createPersonGenericDataEntity(Map<String, Object> dataMap) {
        if (dataMap.isEmpty()) {
            return null;
        }
        // The entry must carry its rows under "hisDyns". An empty map has already returned null
        // before this lookup.
        DynamicObjectCollection hisDyns = (DynamicObjectCollection) MapUtils.getObject(dataMap, "hisDyns");
        return createPersonGenericDataEntity(hisDyns);
    }

    public void addRelateDataEntity(PersonGenericRelateDataEntity relateDataEntity) {
        this.relateDataEntityList.add(relateDataEntity);
    }

    public List<PersonGenericRelateDataEntity> getRelateDataEntityList() {
        return relateDataEntityList;
    }
}
