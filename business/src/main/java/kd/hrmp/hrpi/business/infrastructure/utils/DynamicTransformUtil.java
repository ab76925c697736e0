/*
 * Converts platform DynamicObject records into plain maps and builds comma-separated select
 * strings from entity metadata. Each list or single-object conversion goes through getPropMap,
 * which skips names in the ignore set from getIgnoreSet and hands each remaining property to one
 * of two HRPIConsumer strategies that decide the key and value written. getDynamicPropString and
 * getAllDbPropString read MetadataServiceHelper metadata to list selectable fields. The remaining
 * helpers copy values the other way, from maps or source objects into DynamicObjects. Failures
 * inside conversions are logged and rethrown as KDBizException with a localized message.
 */
package kd.hrmp.hrpi.business.infrastructure.utils;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.function.HRPIConsumer;

public class DynamicTransformUtil {
    private static final Log LOGGER = LogFactory.getLog(DynamicTransformUtil.class);
    /**
     * Select strings keyed by entity name; getDynamicPropString returns an entry from here before
     * reading any metadata.
     */
    private static final Map<String, String> entitySelectPropMap = new ConcurrentHashMap<>(16);
    /**
     * System, audit and version field names excluded from conversions and select strings;
     * getIgnoreSet merges them into any caller-supplied set.
     */
    private static final List<String> ignoreSysList = Arrays.asList("multilanguagetext", "creator", "createtime", "modifier", "modifiertime", "modifytime", "vid","sourcevid","firstbsed","changebsed","ismodify","brfd","changedescription","hisversion","initstatus","initbatch","initdatasource");

    /**
     * Default strategy: one key per property, with localized text reduced to its current-locale
     * value and nested base data reduced to getBaseDataValue (its name, or its id when the type
     * has no name field).
     */
    private static final HRPIConsumer<Map<String,Object>,DynamicObject,IDataEntityProperty> transferName= (resultMap, dy, property)-> {
        Object propObj = dy.get(property);
        Object mapValue = (propObj instanceof ILocaleString) ? ((ILocaleString) propObj).getLocaleValue() : propObj;
        resultMap.put(property.getName(), (propObj instanceof DynamicObject) ? getBaseDataValue((DynamicObject) propObj) : mapValue);
    };
    /**
     * Strategy for dynamicBaseDataToMap: null values are skipped entirely, and a base data
     * property "org" becomes two keys, "org_name" and "org_number", instead of "org".
     */
    private static final HRPIConsumer<Map<String,Object>,DynamicObject,IDataEntityProperty> transferNameAndNumber= (resultMap, dy, property)-> {
        Object propObj = dy.get(property);
        Object mapValue = (propObj instanceof ILocaleString) ? ((ILocaleString) propObj).getLocaleValue() : propObj;
        if(Objects.isNull(propObj)) return;
        if(propObj instanceof DynamicObject) {
            resultMap.put(String.join("_",property.getName(),"name"), getBaseDataValue((DynamicObject) propObj));
            // getBaseDataNumber casts the property to BasedataProp to learn which field of the
            // referenced object holds its number.
            resultMap.put(String.join("_",property.getName(),"number"), getBaseDataNumber((DynamicObject) propObj,property));
        }else resultMap.put(property.getName(), mapValue);

    };

    /**
     * 获取实体的基础属性
     *
     * @return
     */
    public static String getDynamicPropString(String entityName) {
        return getDynamicPropString(entityName, null);
    }

