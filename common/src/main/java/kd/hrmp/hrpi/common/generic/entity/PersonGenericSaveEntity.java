/*
 * Collects the input of one generic save call: a caller tag, event and change-action ids, flags
 * for all-or-nothing saving and user syncing, and an ordered list of save units, each with history
 * rows and related-table data. Units enter either through createPersonGenericEntity from a
 * parameter map or through addData, and both paths also index the unit's rows by entity number in
 * hisDynsMap. Related data is attached afterwards by entity number. The three getMerge methods
 * then regroup it per related entity, across the units whose history rows are non-empty.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;

import org.apache.commons.collections.MapUtils;

/**
 * 通用对象的保存实体
 *
 */
public class PersonGenericSaveEntity implements IPersonGenericEntity {
    /**
     * 保存调用来源标识
     */
    private String caller;

    /**
     * 历史表任意一条失败是否全打断
     */
    private boolean mustAllSuccess;

    private Long eventId;

    /**
     * 是否同步用户
     */
    private boolean syncBosUser;

    /**
     * 操作 id
     */
    private Long chgActionId;

    /**
     * 单元数据
     */
    private final List<PersonGenericSaveDataEntity> data = new ArrayList<>();

    /**
     * Maps each entity number to its history rows and is kept alongside data. When two units share
     * a number, the later unit's collection replaces the earlier one here, while data keeps both.
     */
    private final Map<String, DynamicObjectCollection> hisDynsMap = new HashMap<>(16);

    public PersonGenericSaveEntity() {
    }

