// Stand-in for the host platform's operation result: the ids the operation reports as done.
package kd.bos.entity.operate;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private List<Object> successPkIds = new ArrayList<>();

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public void setSuccessPkIds(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }
}
