/*
 * Looks up mutex lock records held on bills by form key, bill ids and operation key, and returns
 * them with the holding client and user.
 */
package kd.sihc.soefam.business.application.service.lock;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 单据互斥锁
 */
public class LockApplicationService {

    /**
     * Helper bound to the datalock entity, shared by all calls.
     */
    private static final HRBaseServiceHelper LOCK_HELPER = new HRBaseServiceHelper("datalock");

    /** 该表单、该操作下这些单据上持有的锁（含终端 client 及持锁用户 user） */
    public static DynamicObject[] checkHasMutex(String entityKey, List<Long> billIds, String opKey) {
        QFilter filter = new QFilter("entitykey", "=", entityKey)
                .and(new QFilter("billid", "in", billIds))
                .and(new QFilter("opkey", "=", opKey));
        // Returns every matching lock; an empty array means no lock is held on these bills for
        // that operation.
        return LOCK_HELPER.query("id,client,user,user.name", filter.toArray());
    }
}
