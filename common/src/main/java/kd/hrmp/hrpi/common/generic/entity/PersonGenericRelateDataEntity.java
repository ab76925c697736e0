/*
 * Holds one related entity's rows for a save: current rows and history rows, each indexed by their
 * long id, plus a set of history ids marked for removal. The setters build the maps from row
 * collections, and PersonGenericSaveEntity later merges these maps per related entity number
 * across save units.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.util.CollectionUtils;

/**
 * 关联表数据
 *
 */
public class PersonGenericRelateDataEntity {

    /**
     * 关联实体编码
     */
    private String entityNumber;

    /**
     * 关联表历史数据
     */
    private Map<Long, DynamicObject> relateHisDyMap;

    /**
     * 关联表数据
     */
    private Map<Long, DynamicObject> relateDbDyMap;

    /**
     * 需要删除的
     */
    private Set<Long> relateHisDyRemoveSet;

    public PersonGenericRelateDataEntity() {
    }

    public PersonGenericRelateDataEntity(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public PersonGenericRelateDataEntity setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
        return this;
    }

    public void setRelateDbDyMap(DynamicObjectCollection relateDbDyColl) {
        // Keys each row by its "id" field. Collectors.toMap throws IllegalStateException if two
        // rows share an id. Each call replaces the whole map rather than adding to it.
        this.relateDbDyMap = relateDbDyColl.stream().collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy));
    }

    public void setRelateHisDyMap(DynamicObjectCollection relateDbHisDyColl) {
        this.relateHisDyMap = relateDbHisDyColl.stream().collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy));
    }

    public void setRelateHisDyRemoveSet(Set<Long> relateHisDyRemoveSet) {
        this.relateHisDyRemoveSet = relateHisDyRemoveSet;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public Map<Long, DynamicObject> getRelateDbDyMap() {
        return relateDbDyMap;
    }

    public Map<Long, DynamicObject> getRelateHisDyMap() {
        return relateHisDyMap;
    }

    public Set<Long> getRelateHisDyRemoveSet() {
        return relateHisDyRemoveSet;
    }

    /**
     * True only when all three holders are empty, so an entity that has nothing but removal ids
     * still counts as non-empty.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(relateDbDyMap) && CollectionUtils.isEmpty(relateHisDyMap)
                && CollectionUtils.isEmpty(relateHisDyRemoveSet);
    }
}
