/*
 * Translates a blood type code string into the long ID paired with it, e.g. "0" gives 1020L.
 */
package kd.hrmp.hrpi.common.enums;

import kd.bos.orm.util.StringUtils;

/**
 * 血型枚举
 *
 */
public enum BloodTypeWithIdEnum {
    O("3",1010L),
    A("0",1020L),
    B("1",1030L),
    AB("2",1040L),
    UN_KNOWN("4",1060L),
            ;

    private String typeEnum;
    private Long bloodId;

    BloodTypeWithIdEnum(String typeEnum,Long bloodId) {
        this.typeEnum = typeEnum;
        this.bloodId = bloodId;
    }

    public static Long getId(String typeEnum){
        // Returns null when StringUtils.isEmpty reports the code empty, and also when no constant
        // holds it, e.g. "9"; codes are compared exactly with equals.
        if(StringUtils.isEmpty(typeEnum)){
            return null;
        }
        for (BloodTypeWithIdEnum anEnum : BloodTypeWithIdEnum.values()) {
            if(typeEnum.equals(anEnum.typeEnum)){
                return anEnum.bloodId;
            }
        }
        return null;
    }
}
