/*
 * Shared base for the registration entities. updateReg loads one record by id, sets a named field,
 * the remark and the current user as registrant, then updates that record.
 */
package kd.sihc.soefam.business.domain.certificate.helper;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 证照登记记录（入库、未入库、出库、更换）的读写
 */
public class CertRegHelper extends HRBaseServiceHelper {

    public CertRegHelper(String entityName) {
        super(entityName);
    }

    /**
     * 按登记记录id更新登记内容（日期或原因）、备注，登记人为当前用户
     */
    public void updateReg(Long regId, String field, Object value, String remark) {
        // Only the named field is selected; remark and registrant are set on the loaded object
        // without being queried.
        DynamicObject reg = queryOne(field, new QFilter("id", "=", regId).toArray());
        reg.set(field, value);
        reg.set("remark", remark);
        // The registrant is always overwritten with the user of the current request.
        reg.set("registrant", RequestContext.get().getCurrUserId());
        update(new DynamicObject[]{reg});
    }
}
