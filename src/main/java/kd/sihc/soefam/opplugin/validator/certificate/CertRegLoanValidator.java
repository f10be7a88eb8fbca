/*
 * Lets a certificate be lent only when its management status is the to-be-lent-out key. validate
 * resolves the certificate ids and reads each certificate's "managestatus" in one query. A second
 * query fetches the lent-state registration records, which are grouped by certificate.
 * checkDataStatus judges every certificate against these two lookups and adds fatal errors to the
 * data entity in hand. Ids come from the entities' "id" property or, when no entity has one, from
 * the "certificateentity" of the single entity's entry rows.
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

public class CertRegLoanValidator extends HRDataBaseValidator {

    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();

    private static final CertlentoutregHelper CERTLENTOUTREGHELPER = CertlentoutregHelper.init();


    @Override
    public void validate() {
        super.validate();
        // True only in the entry-row case, which switches the loop below from checking entities to
        // checking each row's certificate.
        boolean isEntryEntityData = false;
        ExtendedDataEntity[] dataEntities = getDataEntities();
        List<Long> idList = Arrays.stream(dataEntities).filter(dy -> dy.getDataEntity().containsProperty("id"))
                .map(dy -> dy.getDataEntity().getLong("id")).collect(Collectors.toList());

        // Example: two entities that both lack "id" give an empty list and skip the entry path,
        // because that path needs exactly one entity.
        if (idList.size() == 0) {
            //单条数据且带分录时，从分录中获取证照id
            if (dataEntities.length == 1 && dataEntities[0].getDataEntity().containsProperty("entryentity")) {
                DynamicObjectCollection entryEntity = dataEntities[0].getDataEntity()
                        .getDynamicObjectCollection("entryentity");
                idList = entryEntity.stream().filter(dy -> dy.containsProperty("certificateentity"))
                        .map(dy -> dy.getDynamicObject("certificateentity").getLong("id"))
                        .collect(Collectors.toList());
                // An entry with no certificate rows leaves the flag false, so the header itself
                // goes to checkDataStatus.
                if (idList.size() > 0) {
                    isEntryEntityData = true;
                }
            }
        }
        QFilter idFilter = new QFilter("id", "in", idList);
        DynamicObject[] certificates = CERTIFICATEMGDOMAINSERVICE
                .query("managestatus", idFilter.toArray());
        // The merge function keeps the first record when an id appears twice, instead of throwing
        // on the duplicate key.
        Map<Long, DynamicObject> certificateMap = Arrays.stream(certificates)
                .collect(Collectors.toMap(dy -> dy.getLong("id"),
                        Function.identity(), (v1, v2) -> v1));

        //查询所有待归还的数据
        //只需要在该处查询一遍，其余将这个数据使用 map 进行存储
        QFilter qFilter = new QFilter("certificate", "in", idList);
        // Only records in the lent-out state are fetched; a certificate id missing from the
        // result has no such record.
        QFilter stateQFilter = new QFilter("registerstate", "=", CertificateConstants.REGISTER_STATE_LENT);
        stateQFilter.and(qFilter);
        DynamicObject[] toReturnRegs = CERTLENTOUTREGHELPER.query("id,certificate", stateQFilter.toArray());
        // Keys are the raw "certificate.id" values, and checkDataStatus looks them up by each
        // certificate's Long id.
        Map<Object, List<DynamicObject>> toReturnRegMap = Arrays.stream(toReturnRegs).collect(Collectors.groupingBy(dy -> dy.get("certificate.id")));
        // Every error is added against the entity in hand, so in entry mode all rows report
        // against the one header.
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
        // The status is read from the freshly queried certificate rather than the submitted data,
        // so the stored value decides.
        String manageStatus = certificateMap.get(dataEntityObj.getLong("id")).get("managestatus").toString();

        // Example: a status equal to the STATUS_TOLENTOUT key skips every branch and adds nothing.
        if (!manageStatus.equals(CertManageStatusEnum.STATUS_TOLENTOUT.getKey())) {
            // For the to-be-returned status, a lent-state record that was found gives the message
            // about an unhandled return, and a missing record gives the generic message.
            if (manageStatus.equals(CertManageStatusEnum.STATUS_TORETURN.getKey())) {
                List<DynamicObject> dynamicObjects = toReturnRegMap.get(dataEntityObj.getLong("id"));
                if (null == dynamicObjects) {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照无待借出信息，可能已被其他人处理。", "CertRegLoanValidator_0",
                            "sihc-soefam-opplugin", new Object[0]));
                } else {
                    this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照有未处理的待归还记录，请处理后再进行借出。", "CertRegLoanValidator_1",
                            "sihc-soefam-opplugin", new Object[0]));
                }
            } else {
                // Every other status is rejected with the same message as a missing record.
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照无待借出信息，可能已被其他人处理。", "CertRegLoanValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }
        }
    }
}
