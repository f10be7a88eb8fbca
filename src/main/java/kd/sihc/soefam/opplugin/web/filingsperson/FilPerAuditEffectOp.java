/*
 * Makes filing-person records effective on audit. A validator first checks the license count for
 * "soefam_filperlist" and stops the operation with the service's message if the check fails.
 * Inside the transaction, the certificates of the batch are initialised with "enable", and then
 * the filing-person status is updated for the audit. The fields requested in onPreparePropertys
 * are loaded onto the entities so that both services receive them.
 */
package kd.sihc.soefam.opplugin.web.filingsperson;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soebs.common.constants.dto.response.cert.CertResDTO;
import kd.sihc.soefam.business.application.service.certificate.CertificateApplicationService;
import kd.sihc.soefam.business.application.service.filingsperson.FilPersonApplicationService;
import kd.sihc.soefam.business.domain.license.LicenseService;
import kd.sihc.soefam.business.servicehelper.ServiceFactory;
import kd.sihc.soefam.common.constants.filingsperson.FilPersonConstants;

public class FilPerAuditEffectOp extends HRDataBaseOp implements FilPersonConstants {

    /**
     * The three services are looked up once from ServiceFactory at class load and shared by every
     * instance.
     */
    private static final CertificateApplicationService CERTIFICATE_APPLICATION_SERVICE =
            ServiceFactory.getService(CertificateApplicationService.class);
    private static final FilPersonApplicationService FIL_PERSON_APPLICATION_SERVICE =
            ServiceFactory.getService(FilPersonApplicationService.class);
    private static final LicenseService LICENSE_SERVICE =
            ServiceFactory.getService(LicenseService.class);

    @Override
    public void onAddValidators(final AddValidatorsEventArgs eventArgs) {
        super.onAddValidators(eventArgs);
        eventArgs.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                // The license check does not depend on any record, so it runs once per batch and
                // its error is attached to the first entity.
                ExtendedDataEntity extendedDataEntity = this.getDataEntities()[0];
                CertResDTO<String> responseDto = LICENSE_SERVICE
                        .checkLicenseNum("soefam_filperlist");
                if(!responseDto.getSuccess()) {
                    this.addFatalErrorMessage(extendedDataEntity, responseDto.getMessage());
                }
            }
        });
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
        super.onPreparePropertys(eventArgs);
        // These fields are loaded so that the certificate and filing-person services get the
        // status, scope date, person and organisation values of each entity.
        eventArgs.getFieldKeys().add("filingstatus");
        eventArgs.getFieldKeys().add("listtype");
        eventArgs.getFieldKeys().add("effstatus");
        eventArgs.getFieldKeys().add("iregscopedate");
        eventArgs.getFieldKeys().add("status");
        eventArgs.getFieldKeys().add("person");
        eventArgs.getFieldKeys().add("manageorg");
        eventArgs.getFieldKeys().add("org");
        eventArgs.getFieldKeys().add("primanageorg");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // A null or empty batch skips both service calls.
        if (dataEntities != null && dataEntities.length > 0) {
            // Certificates are initialised before the filing-person status update, in the same
            // transaction as the operation.
            CERTIFICATE_APPLICATION_SERVICE.initCertificate("enable", dataEntities);
            FIL_PERSON_APPLICATION_SERVICE.updateConFilPersonStatusForAudit(dataEntities);
        }
    }
}
