/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

public class BeginOperationTransactionArgs {
    private final String operationKey;
    private final DynamicObject[] dataEntities;
    private final OperationResult operationResult;

    public BeginOperationTransactionArgs(String operationKey, DynamicObject[] dataEntities, OperationResult operationResult) {
        this.operationKey = operationKey;
        this.dataEntities = dataEntities;
        this.operationResult = operationResult;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public DynamicObject[] getDataEntities() {
        return dataEntities;
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }
}
