/*
 * Collects request-validation failures as localized messages in one set that the caller supplies.
 * A caller wraps its set with getInstance and then calls the validate methods. Each returns a
 * Predicate over a request map, list or object, and testing it adds a message for every violation
 * found. Every predicate returns false whatever it finds, so the caller reads the set afterwards
 * instead of the boolean. The static is...Type functions are the type tests passed to
 * validateArgType, and validateMatchArgs walks nested maps through legalKeyMap into the same set.
 */
package kd.hrmp.hrpi.business.helper;

import com.alibaba.fastjson.JSONObject;
import org.apache.commons.collections.MapUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.hrmp.hrpi.business.infrastructure.utils.DateUtil;

public class ValidateHelper<T> {

    /**
     * The caller's set, stored by reference in the constructor, so messages land directly in it;
     * being a Set, an identical message from two checks is kept once.
     */
    private final Set<String> errSet;


    private ValidateHelper(Set<String> errList) {
        errSet = errList;
    }

    /**
     * Returns a raw-typed instance; the element type T only matters for validateLimit's list of
     * allowed values.
     */
    public static ValidateHelper getInstance(Set<String> errList){
        return new ValidateHelper(errList);
    }


    /**
     * @description 前缀 is...为判断类型
     **/

    public static Function<Object,Boolean> isQFilterType = (value) -> value instanceof QFilter ? Boolean.TRUE : Boolean.FALSE;

    /**
     * Like the other is...Type functions, this is a plain instanceof test, so a null value yields
     * FALSE.
     */
    public static Function<Object,Boolean> isDateType = (value) -> value instanceof Date ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isIntegerType = (value) -> value instanceof Integer ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isDoubleType = (value) -> value instanceof Double ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isMapType = (value) -> value instanceof Map ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isBooleanType = (value) -> value instanceof Boolean ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isLongType = (value) -> value instanceof Long ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isStringType = (value) -> value instanceof String ? Boolean.TRUE : Boolean.FALSE;

    public static Function<Object,Boolean> isListType = (value) -> value instanceof List ? Boolean.TRUE : Boolean.FALSE;


    /**
     *
     * @param condition 错误判断结果
     * @param errorSet 错误消息集合
     * @param errMsg 失败消息
     */
    public static void addErrorMsg(boolean condition,Set<String> errorSet,String errMsg){
        // Only the true case touches the set, so with a false condition even a null set is left
        // untouched.
        if (condition){
            errorSet.add(errMsg);
        }
    }

    /**
     * @return java.util.function.Predicate<java.util.Map>
     * @description 请求体 不可为空
     */
    public Predicate<Map> validateReqMapNotNull(){
        return (reqMap) -> {
            // Both a null and an empty map give the same message.
            if (null == reqMap || reqMap.size() == 0) {
                errSet.add(ResManager.loadKDString("入参必填 , 请检查请求参数 ;", "ValidateHelper_6", "hrmp-hrpi-business"));
            }
            return Boolean.FALSE;
        };
    }


    /**
     * @return java.util.function.Predicate<java.util.Map>
     * @description 验证 为必输项目
     */
    public Predicate<Map> validateMustInput(String... mustKeyList){
        return (reqMap) -> {
            Arrays.asList(mustKeyList).forEach(
                (oneKey) -> {
                    // A key counts as missing when its value is null, an empty collection, an
                    // empty map or an empty string; for example {"name": ""} with key "name" adds
                    // one message naming "name". The map itself must not be null, since get is
                    // called on it directly.
                    if (null == reqMap.get(oneKey)
                            || (reqMap.get(oneKey) instanceof Collection && CollectionUtils.isEmpty((Collection) reqMap.get(oneKey)))
                            || (reqMap.get(oneKey) instanceof Map && MapUtils.isEmpty((Map)reqMap.get(oneKey)))
                            || (reqMap.get(oneKey) instanceof String && StringUtils.isEmpty(reqMap.get(oneKey)))){
                        errSet.add(ResManager.loadKDString("入参 %s 必填 , 请检查请求参数 ;", "ValidateHelper_0", "hrmp-hrpi-business", oneKey));
                    }
                }
            );
            return Boolean.FALSE;
        };
    }


    /**
     * @param argType 请求参数中 value 值类型
     * @param keyName 请求参数中 key 名称
     * @return java.util.function.Predicate<java.util.Map>
     * @description 请求参数中 value 值类型 校验
     */
    public Predicate<Map> validateArgType(Function<Object,Boolean> argType, String... keyName ){
        return (reqMap) -> {
            Arrays.stream(keyName).forEach(
                (key) -> {
                    // Absent or null values are skipped, so this checks type only; presence is
                    // left to validateMustInput.
                    Optional.ofNullable(reqMap.get(key)).ifPresent(
                        (value) -> {
                            if (!argType.apply(value)){
                                errSet.add(ResManager.loadKDString("入参 %s 的value值类型错误 , 请检查请求参数 ;", "ValidateHelper_2", "hrmp-hrpi-business", key));
                            }
                        }
                    );
                }
            );
            return Boolean.FALSE;
        };
    }