    public PersonGenericSaveEntity(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * Reads the scalar settings with MapUtils, so a missing eventId or chgActionId becomes null
     * and a missing flag becomes false. The "data" entry must be a list of maps; each map is
     * turned into a unit, and entries without rows yield null and are skipped.
     */
    public static PersonGenericSaveEntity createPersonGenericEntity(Map<String, Object> paramMap) {
        Long eventId = MapUtils.getLong(paramMap, "eventId");
        PersonGenericSaveEntity personGenericSaveEntity = new PersonGenericSaveEntity(eventId);
        String caller = MapUtils.getString(paramMap, "caller");
        personGenericSaveEntity.setCaller(caller);
        boolean mustAllSuccess = MapUtils.getBooleanValue(paramMap, "mustAllSuccess");
        personGenericSaveEntity.setMustAllSuccess(mustAllSuccess);
        boolean syncBosUser = MapUtils.getBooleanValue(paramMap, "syncBosUser");
        personGenericSaveEntity.setSyncBosUser(syncBosUser);
        Long chgActionId = MapUtils.getLong(paramMap, "chgActionId");
        personGenericSaveEntity.setChgActionId(chgActionId);
        List<Map<String, Object>> data = (List<Map<String, Object>>) MapUtils.getObject(paramMap, "data");
        for (Map<String, Object> dataMap : data) {
            PersonGenericSaveDataEntity personGenericSaveDataEntity = PersonGenericSaveDataEntity.createPersonGenericDataEntity(dataMap);
            if (personGenericSaveDataEntity != null) {
                personGenericSaveEntity.getData().add(personGenericSaveDataEntity);
                // Registers the rows by entity number so that getHisDyns(String) can find them
                // without scanning data.
                personGenericSaveEntity.getHisDynsMap().put(personGenericSaveDataEntity.getEntityNumber(), personGenericSaveDataEntity.getHisDyns());
            }
        }
        return personGenericSaveEntity;
    }

    public DynamicObjectCollection getHisDyns(String entityNumber) {
        return this.hisDynsMap.get(entityNumber);
    }

    /**
     * Returns the row collections of the units that have at least one row, in unit order.
     */
    public List<DynamicObjectCollection> getHisDyns() {
        return data.stream().filter(personGenericSaveDataEntity -> !personGenericSaveDataEntity.getHisDyns().isEmpty()).map(PersonGenericSaveDataEntity::getHisDyns).collect(Collectors.toList());
    }

    public Map<String, DynamicObjectCollection> getHisDynsMap() {
        return this.hisDynsMap;
    }

    public Long getEventId() {
        return eventId;
    }

    public List<PersonGenericSaveDataEntity> getData() {
        return data;
    }

    @Override
    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setMustAllSuccess(boolean mustAllSuccess) {
        this.mustAllSuccess = mustAllSuccess;
    }

    public int getDataSize() {
        return this.data.size();
    }

    public boolean isSyncBosUser() {
        return syncBosUser;
    }

    public void setSyncBosUser(boolean syncBosUser) {
        this.syncBosUser = syncBosUser;
    }

    public Long getChgActionId() {
        return chgActionId;
    }

    public void setChgActionId(Long chgActionId) {
        this.chgActionId = chgActionId;
    }

    @Override
    public boolean isMustAllSuccess() {
        return this.mustAllSuccess;
    }

    @Override
    public List<String> getEntityNumberList() {
        return this.data.stream().map(PersonGenericSaveDataEntity::getEntityNumber).collect(Collectors.toList());
    }

    @Override
    public long getTotalDataSize() {
        // Sums row counts over all units. For example, units with 3, 0 and 2 rows give 5, with the
        // empty one filtered out before counting.
        return this.data.stream().filter(personGenericSaveDataEntity -> !personGenericSaveDataEntity.getHisDyns().isEmpty()).map(PersonGenericSaveDataEntity::getHisDyns).mapToLong(Collection::size).sum();
    }

    /**
     * Attaches the same related-data object to every unit whose entity number matches. If no unit
     * matches, the object is dropped without notice.
     */
    public void addRelateDataEntity(String entityNumber, PersonGenericRelateDataEntity relateDataEntity) {
        for (PersonGenericSaveDataEntity data : this.data) {
            if (HRStringUtils.equals(data.getEntityNumber(), entityNumber)) {
                data.addRelateDataEntity(relateDataEntity);
            }
        }
    }

    /**
     * Creates an empty row collection, registers it both as a new unit and in hisDynsMap, and
     * returns it for the caller to fill. The method is synchronized, so concurrent calls append
     * one at a time.
     */
    public synchronized DynamicObjectCollection addData(String entityNumber) {
        DynamicObjectCollection newDyColl = new DynamicObjectCollection();
        PersonGenericSaveDataEntity personGenericSaveDataEntity = new PersonGenericSaveDataEntity(entityNumber, newDyColl);
        this.data.add(personGenericSaveDataEntity);
        this.hisDynsMap.put(entityNumber, newDyColl);
        return newDyColl;
    }

    /**
     * 按关联实体编码合并各单元的关联表数据
     */
    public Map<String, List<Map<Long, DynamicObject>>> getMergeRelateDbDynsMap() {
        // Groups the id-keyed current rows of each related entity by related entity number,
        // keeping one map per contributing related entity. For example, two units that each hold
        // related entity R with rows give R -> [map1, map2]. Related entities with no current rows
        // add nothing.
        List<List<PersonGenericRelateDataEntity>> relateDataEntityListList = this.getRelateDataEntityListList();
        Map<String, List<Map<Long, DynamicObject>>> relateDataDynsMap = new HashMap<>(16);
        for (List<PersonGenericRelateDataEntity> personGenericRelateDataEntities : relateDataEntityListList) {
            for (PersonGenericRelateDataEntity personGenericRelateDataEntity : personGenericRelateDataEntities) {
                String entityNumber = personGenericRelateDataEntity.getEntityNumber();
                Map<Long, DynamicObject> relateDbDyMap = personGenericRelateDataEntity.getRelateDbDyMap();
                if (!CollectionUtils.isEmpty(relateDbDyMap)) {
                    mergeMap(relateDataDynsMap, entityNumber, relateDbDyMap);
                }
            }
        }
        return relateDataDynsMap;
    }

    /**
     * Does the same grouping as getMergeRelateDbDynsMap, but over the history-row maps.
     */
    public Map<String, List<Map<Long, DynamicObject>>> getMergeRelateHisDynsMap() {
        List<List<PersonGenericRelateDataEntity>> relateDataEntityListList = this.getRelateDataEntityListList();
        Map<String, List<Map<Long, DynamicObject>>> relateDataDynsMap = new HashMap<>(16);
        for (List<PersonGenericRelateDataEntity> personGenericRelateDataEntities : relateDataEntityListList) {
            for (PersonGenericRelateDataEntity personGenericRelateDataEntity : personGenericRelateDataEntities) {
                String entityNumber = personGenericRelateDataEntity.getEntityNumber();
                Map<Long, DynamicObject> relateHisDyMap = personGenericRelateDataEntity.getRelateHisDyMap();
                if (!CollectionUtils.isEmpty(relateHisDyMap)) {
                    mergeMap(relateDataDynsMap, entityNumber, relateHisDyMap);
                }
            }
        }
        return relateDataDynsMap;
    }

    /**
     * Does the same grouping for the removal id sets, so one related entity number maps to a list
     * of sets that may overlap. The sets are not unioned here.
     */
    public Map<String, List<Set<Long>>> getMergeRelateHisDynsRemoveMap() {
        List<List<PersonGenericRelateDataEntity>> relateDataEntityListList = this.getRelateDataEntityListList();
        Map<String, List<Set<Long>>> relateDataDynsRemoveMap = new HashMap<>(16);
        for (List<PersonGenericRelateDataEntity> personGenericRelateDataEntities : relateDataEntityListList) {
            for (PersonGenericRelateDataEntity personGenericRelateDataEntity : personGenericRelateDataEntities) {
                String entityNumber = personGenericRelateDataEntity.getEntityNumber();
                Set<Long> relateHisDyRemoveSet = personGenericRelateDataEntity.getRelateHisDyRemoveSet();
                if (!CollectionUtils.isEmpty(relateHisDyRemoveSet)) {
                    mergeMap(relateDataDynsRemoveMap, entityNumber, relateHisDyRemoveSet);
                }
            }
        }
        return relateDataDynsRemoveMap;
    }

    /**
     * Appends to the list already stored for the number, or starts a new single-element list. An
     * existing empty list is replaced rather than reused.
     */
    private <T> void mergeMap(Map<String, List<T>> relateDataDynsMap, String entityNumber, T relateDy) {
        List<T> ts = relateDataDynsMap.get(entityNumber);
        if (null != ts && ts.size() > 0) {
            ts.add(relateDy);
        } else {
            List<T> mergeList = new ArrayList<>();
            mergeList.add(relateDy);
            relateDataDynsMap.put(entityNumber, mergeList);
        }
    }


    /**
     * Collects the related-entity lists of units that have both history rows and related entities.
     * Related data attached to a unit with no rows, such as one just returned by addData and not
     * yet filled, is left out of every merge.
     */
    private List<List<PersonGenericRelateDataEntity>> getRelateDataEntityListList() {
        return this.data.stream().filter(personGenericSaveDataEntity -> !personGenericSaveDataEntity.getHisDyns().isEmpty()).filter(personGenericSaveDataEntity -> !personGenericSaveDataEntity.getRelateDataEntityList().isEmpty()).map(PersonGenericSaveDataEntity::getRelateDataEntityList).collect(Collectors.toList());
    }
}
