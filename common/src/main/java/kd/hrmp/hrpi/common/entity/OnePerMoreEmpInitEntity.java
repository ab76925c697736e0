/*
 * Mutable holder for one person group, pairing the group number with a flag and a person ID taken
 * from that group; the constructor sets all three and the setters can change them later.
 */
package kd.hrmp.hrpi.common.entity;

public class OnePerMoreEmpInitEntity {
    // 人员分组号
    private String number;
    // 组内人员有没有
    private boolean personCreateFlag = false;
    // 随机拿出来组内人员id
    private long personId;

    /**
     * The only constructor always overwrites personCreateFlag, so its false initializer is never
     * observed.
     */
    public OnePerMoreEmpInitEntity(String number, boolean personCreateFlag, long personId) {
        this.number = number;
        this.personCreateFlag = personCreateFlag;
        this.personId = personId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isPersonCreateFlag() {
        return personCreateFlag;
    }

    public void setPersonCreateFlag(boolean personCreateFlag) {
        this.personCreateFlag = personCreateFlag;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }
}