    /**
     * 校验整个请求对象的类型
     * @param argType 请求对象类型
     */
    public Predicate<Object> validateArgType(Function<Object,Boolean> argType){
        return (request) -> {
            // A null request is not reported here.
            Optional.ofNullable(request).ifPresent(
                (value) -> {
                    if (!argType.apply(value)){
                        errSet.add(ResManager.loadKDString("入参 %s 的value值类型错误 , 请检查请求参数 ;", "ValidateHelper_2", "hrmp-hrpi-business", "request"));
                    }
                }
            );
            return Boolean.FALSE;
        };
    }


    /**
     *
     * @param key 请求参数中 key 名称
     * @param limitInPut 该参数 限定 value 值有效内容
     * @return java.util.function.Predicate<java.util.Map>
     */
    public Predicate<Map> validateLimit(String key, List<T> limitInPut){
        return (reqMap) -> {
            // A null value and an absent key both leave this Optional empty, so the flag below
            // tells them apart.
            Optional optionalObj = Optional.ofNullable(reqMap.get(key));
            // 是使用到 value == null 情况
            boolean useNull = reqMap.containsKey(key) && null == reqMap.get(key);
            optionalObj.ifPresent(
                (presentValue) -> {
                    // Membership uses equals through List.contains, so the value must have the
                    // same boxed type as the allowed entries; a Long 1 does not match an Integer
                    // 1.
                    if (!limitInPut.contains(presentValue)){
                        errSet.add(ResManager.loadKDString("入参 {0} 只允许输入 {1} , 当前值为 {2} ;", "ValidateHelper_1", "hrmp-hrpi-business"
                                ,key,JSONObject.toJSONString(limitInPut),presentValue));
                    }
                }
            );
            // Only a key that is present with a null value is reported; an absent key passes. The
            // message then shows null as the current value.
            if (useNull){
                errSet.add(ResManager.loadKDString("入参 {0} 只允许输入 {1} , 当前值为 {2} ;", "ValidateHelper_1", "hrmp-hrpi-business"
                        ,key,JSONObject.toJSONString(limitInPut), null));
            }
            return Boolean.FALSE;
        };
    }

    /**
     *
     * @param key 请求参数中 key 名称
     * @param listSize 集合限制长度
     * @return java.util.function.Predicate<java.util.Map>
     */
    public Predicate<Map> validateListSize(String key,int listSize){
        return (reqMap) -> {
            Optional optionalList = Optional.ofNullable(reqMap.get(key));
            optionalList.ifPresent(
                (presentList) -> {
                    // Values that are not a List are ignored, and a list longer than the limit
                    // fails: with a limit of 100, 101 elements add one message and 100 elements
                    // pass.
                    if (presentList instanceof List && ((List) presentList).size() > listSize){
                        errSet.add(ResManager.loadKDString("入参 {0} 允许传入最大数量为: {1} , 当前入参数量为: {2} ;", "ValidateHelper_3", "hrmp-hrpi-business"
                                ,key,listSize,((List) presentList).size()));
                    }
                }
            );

            return Boolean.FALSE;
        };
    }

    /**
     *
     * @param mustKeyList 请求参数中 key 名称集合
     */
    public Predicate<Map> validateOneOfItemsMustInput(String... mustKeyList){
        return (reqMap) -> {
            // Held in an AtomicReference because the forEach lambda cannot assign a local
            // variable.
            AtomicReference<Boolean> mustInputOnePut = new AtomicReference<>(Boolean.FALSE);
            // 只要有一个进入该 情况 则 mustInputOnePut 为 true
            Arrays.asList(mustKeyList).forEach(
                (oneKey) -> {
                    // Unlike validateMustInput, an empty string counts as supplied here; only
                    // null, an empty collection or an empty map do not.
                    if (null != reqMap.get(oneKey)
                            && !(reqMap.get(oneKey) instanceof Collection && CollectionUtils.isEmpty((Collection) reqMap.get(oneKey)))
                            && !(reqMap.get(oneKey) instanceof Map && MapUtils.isEmpty((Map)reqMap.get(oneKey)))){
                        mustInputOnePut.set(Boolean.TRUE);
                    }
                }
            );
            if (!mustInputOnePut.get()){
                // The message names all the candidate keys as one JSON array.
                errSet.add(ResManager.loadKDString("入参 %s 至少填写一个 , 请检查请求参数 ;", "ValidateHelper_9", "hrmp-hrpi-business", JSONObject.toJSONString(mustKeyList)));
            }
            return Boolean.FALSE;
        };
    }


