// Stand-in for the host platform's ReturnOperationArgs, handed to onReturnOperation.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public class ReturnOperationArgs extends OperationArgs {

    public ReturnOperationArgs(String operationKey, DynamicObject[] dataEntities) {
        super(operationKey, dataEntities);
    }
}
