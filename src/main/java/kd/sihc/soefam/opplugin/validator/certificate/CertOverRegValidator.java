/*
 * Checks that each certificate in an end-lending request is still in the to-be-lent-out management
 * status, and reports why it is not otherwise. validate gathers certificate ids either from the
 * data entities' own "id" or, for a single entity without one, from its entry rows. It then uses
 * one query to load each certificate's "managestatus" and another to load all lent-state
 * registration records for those ids. checkDataStatus compares each certificate against both
 * lookups and adds fatal errors to the data entity being validated.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;
import kd.sihc.soefam.business.domain.certificate.helper.CertlentoutregHelper;
import kd.sihc.soefam.common.constants.certificate.CertificateConstants;
import kd.sihc.soefam.common.enums.CertManageStatusEnum;

public class CertOverRegValidator extends HRDataBaseValidator {

    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();

    private static final CertlentoutregHelper CERTLENTOUTREGHELPER = CertlentoutregHelper.init();


    @Override
    public void validate() {
        super.validate();
        // Set only when the ids come from entry rows, so the loop below checks each row's
        // certificate instead of the entity itself.
        boolean isEntryEntityData = false;
        ExtendedDataEntity[] dataEntities = getDataEntities();
        // Entities lacking an "id" property are dropped, so a mixed batch yields only the ids that
        // exist.
        List<Long> idList = Arrays.stream(dataEntities).filter(dy -> dy.getDataEntity().containsProperty("id"))
                .map(dy -> dy.getDataEntity().getLong("id")).collect(Collectors.toList());

        // Entry rows are read only when no entity has an id and there is exactly one entity; with
        // several id-less entities the list stays empty.
        if (idList.size() == 0
                && dataEntities.length == 1 && dataEntities[0].getDataEntity().containsProperty("entryentity")) {
            DynamicObjectCollection entryEntity = dataEntities[0].getDataEntity()
                    .getDynamicObjectCollection("entryentity");
            idList = entryEntity.stream().filter(dy -> dy.containsProperty("certificateentity"))
                    .map(dy -> dy.getDynamicObject("certificateentity").getLong("id"))
                    .collect(Collectors.toList());
            // If no row carries a certificate, the flag stays false and the header entity itself
            // is passed to checkDataStatus.
            if (idList.size() > 0) {
                isEntryEntityData = true;
            }
        }
        QFilter idFilter = new QFilter("id", "in", idList);
        DynamicObject[] certificates = CERTIFICATEMGDOMAINSERVICE
                .query("managestatus", idFilter.toArray());
        // When an id appears twice, the merge keeps the first certificate instead of throwing on
        // the duplicate key.
        Map<Long, DynamicObject> certificateMap = Arrays.stream(certificates)
                .collect(Collectors.toMap(dy -> dy.getLong("id"),
                        Function.identity(), (v1, v2) -> v1));

        //查询所有待归还的数据
        QFilter qFilter = new QFilter("certificate", "in", idList);
        QFilter stateQFilter = new QFilter("registerstate", "=", CertificateConstants.REGISTER_STATE_LENT);
        stateQFilter.and(qFilter);
        DynamicObject[] toReturnRegs = CERTLENTOUTREGHELPER.query("id,certificate", stateQFilter.toArray());
        // Groups the lent-out records by certificate id. Later only the presence of a key
        // is tested, never the list size.
        Map<Object, List<DynamicObject>> toReturnRegMap = Arrays.stream(toReturnRegs).collect(Collectors.groupingBy(dy -> dy.get("certificate.id")));
        // In entry mode each row's error is added against the one header entity, so the message
        // does not say which row failed.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (isEntryEntityData) {
                dataEntity.getDataEntity().getDynamicObjectCollection("entryentity")
                        .forEach(dy -> checkDataStatus(certificateMap, toReturnRegMap, dataEntity, dy.getDynamicObject("certificateentity")));
            } else {
                DynamicObject dataEntityObj = dataEntity.getDataEntity();
                checkDataStatus(certificateMap, toReturnRegMap, dataEntity, dataEntityObj);
            }
        }
    }

    private void checkDataStatus(Map<Long, DynamicObject> certificateMap, Map<Object, List<DynamicObject>> toReturnRegMap, ExtendedDataEntity dataEntity,
                                 DynamicObject dataEntityObj) {
        // The status comes from the certificate just queried, not from the submitted data, so the
        // stored value decides.
        String manageStatus = certificateMap.get(dataEntityObj.getLong("id")).get("managestatus").toString();


        // A certificate whose status equals the to-be-lent-out key passes with no message.
        if (!manageStatus.equals(CertManageStatusEnum.STATUS_TOLENTOUT.getKey())) {
            // A certificate in the to-be-returned status fails either way; the message depends
            // only on whether a lent-state record was found for its id.
            if (manageStatus.equals(CertManageStatusEnum.STATUS_TORETURN.getKey())) {
                List<DynamicObject> dynamicObjects = toReturnRegMap.get(dataEntityObj.getLong("id"));
                if (null == dynamicObjects) {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照无待借出信息，可能已被其他人处理。",
                            "CertRegLoanValidator_0",
                            "sihc-soefam-opplugin", new Object[0]));
                } else {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照有未处理的待归还记录，请处理后再进行终止借出。",
                            "CertOverRegValidator_0",
                            "sihc-soefam-opplugin", new Object[0]));
                }
            } else {
                // Every remaining status is rejected with the same message as the missing-record
                // case.
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照无待借出信息，可能已被其他人处理。",
                        "CertRegLoanValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }
        }
    }

}
