package kd.hrmp.hrpi.common.enums;

/**
 * 负责人变动来源枚举
 *
 */
public enum ChangeSourceEnum {

    /**
     * 手工录入
     */
    MANUAL_ENTRY(1010L);

    ChangeSourceEnum(Long id) {
        this.id = id;
    }

    /**
     * Id of the change source record, stored in "changesource" of charge records and their logs.
     */
    private final Long id;

    public Long getId() {
        return id;
    }
}