    /**
     * 获取实体的基础属性
     *
     * @return
     */
    public static String getDynamicPropString(String entityName, Set<String> ignoreKey) {

        // Built before the cache lookup, so the system names are also added to a non-empty caller
        // set even when the cached string is returned.
        Set<String> ignore = getIgnoreSet(ignoreKey);
        String propString = entitySelectPropMap.get(entityName);
        if (!HRStringUtils.isEmpty(propString))
            return propString;
        try {
            MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityName);
            if (null != dataEntityType) {
                DataEntityPropertyCollection properties = dataEntityType.getProperties();
                List<String> propList = new ArrayList<>(properties.size());
                for(IDataEntityProperty property:dataEntityType.getProperties()){
                    // Keeps only properties with a non-empty alias, dropping "_id" companion
                    // fields, multilanguagetext and ignored names.
                    if (checkFields(property.getName(), ignore) && !HRStringUtils.isEmpty(property.getAlias())) {
                        propList.add(property.getName());
                    }
                }
                propString=String.join(",",propList);
            }

        } catch (Exception ex) {
            LOGGER.error("getDynamicPropString entitName:{} error:{}", entityName, ex);
            throw new KDBizException(ResManager.loadKDString("获取属性失败!", "DynamicTransformUtil_1", "hrmp-hrpi-business", new Object[0]));
        }