    /**
     *
     * @param key 请求参数中 key 名称
     */
    public Predicate<Map> validateSimilarityLimit(String key){
        return (reqMap) -> {
            Optional optionalO = Optional.ofNullable(reqMap.get(key));
            optionalO.ifPresent(
                (value) -> {
                    BigDecimal standard = new BigDecimal(0);
                    BigDecimal standardTwo = new BigDecimal(1);
                    BigDecimal thisV;
                    // Short-circuit evaluation assigns thisV only after the value is known to be a
                    // Double. The range is (0,1]: 0.0 fails, 1.0 passes, 1.0000001 fails, and an
                    // Integer 1 fails because it is not a Double.
                    if (!(value instanceof Double) || (thisV = BigDecimal.valueOf((Double)value)).compareTo(standard) <= 0 || thisV.compareTo(standardTwo) > 0){
                        errSet.add(ResManager.loadKDString("入参 %s 限定Double类型数据 , 范围(0,1] , 请检查请求参数 ;", "ValidateHelper_4", "hrmp-hrpi-business"
                                ,key));
                    }
                }
            );
            return Boolean.FALSE;
        };
    }

    /**
     *
     * @param key 请求参数中 key 名称
     */
    public Predicate<Map> validateMatchArgs(String key){
        return (reqMap) -> {
            // The only top-level keys allowed inside the checked value, each expected to hold a
            // list of maps.
            List<String> outKeys = Arrays.asList("hrpi_pereduexp","hrpi_preworkexp");
            // 先设置初值为 true
            AtomicReference<Boolean> legal = new AtomicReference<>(Boolean.TRUE);
            Optional optionalO = Optional.ofNullable(reqMap.get(key));
            optionalO.ifPresent(
                (valueMap) -> {
                    // The key is passed as the parent name so type errors at this level mention
                    // it.
                    legalKeyMap(key, outKeys, legal, valueMap);
                }
            );
            return Boolean.FALSE;
        };
    }

    /**
     * Checks one map level against the allowed keys and recurses into list elements. The legal
     * flag is shared across the whole walk, so once any level fails it stays false for the
     * remaining checks.
     */
    private void legalKeyMap(String keyParents,List<String> outKeys, AtomicReference<Boolean> legal, Object valueMap) {
        if (valueMap instanceof Map){
            ((Map) valueMap).keySet().forEach(
                (outKey) -> {
                    // Every unknown key is reported separately; for example {"hrpi_pereduexp":
                    // [...], "x": 1} reports "x" and marks the value illegal.
                    if (!outKeys.contains(outKey)){
                        legal.set(Boolean.FALSE);
                        errSet.add(ResManager.loadKDString("入参 {0} 限定输入key 的范围为 {1} , 当前值key 值为 {2} , 请检查请求参数 ;", "ValidateHelper_5", "hrmp-hrpi-business",
                                keyParents,
                                JSONObject.toJSONString(outKeys),
                                outKey
                                )
                        );
                    }
                }
            );

            // 判断多个key中 至少加一个: the predicate adds its message, and a key counts as supplied in
            // the same sense as there
            validateOneOfItemsMustInput(outKeys.toArray(new String[0])).test((Map) valueMap);
            boolean oneOfThemInput = outKeys.stream().map(((Map) valueMap)::get).anyMatch(value -> null != value
                    && !(value instanceof Collection && CollectionUtils.isEmpty((Collection) value))
                    && !(value instanceof Map && MapUtils.isEmpty((Map) value)));

            // The message has already come from the predicate above; this only marks the value
            // illegal so its lists are not walked.
            if (!oneOfThemInput){
                legal.set(Boolean.FALSE);
            }

            // Nested lists are examined only when this level had no unknown keys and at least one
            // allowed key was supplied.
            if (legal.get()){
                // 如果参数合法
                Optional optional = Optional.ofNullable(((Map) valueMap).get("hrpi_pereduexp"));
                optional.ifPresent(
                    (listMap) -> {
                        // The list must be non-empty and start with a Map; each element is then
                        // checked with only graduateschool_id and admissiondate allowed, at least
                        // one of which must be supplied. An element that is not a Map gets a type
                        // error naming hrpi_pereduexp.
                        if (listMap instanceof List && !CollectionUtils.isEmpty((List) listMap) && ((List) listMap).get(0) instanceof Map) {
                            ((List) listMap).forEach(
                                (map) -> legalKeyMap("hrpi_pereduexp",Arrays.asList("graduateschool_id", "admissiondate"),legal, map)
                            );
                        }else {
                            errSet.add(ResManager.loadKDString("入参 %s 的value值类型错误 , 请检查请求参数 ;", "ValidateHelper_2", "hrmp-hrpi-business", "hrpi_pereduexp"));
                            legal.set(Boolean.FALSE);
                        }
                    }
                );
                // Evaluated even if the education list failed above, because legal was read only
                // once before both lists.
                optional = Optional.ofNullable(((Map) valueMap).get("hrpi_preworkexp"));
                optional.ifPresent(
                    (listMap) -> {
                        // Work-experience elements may hold only unitname, and the recursive call
                        // requires it to be supplied.
                        if (listMap instanceof List && !CollectionUtils.isEmpty((List) listMap) && ((List) listMap).get(0) instanceof Map) {
                            ((List) listMap).forEach(
                                (map) -> legalKeyMap("hrpi_preworkexp",Collections.singletonList("unitname"), legal, map)
                            );
                        }else {
                            errSet.add(ResManager.loadKDString("入参 %s 的value值类型错误 , 请检查请求参数 ;", "ValidateHelper_2", "hrmp-hrpi-business","hrpi_preworkexp"));
                            legal.set(Boolean.FALSE);
                        }
                    }
                );
            }

        }else{
            // A value that is not a map, such as a list element that is a string, is reported as a
            // type error under its parent's name.
            errSet.add(ResManager.loadKDString("入参 %s 的value值类型错误 , 请检查请求参数 ;", "ValidateHelper_2", "hrmp-hrpi-business", keyParents));
            legal.set(Boolean.FALSE);
        }
    }

