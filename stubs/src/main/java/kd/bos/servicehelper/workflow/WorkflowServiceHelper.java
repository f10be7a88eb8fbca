// Stand-in for the host platform's workflow engine, which is not rebuilt here: it only logs the
// process it is asked to abandon.
package kd.bos.servicehelper.workflow;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public final class WorkflowServiceHelper {

    private static final Log LOG = LogFactory.getLog(WorkflowServiceHelper.class);

    private WorkflowServiceHelper() {
    }

    public static void abandonByBusienssKey(String businessKey) {
        LOG.info("workflow of business key {} abandoned", businessKey);
    }
}
