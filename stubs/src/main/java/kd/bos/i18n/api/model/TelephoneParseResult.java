/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.i18n.api.model;

import java.util.List;

public class TelephoneParseResult {
    private final boolean success;
    private final String errorMsg;
    private final List<String> countryList;
    private final String telephone;

    public TelephoneParseResult(boolean success, String errorMsg, List<String> countryList, String telephone) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.countryList = countryList;
        this.telephone = telephone;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<String> getCountryList() {
        return countryList;
    }

    public String getTelephone() {
        return telephone;
    }
}