    public Predicate<Map> validateDateRel(String keyOne,String keyTwo){
        return (reqMap) -> {
            // keyOne 的日期必须早于 keyTwo 的日期
            AtomicReference<Date> one = new AtomicReference<>();
            Optional.ofNullable(reqMap.get(keyOne)).ifPresent(
                (d) -> one.set(DateUtil.getDate(d))
            );
            AtomicReference<Date> two = new AtomicReference<>();
            Optional.ofNullable(reqMap.get(keyTwo)).ifPresent(
                (d) -> two.set(DateUtil.getDate(d))
            );
            // Conversion is left to DateUtil.getDate, and the check runs only when both sides
            // yield a date. Because it requires strictly before, two equal dates also fail.
            if (null != one.get() && null != two.get() && !one.get().before(two.get())){
                errSet.add(ResManager.loadKDString("入参 {0} 必须在{1} 之前 , 请检查请求参数 ;", "ValidateHelper_8", "hrmp-hrpi-business",
                        keyOne,
                        keyTwo
                ));
            }
            return Boolean.FALSE;
        };
    }

    public Predicate<Map> validatePairInput(String keyOne,String keyTwo){
        return (reqMap) -> {
            // Exactly one of the two being null fails; an empty string or collection counts as
            // present here.
            if ((null != reqMap.get(keyOne) && null == reqMap.get(keyTwo)) || (null == reqMap.get(keyOne) && null != reqMap.get(keyTwo))){
                errSet.add(ResManager.loadKDString("入参 {0} 和 {1} 必须成对输入 , 请检查请求参数 ;", "ValidateHelper_7", "hrmp-hrpi-business",
                        keyOne,
                        keyTwo
                ));
            }
            return Boolean.FALSE;
        };
    }

    public Predicate<List> validateListSize(int listSizeLimit){
        return (list) -> {

            // Optional.of throws NullPointerException on a null list, so the list must not be
            // null; validateReqListNotNull handles that case.
            Optional.of(list).ifPresent(
                (l) -> {
                    if (l.size() > listSizeLimit){
                        // No key name exists for a bare list, so null fills the key placeholder in
                        // the message.
                        errSet.add(ResManager.loadKDString("入参 {0} 允许传入最大数量为: {1} , 当前入参数量为: {2} ;", "ValidateHelper_3", "hrmp-hrpi-business"
                                ,null,listSizeLimit,l.size()));
                    }
                }
            );

            return Boolean.FALSE;
        };
    }


    /**
     * @return java.util.function.Predicate<java.util.List>
     * @description 请求体 不可为空
     */
    public Predicate<List> validateReqListNotNull(){
        return (list) -> {
            // A null list and an empty list give the same message as an empty request map.
            if (null == list || list.size() == 0) {
                errSet.add(ResManager.loadKDString("入参必填 , 请检查请求参数 ;", "ValidateHelper_6", "hrmp-hrpi-business"));
            }
            return Boolean.FALSE;
        };
    }



}
