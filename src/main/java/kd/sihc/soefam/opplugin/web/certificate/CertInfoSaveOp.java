/*
 * Save operation for certificate info that keeps the base class validators and adds
 * CertificateSerValidator, which refuses a valid-until date earlier than today.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.sihc.soefam.opplugin.validator.certificate.CertificateSerValidator;

/**
 * @description: 证件信息保存
 */
public class CertInfoSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new CertificateSerValidator());
    }
}
