/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.init;

/** What the init framework hands an init service: the batch being imported and its target entity. */
public class InitInParam {
    private final Long batchNumber;
    private final String entityNumber;

    public InitInParam(Long batchNumber, String entityNumber) {
        this.batchNumber = batchNumber;
        this.entityNumber = entityNumber;
    }

    public Long getBatchNumber() {
        return batchNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }
}
