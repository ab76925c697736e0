/*
 * Checks the request validator, whose checks are predicates that add a message to the set given to
 * getInstance() when their rule is broken. Tests feed built request maps to single checks or to a
 * chain of them, then compare the collected messages. Because the store is a set, each distinct
 * message is kept once.
 */
package kd.hrmp.hrpi.business.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.hrmp.hrpi.business.helper.ValidateHelper;

/** Request checks fill the error set, and each rule has its edge. */
class ValidateHelperTest {

    private final Set<String> errors = new HashSet<>();
    /**
     * The helper writes into errors, so every assertion reads this field rather than the predicate
     * results.
     */
    private final ValidateHelper helper = ValidateHelper.getInstance(errors);

    /**
     * Builds a map from alternating key and value arguments. A HashMap is used because some
     * requests need a null value, which Map.of rejects.
     */
    private static Map<String, Object> request(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * All five messages are collected. An empty string and an empty list count as missing, just
     * like an absent key; a Long fails the integer type check; and a start after its end is
     * reported.
     */
    @Test
    void chainedChecksReportEveryProblem() {
        Map<String, Object> req = request("name", "", "ids", Collections.emptyList(), "size", 5L, "start", "2024-02-01",
            "end", "2024-01-01");
        helper.validateReqMapNotNull().or(helper.validateMustInput("name", "ids", "number"))
            .or(helper.validateArgType(ValidateHelper.isIntegerType, "size")).or(helper.validateDateRel("start", "end"))
            .test(req);
        assertEquals(new HashSet<>(Arrays.asList("入参 name 必填 , 请检查请求参数 ;", "入参 ids 必填 , 请检查请求参数 ;",
            "入参 number 必填 , 请检查请求参数 ;", "入参 size 的value值类型错误 , 请检查请求参数 ;",
            "入参 start 必须在end 之前 , 请检查请求参数 ;")), errors);
    }

    @Test
    void ruleEdges() {
        // Each of these sits just inside its rule: dates one day apart, two ids with a limit of
        // two, rate 1.0, a pair with neither key given, the second item as an empty string, an
        // allowed value, and no request at all for the map type check.
        helper.validateDateRel("start", "end").test(request("start", "2024-01-01", "end", "2024-01-02"));
        helper.validateListSize("ids", 2).test(request("ids", Arrays.asList(1, 2)));
        helper.validateSimilarityLimit("rate").test(request("rate", 1.0));
        helper.validatePairInput("a", "b").test(request());
        helper.validateOneOfItemsMustInput("a", "b").test(request("b", ""));
        helper.validateLimit("type", Arrays.asList("1", "2")).test(request("type", "2"));
        helper.validateArgType(ValidateHelper.isMapType).test(null);
        assertTrue(errors.isEmpty(), errors.toString());

        // Each call below breaks one rule and adds one distinct message, giving 8 in total. The
        // broken rules are: a list over its limit, rate 0.0, half of a pair, only an empty map, a
        // Long where the allowed list holds Integers, a null value, an empty request list, and
        // text where a map is needed.
        helper.validateListSize("ids", 1).test(request("ids", Arrays.asList(1, 2)));
        assertTrue(errors.contains("入参 ids 允许传入最大数量为: 1 , 当前入参数量为: 2 ;"));
        helper.validateSimilarityLimit("rate").test(request("rate", 0.0));
        helper.validatePairInput("a", "b").test(request("a", 1));
        helper.validateOneOfItemsMustInput("a", "b").test(request("a", Collections.emptyMap()));
        helper.validateLimit("type", Arrays.asList(1, 2)).test(request("type", 1L));
        helper.validateLimit("kind", Arrays.asList("x")).test(request("kind", null));
        helper.validateReqListNotNull().test(Collections.emptyList());
        helper.validateArgType(ValidateHelper.isMapType).test("text");
        assertEquals(8, errors.size(), errors.toString());
    }

    /**
     * Inside the nested map, each entity key allows only its own field names. The education row
     * passes, while salary under hrpi_preworkexp is reported together with the allowed list.
     */
    @Test
    void matchArgsLimitsNestedKeys() {
        helper.validateMatchArgs("exp").test(request("exp", request("hrpi_pereduexp",
            Arrays.asList(request("graduateschool_id", 1L, "admissiondate", "2020-09-01")))));
        assertTrue(errors.isEmpty(), errors.toString());
        helper.validateMatchArgs("exp").test(request("exp", request("hrpi_preworkexp",
            Arrays.asList(request("unitname", "A", "salary", 100)))));
        assertEquals(Collections.singleton("入参 hrpi_preworkexp 限定输入key 的范围为 [\"unitname\"] , 当前值key 值为 salary , 请检查请求参数 ;"),
            errors);
    }
}
