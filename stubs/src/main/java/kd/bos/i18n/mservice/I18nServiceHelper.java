/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.i18n.mservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import kd.bos.i18n.api.model.TelephoneParseResult;

/**
 * Telephone numbers through libphonenumber: "+&lt;country code&gt;-&lt;number&gt;" or a number of the
 * default region CN.
 */
public class I18nServiceHelper {
    private static final PhoneNumberUtil PHONE_UTIL = PhoneNumberUtil.getInstance();

    public static TelephoneParseResult parseTelephone(String telephone) {
        if (telephone == null || telephone.trim().isEmpty()) {
            return new TelephoneParseResult(false, "号码为空", Collections.emptyList(), telephone);
        }
        try {
            PhoneNumber number = PHONE_UTIL.parse(telephone.replace("-", ""), "CN");
            return new TelephoneParseResult(true, null,
                new ArrayList<>(PHONE_UTIL.getRegionCodesForCountryCode(number.getCountryCode())),
                PHONE_UTIL.format(number, PhoneNumberUtil.PhoneNumberFormat.E164));
        } catch (NumberParseException e) {
            return new TelephoneParseResult(false, "号码无法解析", Collections.emptyList(), telephone);
        }
    }

    /** {code: "true"} when the number is valid for one of the countries, else "false" and a message. */
    public static Map<String, String> verifyTelephoneNumberFormat(String telephone, String[] countries) {
        Map<String, String> result = new HashMap<>();
        try {
            PhoneNumber number = PHONE_UTIL.parse(telephone, "CN");
            for (String country : countries) {
                if (PHONE_UTIL.isValidNumberForRegion(number, country)) {
                    result.put("code", "true");
                    return result;
                }
            }
        } catch (NumberParseException e) {
            result.put("code", "false");
            result.put("message", "号码无法解析");
            return result;
        }
        result.put("code", "false");
        result.put("message", "号码与国家或地区不符");
        return result;
    }
}
