/*
 * Gives each blacklist log constant a string code read through getValue; codes repeat, so ADD,
 * INSYSTEM and MANUAL_ADDITION all return "1" and a code alone cannot be mapped back to one
 * constant.
 */
package kd.hrmp.hrpi.common.enums;

/**
 * 黑名单日志-状态枚举
 *
 */
public enum BlackListLogEnum {

    ADD("1"),

    REMOVE("2"),

    UPDATE("3"),

    INSYSTEM("1"),

    OUTSYSTME("0"),

    MANUAL_ADDITION("1"),

    MANUAL_BATCH_INTRODUCTION("2"),

    RESIGNATION_EFFECTIVE("3"),

    RESIGNATION_PROCESSING_LIST("4"),

    RESIGNATION_PROFILE("5"),

    EXTERNAL_INTEGRATION("6"),

    MANUAL_MODIFICATION("7"),

    RESIGNATION_WITHDRAWA("8"),

    MANUAL_REMOVAL("9");

    BlackListLogEnum(String value) {
        this.value = value;
    }

    private String value;
    public String getValue() {
        return value;
    }
    /**
     * Changes the code of the shared constant for every caller in the JVM.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
