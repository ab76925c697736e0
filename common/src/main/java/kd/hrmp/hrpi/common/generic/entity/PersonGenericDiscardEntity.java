/*
 * Parses a discard request map into an event id, a caller, an all-or-nothing flag and a list of
 * discard items. createPersonGenericEntity reads the top-level keys, converts each data map with
 * PersonGenericDiscardDataEntity and drops items that have no ids. The entity numbers and total id
 * count this class reports feed the context, which records errors per entity.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.hrmp.hrpi.common.generic.HRPIGenericConstants;

import org.apache.commons.collections.MapUtils;

public class PersonGenericDiscardEntity implements IPersonGenericEntity {

    private String caller;

    private boolean mustAllSuccess;

    /**
     * Null when the request has no eventId.
     */
    private Long eventId;

    private final List<PersonGenericDiscardDataEntity> data = new ArrayList<>();

    public PersonGenericDiscardEntity() {
    }

    public PersonGenericDiscardEntity(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * MapUtils.getLong yields null for a missing or non-numeric eventId, and getBooleanValue
     * yields false for a missing mustAllSuccess. The data entry must be present, because a null
     * list makes the loop throw NullPointerException.
     */
    public static PersonGenericDiscardEntity createPersonGenericEntity(Map<String, Object> paramMap) {

        Long eventId = MapUtils.getLong(paramMap, HRPIGenericConstants.PARAM_EVENTID);
        PersonGenericDiscardEntity personGenericEntity = new PersonGenericDiscardEntity(eventId);

        String caller = MapUtils.getString(paramMap, HRPIGenericConstants.PARAM_CALLER);
        personGenericEntity.setCaller(caller);
        boolean mustAllSuccess = MapUtils.getBooleanValue(paramMap, HRPIGenericConstants.PARAM_MUSTALLSUCCESS);
        personGenericEntity.setMustAllSuccess(mustAllSuccess);

        List<Map<String, Object>> data = (List<Map<String, Object>>) MapUtils.getObject(paramMap, HRPIGenericConstants.PARAM_DATA);
        for (Map<String, Object> dataMap : data) {
            PersonGenericDiscardDataEntity personGenericDiscardDataEntity = PersonGenericDiscardDataEntity.createPersonGenericDeleteDataEntity(dataMap);
            if (personGenericDiscardDataEntity != null) {
                personGenericEntity.getData().add(personGenericDiscardDataEntity);
            }
        }
        return personGenericEntity;
    }

    public List<PersonGenericDiscardDataEntity> getData() {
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

    /**
     * Counts items, not ids.
     */
    public int getDataSize() {
        return data.size();
    }

    @Override
    public boolean isMustAllSuccess() {
        return mustAllSuccess;
    }

    /**
     * Keeps item order and duplicates: two items for one entity give two equal entries.
     */
    @Override
    public List<String> getEntityNumberList() {
        return data.stream().map(PersonGenericDiscardDataEntity::getEntityNumber).collect(Collectors.toList());
    }

    /**
     * Adds up each item's id count; items holding 4 ids and 1 id give 5.
     */
    @Override
    public long getTotalDataSize() {
        return this.data.stream().filter(personGenericDiscardDataEntity ->
                !personGenericDiscardDataEntity.getBoIdList().isEmpty()).map(PersonGenericDiscardDataEntity::getBoIdList).mapToLong(Collection::size).sum();
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
