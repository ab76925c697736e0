/*
 * Converts between two gender identifiers, with each constant pairing an int with a long ID.
 */
package kd.hrmp.hrpi.common.enums;

import java.util.Arrays;

public enum BosGenderEnum {
    //枚举分别代表 bos基础资料中的性别和hr借过来的业务资料中的性别 数据ID
    GENDER_FEMALE(2, 1020),
    GENDER_MALE(1, 1010),
    GENDER_OTHER(0,0);
    private int bosGender;
    private long hrGenderId;

    BosGenderEnum(int bosGender, long hrGenderId) {
        this.bosGender = bosGender;
        this.hrGenderId = hrGenderId;
    }

    public int getBosGender() {
        return bosGender;
    }

    public void setBosGender(int bosGender) {
        this.bosGender = bosGender;
    }

    public long getHrGenderId() {
        return hrGenderId;
    }

    public void setHrGenderId(long hrGenderId) {
        this.hrGenderId = hrGenderId;
    }
    /**
     * Returns the int of the first constant whose long ID equals the argument, e.g. 1020 gives 2;
     * an ID that no constant holds, e.g. 5, falls back to GENDER_OTHER's 0, the same result that
     * passing 0 gives.
     */
    public static int hRGenderConvert2BosGender(long hrgenderId){
        return Arrays.stream(BosGenderEnum.values()).filter(genderEnum-> genderEnum.getHrGenderId()==hrgenderId).findFirst().map(BosGenderEnum::getBosGender).orElse(GENDER_OTHER.bosGender);
    }
}