        // An entity with no metadata still yields a usable select string of just "id".
        return propString == null ? "id" : propString;
    }

    /**
     * DynamicObject 转map,默认过滤多语言字段,基础资料取名称
     *
     * @param dy
     * @return
     */
    public static Map<String, Object> dynamicObjectToMap(DynamicObject dy) {
        return dynamicObjectToMap(dy, null);
    }

    /**
     * DynamicObject 转map,默认过滤多语言字段,基础资料取名称
     *
     * @param dy
     * @return
     */
    public static Map<String, Object> dynamicObjectToMap(DynamicObject dy, Set<String> ignoreKey) {

        return getPropMap(dy,ignoreKey);
    }
    /**
     * Merges several objects into a single map with no ignore filtering; when two objects share a
     * property name, the first object in list order supplies the value.
     */
    public static Map<String, Object> dynamicObjectsToMap(List<DynamicObject> dynamicObjects) {
        Map<String, Object> resultMap=new HashMap<>();
        try {
            dynamicObjects.forEach(dynamicObject -> {
                DataEntityPropertyCollection properties = dynamicObject.getDataEntityType().getProperties();
                //标识已经设置过的属性值
                properties.forEach(property -> {
                    if(!resultMap.containsKey(property.getName())){
                        Object propObj = dynamicObject.get(property);
                        Object mapValue = (propObj instanceof ILocaleString) ? ((ILocaleString) propObj).getLocaleValue() : propObj;
                        resultMap.put(property.getName(), (propObj instanceof DynamicObject) ? getBaseDataValue((DynamicObject) propObj) : mapValue);
                    }
                });
            });
            return resultMap;
        } catch (Exception ex) {
            LOGGER.error("transform dynamicObjectsToMap", ex);
            throw new KDBizException(ResManager.loadKDString("返回结果失败!", "DynamicTransformUtil_2", "hrmp-hrpi-business", new Object[0]));
        }
    }

    /**
     * 集合转Map,过滤多语言字段,基础资料取名称
     *
     * @param dyList
     * @return
     */
    public static List<Map<String, Object>> dynamicListToMap(List<DynamicObject> dyList) {

        return dynamicListToMap(dyList,null,true,transferName);
    }

    /**
     * 集合转Map,过滤多语言字段,基础资料取名称 编码 {原始属性}_number
     *
     * @param dyList
     * @return
     */
    public static List<Map<String, Object>> dynamicBaseDataToMap(List<DynamicObject> dyList,Set<String> ignoreKey) {

        return dynamicListToMap(dyList,ignoreKey,true,transferNameAndNumber);
    }

    /**
     * 集合转Map,过滤多语言字段,基础资料取名称
     *
     * @param dyList
     * @return
     */
    public static List<Map<String, Object>> dynamicListToMap(List<DynamicObject> dyList, Set<String> ignoreKey) {

        return dynamicListToMap(dyList,ignoreKey,true,transferName);
    }

    /**
     * 集合转Map,不过滤字段,基础资料取名称
     *
     * @param dyList
     * @return
     */
    public static List<Map<String, Object>> dynamicAllPropListToMap(List<DynamicObject> dyList) {

        return dynamicListToMap(dyList,null,false,transferName);
    }
    /**
     * 集合转Map
     *
     * @param dyList
     * @param isIgnore
     * @return
     */
    private static List<Map<String, Object>> dynamicListToMap(List<DynamicObject> dyList, Set<String> ignoreKey, boolean isIgnore,HRPIConsumer<Map<String,Object>,DynamicObject,IDataEntityProperty> func) {
        // A null or empty list returns an immutable empty list, so callers must not add to the
        // result.
        if (null == dyList || dyList.size() == 0) {
            return Collections.emptyList();
        }
        List<Map<String,Object>> resultList =new ArrayList<>(dyList.size());
        try {

            dyList.forEach(dynamicObject -> {
                Map<String, Object> dyMap = getPropMap(dynamicObject, ignoreKey, isIgnore, func);
                // Null elements come back from getPropMap as empty maps and are dropped here, so
                // the result can be shorter than the input.
                if (!dyMap.isEmpty())
                    resultList.add(dyMap);
            });
            return resultList;

        } catch (Exception ex) {
            LOGGER.error("transform dynamicListToMap", ex);
            throw new KDBizException(ResManager.loadKDString("转换失败!", "DynamicTransformUtil_3", "hrmp-hrpi-business", new Object[0]));
        }
    }

    /**
     * 集合转Map,不忽略字段，基础资料值设为dynamicObject
     *
     * @param dyList
     * @return
     */
    public static List<Map<String, Object>> dynamicListToDyMap(List<DynamicObject> dyList) {
        // Unlike dynamicListToMap, this variant applies no ignore set and leaves base data values
        // as DynamicObject instead of reducing them to a name.
        if (null == dyList || dyList.size() == 0) {
            return Collections.emptyList();
        }
        List<Map<String,Object>> resultList =new ArrayList<>(dyList.size());
        try {
            // The first element's type supplies the property list for every element, so all
            // elements are expected to share one entity type.
            IDataEntityType dataEntityType = dyList.get(0).getDataEntityType();
            DataEntityPropertyCollection properties = dataEntityType.getProperties();
            dyList.forEach(dynamicObject -> {
                Map<String, Object> resultMap =null;
                try {
                    resultMap = new HashMap<>(properties.size());
                    for(IDataEntityProperty property:properties){
                        Object propObj = dynamicObject.get(property);
                        Object mapValue = (propObj instanceof ILocaleString) ? ((ILocaleString) propObj).getLocaleValue() : propObj;
                        resultMap.put(property.getName(), mapValue);
                    }
                } catch (Exception ex) {
                    LOGGER.error("getPropMap property", ex);
                    throw new KDBizException(ResManager.loadKDString("获取属性失败!", "DynamicTransformUtil_4", "hrmp-hrpi-business", new Object[0]));
                }
                resultList.add(resultMap);
            });
            return resultList;
        } catch (Exception ex) {
            LOGGER.error("transform dynamicListToDyMap", ex);
            throw new KDBizException(ResManager.loadKDString("转换失败!", "DynamicTransformUtil_3", "hrmp-hrpi-business", new Object[0]));
        }
    }

    /**
     * 获取basedata 名称.
     *
     * @param baseDataDy
     * @return
     */
    private static Object getBaseDataValue(DynamicObject baseDataDy) {
        // Falls back to the id when the referenced type has no "name" property; a localized name
        // is returned as its current-locale text.
        return baseDataDy.getDataEntityType().getProperties().get("name") == null ? baseDataDy.get("id") :(baseDataDy.get("name") instanceof ILocaleString) ? baseDataDy.getLocaleString("name").getLocaleValue() : baseDataDy.get("name");
    }

    /**
     * 获取basedata 编码.
     *
     * @param baseDataDy
     * @return
     */
    private static Object getBaseDataNumber(DynamicObject baseDataDy,IDataEntityProperty property) {
        String numberProp = ((BasedataProp)property).getNumberProp();
        return numberProp != null ? baseDataDy.get(numberProp) : null;
    }


    /**
     * 获取DynamicObject属性对应的Map
     *
     * @param dy
     * @param ignoreKey
     * @return
     */
    private static Map<String, Object> getPropMap(DynamicObject dy, Set<String> ignoreKey) {
        return getPropMap(dy, ignoreKey, true, transferName);
    }

    /**
     * 获取DynamicObject属性对应的Map
     *
     * @param dy
     * @param ignoreKey
     * @param isIgnoreField
     * @return
     */
    private static Map<String, Object> getPropMap(DynamicObject dy, Set<String> ignoreKey, boolean isIgnoreField,HRPIConsumer<Map<String,Object>,DynamicObject,IDataEntityProperty> func) {
        if (dy == null)
            return Collections.emptyMap();
        Set<String> ignore = getIgnoreSet(ignoreKey);
        try {
            IDataEntityType dataEntityType = dy.getDataEntityType();
            DataEntityPropertyCollection properties = dataEntityType.getProperties();
            // Sized to the property count, since at most one entry per property is written by
            // transferName (transferNameAndNumber can write two for base data).
            Map<String, Object> resultMap = new HashMap<>(properties.size());
            for(IDataEntityProperty property:properties){
                // When isIgnoreField is false the ignore set is built but never consulted, so
                // every property reaches the strategy.
                if (isIgnoreField && ignore.contains(property.getName()))
                    continue;
                // The strategy decides both the key and whether anything is written, so the number
                // of map entries depends on func.
                func.wrap(resultMap,dy,property);
            }

            return resultMap;
        } catch (Exception ex) {
            LOGGER.error("getPropMap property", ex);
            throw new KDBizException(ResManager.loadKDString("获取属性失败!", "DynamicTransformUtil_4", "hrmp-hrpi-business", new Object[0]));
        }
    }

    /**
     * 构建ignore集合
     *
     * @param ignoreKey
     * @return
     */
    private static Set<String> getIgnoreSet(Set<String> ignoreKey) {
        // A null or empty argument gets a fresh set; otherwise the caller's own set is returned
        // with the system names added into it.
        if (null == ignoreKey || ignoreKey.isEmpty()) {
            ignoreKey = new HashSet<String>(ignoreSysList);
        } else {
            ignoreKey.addAll(ignoreSysList);
        }
        return ignoreKey;
    }

    /**
     * 检查字段是否需要选择
     *
     * @param propName
     * @param ignoreSet
     * @return
     */
    private static boolean checkFields(String propName, Set<String> ignoreSet) {
        // Fields ending in "_id" are excluded because the base data property itself is selected
        // under its plain name.
        return !ignoreSet.contains(propName) && !propName.endsWith("_id") && !propName.equals("multilanguagetext");
    }

    /**
     * 填充基础资料
     *
     * @param mapKey
     * @param baseData
     * @param map
     */
    public static void setBaseData(String mapKey, DynamicObject baseData, Map<String, Object> map) {
        // For mapKey "org" this writes "org" (name, if the type has one), "org_number" (if
        // present) and always "org_id"; a null baseData writes nothing.
        if (null != baseData) {
            DataEntityPropertyCollection properties = baseData.getDataEntityType().getProperties();
            if (null != properties.get("name")) {
                map.put(mapKey, baseData.getString("name"));
            }
            if (null != properties.get("number")) {
                map.put(mapKey + "_number", baseData.getString("number"));
            }
            map.put(mapKey + "_id", baseData.getLong("id"));
        }
    }

    /**
     * 本地化属性赋值
     *
     * @param dataEntityType
     * @param baseInstance
     * @param keyValue
     */
    public static void setLocalProp(MainEntityType dataEntityType, DynamicObject baseInstance, Map.Entry<String, Object> keyValue) {
        // Map entries whose key is not a property of the entity are silently ignored.
        IDataEntityProperty property = dataEntityType.findProperty(keyValue.getKey());
        if (property != null) {
            // 本地化属性
            Object value = keyValue.getValue();
            // A Map value is treated as language code to text pairs and stored as a LocaleString
            // built by LocaleString.fromMap.
            if (value instanceof Map) {
                Map<String, String> langMap = (Map<String, String>) value;
                LocaleString localeString = LocaleString.fromMap(langMap);
                baseInstance.set(keyValue.getKey(), localeString);
            } else {
                baseInstance.set(keyValue.getKey(), keyValue.getValue());
            }
            if (property instanceof BasedataProp) {
                // For base data the same raw value is also stored under "<key>_id", so the value
                // is expected to be the referenced id; for example, key "org" with value 100L sets
                // both "org" and "org_id" to 100L.
                baseInstance.set(String.join("_",keyValue.getKey(), "id"), keyValue.getValue());
            }
        }
    }

    @SafeVarargs
    public static void mergeMap(List<Map<String, Object>> listMap, Tuple<String, Map>... tuples) {
        listMap.forEach(map -> {

            for (Tuple<String, Map> tuple : tuples) {
                // Each row is joined to each tuple's lookup map by its "person_id" value; rows
                // with no match get a null under tuple.item1.
                map.put(tuple.item1, tuple.item2.get(map.get("person_id")));
            }
        });
    }

    public static String getAllDbPropString(String entityName) {
        try {
            MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityName);
            if (null == dataEntityType) {
                return "id";
            }
            DataEntityPropertyCollection properties = dataEntityType.getProperties();
            // A set removes duplicates when a reference name is added both from its own property
            // and from its "_id" field; the output order is not fixed.
            Set<String> propList = Sets.newHashSetWithExpectedSize(properties.size() * 2);
            for(IDataEntityProperty property:dataEntityType.getProperties()){
                String name = property.getName();
                if( !property.isDbIgnore() && !"multilanguagetext".equals(property.getName())){
                    propList.add(name);
                }
                // For a reference id field such as "org_id", the prefix "org" is also selected so
                // the referenced object itself is loaded.
                if (property instanceof PKFieldProp && ((PKFieldProp) property).isRefId()) {
                    propList.add(name.substring(0, name.indexOf("_id")));
                }
            }
            return String.join(",", propList);
        } catch (Exception ex) {
            LOGGER.error("getDynamicPropString entitName:{} error:{}", entityName, ex);
            throw new KDBizException(ResManager.loadKDString("获取属性失败!", "DynamicTransformUtil_4", "hrmp-hrpi-business", new Object[0]));
        }


    }


    /**
     * @see #wrapSameFieldFromSource(DynamicObject, DynamicObject, HashSet)
     */
    public static void wrapSameFieldFromSourceForInit(DynamicObject target, DynamicObject source) {
        // Identity, audit and version fields are excluded so copying from a source does not
        // overwrite the target's own id, creator or version state.
        wrapSameFieldFromSource(target , source , new HashSet<>(Arrays.asList(
                "id"
                ,"multilanguagetext"
                ,"description"
                ,"initstatus"
                ,"creator","creator_id"
                ,"modifier","modifier_id"
                ,"createtime"
                ,"modifytime"
                ,"initdatasource"
                ,"boid"
                ,"iscurrentversion"
                ,"datastatus"
                ,"sourcevid"
                ,"ismodify"
                ,"hisversion"
                ,"changedescription"
        )));
    }

    /**
     *  以target的字段值为基准，将source中的相关值设置到target里
     * @param ignoreFields target与source共有的，但是不需要参与初始化设值的字段
     */
    public static void wrapSameFieldFromSource(DynamicObject target , DynamicObject source , HashSet<String> ignoreFields) {
        DataEntityPropertyCollection targetFields = target.getDynamicObjectType().getProperties();
        // The source type is cast to BillEntityType to look up fields by name, so a source of
        // another type throws ClassCastException.
        BillEntityType sourceType = (BillEntityType) source.getDynamicObjectType();
        targetFields.stream()
                .filter(field -> {
                    String fieldName = field.getName();
                    // A null or empty ignore set lets every target field through the filter.
                    return CollectionUtils.isEmpty(ignoreFields) || !ignoreFields.contains(fieldName);
                })
                .forEach(field -> {
                    String fieldName = field.getName();
                    IDataEntityProperty property = sourceType.findProperty(fieldName );
                    // Only fields the target and source share by name are copied; target fields
                    // absent from the source keep their current values.
                    if (property != null) {
                        target.set(fieldName , source.get(fieldName));
                    }
                });
    }
}
