/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.HashMap;
import java.util.Map;

/**
 * An application's employee-number reuse call, as stored interfaces name it: it succeeds for a
 * parameter map that names the number to reuse ("empnumber") and fails otherwise.
 */
public class NumberReuseService {
    public Map<String, Object> reuseNumber(Map<String, Object> param) {
        Map<String, Object> result = new HashMap<>();
        Object empNumber = param.get("empnumber");
        result.put("success", empNumber != null && !empNumber.toString().isEmpty());
        result.put("empnumber", empNumber);
        return result;
    }
}
