// Stand-in for the host platform's HRBaseServiceHelper: reads and writes one entity's records in
// the store (kd.bos.orm.DataStore).
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /** Copies of the records that match every filter; the fields are read whole. */
    public DynamicObject[] query(String fields, QFilter[] filters) {
        return DataStore.query(entityName, filters);
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        DynamicObject[] records = query(fields, filters);
        return records.length == 0 ? null : records[0];
    }

    /** New records get an id, written back into them; stored ones are replaced by id. */
    public DynamicObject[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            DataStore.save(entityName, record);
        }
        return records;
    }

    public DynamicObject saveOne(DynamicObject record) {
        return save(new DynamicObject[]{record})[0];
    }

    public void update(DynamicObject[] records) {
        save(records);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }
}
