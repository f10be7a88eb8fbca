/*
 * Validates a certificate replacement registration in two passes over the first data entity's
 * entry rows. The first pass checks each row's "replacedate" against the end of today and requires
 * a "pervaldate" when a replace date is set. It also gathers the id of the certificate to be
 * replaced. The second pass loads those certificates' "stockstatus" in one query and adds a fatal
 * error for each one whose status is A, D or C. All errors attach to the single data entity.
 */
package kd.sihc.soefam.opplugin.validator.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soefam.business.domain.certificate.CertificateMgDomainService;

public class CertificateRepRegValidator extends HRDataBaseValidator {

    private static final Log LOG = LogFactory.getLog(CertificateRepRegValidator.class);

    private static final CertificateMgDomainService CERTIFICATEMGDOMAINSERVICE = CertificateMgDomainService.init();

    @Override
    public void validate() {
        super.validate();

        // The cutoff is the last second of today, so a replace date falling on today is accepted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        LOG.info("CertificateRepRegValidator.validate calendar : {}", calendar.getTime());

        ExtendedDataEntity dataEntity = getDataEntities()[0];
        DynamicObjectCollection entryEntity = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        List<Long> idList = new ArrayList<>(entryEntity.size());
        for (int i = 0; i < entryEntity.size(); i++) {
            // Every row adds its certificate id, even rows that fail the date checks, so the
            // status query covers every row.
            idList.add(entryEntity.get(i).getDynamicObject("certificateentity").getLong("id"));//待替换证照
            Date replaceDate = entryEntity.get(i).getDate("replacedate");
            if (replaceDate != null && (replaceDate.compareTo(calendar.getTime())) > 0) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请选择范围内的更换日期。",
                        "CertificateRepRegValidator_0",
                        "sihc-soefam-opplugin", new Object[0]));
            }
            // Example: row index 1 with a replace date but no "pervaldate" is reported as row 2.
            if (replaceDate != null && (entryEntity.get(i).getDate("pervaldate")) == null) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("请填写“单据体”第%s行：“有效期至”。",
                        "CertificateRepRegValidator_2",
                        "sihc-soefam-opplugin", i + 1));
            }
        }

        QFilter qFilter = new QFilter("id", "in", idList);
        // Ids that match no certificate return nothing and so raise no status error.
        DynamicObject[] certificateList = CERTIFICATEMGDOMAINSERVICE.query("certinfo,stockstatus", qFilter.toArray());
        for (DynamicObject dynamicObject : certificateList) {
            // A and D share one message and C gets another; any other status passes with no error.
            if ("A".equals(dynamicObject.getString("stockstatus")) || "D".equals(dynamicObject.getString("stockstatus"))) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("证照状态必须是“已入库”才能进行更换登记。",
                        "CertificateRepRegValidator_3",
                        "sihc-soefam-opplugin", new Object[0]));
            }
            if ("C".equals(dynamicObject.getString("stockstatus"))) {
                this.addFatalErrorMessage(dataEntity, ResManager.loadKDString("待更换证照已不存在，可能已被其他人处理。",
                        "CertificateRepRegValidator_4",
                        "sihc-soefam-opplugin", new Object[0]));
            }
        }

    }
}
