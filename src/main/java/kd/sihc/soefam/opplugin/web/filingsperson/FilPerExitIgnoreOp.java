/*
 * Runs the exit-ignore operation on filing-person records. Within the operation's transaction, it
 * hands the whole batch to FilPersonApplicationService, which updates the filing-person status.
 * The only field added to the loaded properties is "listtype".
 */
package kd.sihc.soefam.opplugin.web.filingsperson;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.filingsperson.FilPersonApplicationService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;

public class FilPerExitIgnoreOp extends HRDataBaseOp implements FilPersonConstants {
    private static final FilPersonApplicationService FIL_PERSON_APPLICATION_SERVICE =
            ServiceFactory.getService(FilPersonApplicationService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
        super.onPreparePropertys(eventArgs);
        // Only "listtype" is requested beyond the base plugin's fields, so the service sees this
        // field on each entity.
        eventArgs.getFieldKeys().add("listtype");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // A null or empty batch makes no service call, so nothing is updated.
        if (dataEntities != null && dataEntities.length > 0) {
            FIL_PERSON_APPLICATION_SERVICE.updateFilPersonStatusForExitIgnore(dataEntities);
        }
    }

}
