/*
 * One delete item: an entity number and the business object ids to delete in it, built from a
 * request data map.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.List;
import java.util.Map;

import kd.bos.orm.util.CollectionUtils;

import org.apache.commons.collections.MapUtils;

public class PersonGenericDeleteDataEntity {

    private String entityNumber;

    private List<Long> boIdList;

    public PersonGenericDeleteDataEntity(String entityNumber, List<Long> boIdList) {
        this.entityNumber = entityNumber;
        this.boIdList = boIdList;
    }

    /**
     * Returns null when boIdList is absent or empty, so the caller drops the item; a missing
     * entityNumber stays null. The cast does not check that the list elements are Long.
     */
    public static PersonGenericDeleteDataEntity createPersonGenericDeleteDataEntity(Map<String, Object> dataMap) {
        String entityNumber = MapUtils.getString(dataMap, "entityNumber");
        List<Long> boIdList = (List<Long>) MapUtils.getObject(dataMap, "boIdList");
        if (CollectionUtils.isEmpty(boIdList)) {
            return null;
        }
        return new PersonGenericDeleteDataEntity(entityNumber, boIdList);
    }


    public String getEntityNumber() {
        return entityNumber;
    }


    public List<Long> getBoIdList() {
        return boIdList;
    }
}
