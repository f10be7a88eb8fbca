/*
 * Makes filing-person records lose effect on audit, as the counterpart of the effective audit.
 * Inside the transaction it initialises the batch's certificates with "disable" and then updates
 * the filing-person status through updatePenFilPersonStatusForAudit. No license check runs here.
 * The loaded fields include "oregscopedate" and "indexfield", and they leave out "iregscopedate"
 * and "status".
 */
package kd.sihc.soefam.opplugin.web.filingsperson;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.application.service.filingsperson.FilPersonApplicationService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;

public class FilPerAuditLoseEffectOp extends HRDataBaseOp implements FilPersonConstants {

    private static final CertificateApplicationService CERTIFICATE_APPLICATION_SERVICE =
            ServiceFactory.getService(CertificateApplicationService.class);
    private static final FilPersonApplicationService FIL_PERSON_APPLICATION_SERVICE =
            ServiceFactory.getService(FilPersonApplicationService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
        super.onPreparePropertys(eventArgs);
        // These fields are loaded so that both services get the status, scope date, index, person
        // and organisation values of each entity.
        eventArgs.getFieldKeys().add("filingstatus");
        eventArgs.getFieldKeys().add("listtype");
        eventArgs.getFieldKeys().add("effstatus");
        eventArgs.getFieldKeys().add("person");
        eventArgs.getFieldKeys().add("oregscopedate");
        eventArgs.getFieldKeys().add("indexfield");
        eventArgs.getFieldKeys().add("manageorg");
        eventArgs.getFieldKeys().add("org");
        eventArgs.getFieldKeys().add("primanageorg");
    }
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // A null or empty batch skips both calls, and when they run, certificates are handled
        // before the status update.
        if (dataEntities != null && dataEntities.length > 0) {
            CERTIFICATE_APPLICATION_SERVICE.initCertificate("disable", dataEntities);
            FIL_PERSON_APPLICATION_SERVICE.updatePenFilPersonStatusForAudit(dataEntities);
        }
    }

}
