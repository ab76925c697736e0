/*
 * Pairs blacklist page field codes with multi-language labels and looks up a constant or its label
 * by code.
 */
package kd.hrmp.hrpi.common.enums;

import java.util.Arrays;

import kd.bos.base.utils.msg.MultiLangEnumBridge;
import kd.hr.hbp.common.util.HRStringUtils;

public enum BlackListPageEnum {
    FIELD_NAME("name", new MultiLangEnumBridge("姓名","BlackListPageEnum_0","hrmp-hrpi-common")),
    FIELD_PHONE("phone", new MultiLangEnumBridge("联系电话","BlackListPageEnum_1","hrmp-hrpi-common")),
    FIELD_EMAIL("email", new MultiLangEnumBridge("邮箱","BlackListPageEnum_2","hrmp-hrpi-common")),
    FIELD_GENDER("gender", new MultiLangEnumBridge("性别","BlackListPageEnum_3","hrmp-hrpi-common")),
    FIELD_NATION("nation", new MultiLangEnumBridge("国籍","BlackListPageEnum_4","hrmp-hrpi-common")),
    FIELD_TOREASON("toreason", new MultiLangEnumBridge("加入原因","BlackListPageEnum_5","hrmp-hrpi-common")),
    FIELD_REASONDETAIL("reasondetail", new MultiLangEnumBridge("备注","BlackListPageEnum_6","hrmp-hrpi-common")),
    FIELD_MAINCARDTYPE("maincardtype", new MultiLangEnumBridge("主证件类型","BlackListPageEnum_7","hrmp-hrpi-common")),
    FIELD_CARDTYPE("cardtype", new MultiLangEnumBridge("非主证件类型","BlackListPageEnum_8","hrmp-hrpi-common")),
    ;

    private String code;
    private MultiLangEnumBridge desc;

    public String getCode() {
        return code;
    }

    /**
     * Resolves the label through the bridge on each call instead of holding a fixed string from
     * initialization.
     */
    public String getDesc() {
        return desc.loadKDString();
    }

    BlackListPageEnum(String code,MultiLangEnumBridge desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans the constants in declaration order and returns the first match's label; a code that no
     * constant has, e.g. "age", returns the empty string.
     */
    public static String getValueByKey(String combKey){
        return Arrays.stream(BlackListPageEnum.values()).filter(p -> HRStringUtils.equals(combKey, p.getCode())).findFirst().map(BlackListPageEnum::getDesc).orElse("");
    }

    /**
     * Runs the same scan as getValueByKey but returns the constant itself, and null when no code
     * matches.
     */
    public static BlackListPageEnum getEnumByKey(String combKey){
        return Arrays.stream(BlackListPageEnum.values()).filter(p -> HRStringUtils.equals(combKey, p.getCode())).findFirst().orElse(null);
    }
}
