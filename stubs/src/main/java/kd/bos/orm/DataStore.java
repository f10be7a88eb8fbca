// Stand-in for the host platform's database: the records of every entity, held in memory.
// Ids are unique across entities, as the host's are; a reference is kept as the referenced id.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class DataStore {

    private static Map<String, List<DynamicObject>> tables = new LinkedHashMap<>();

    private static long lastId = 1000000L;

    private DataStore() {
    }

    /** Empties the store and takes these records (a copy), keeping new ids above theirs. */
    public static synchronized void load(Map<String, List<DynamicObject>> records) {
        tables = new LinkedHashMap<>();
        lastId = 1000000L;
        records.forEach((entity, rows) -> rows.forEach(row -> {
            table(entity).add(stored(row));
            lastId = Math.max(lastId, row.getLong("id"));
        }));
    }

    public static synchronized Map<String, List<DynamicObject>> snapshot() {
        Map<String, List<DynamicObject>> copy = new LinkedHashMap<>();
        tables.forEach((entity, rows) -> copy.put(entity, rows.stream().map(DynamicObject::copy).collect(Collectors.toList())));
        return copy;
    }

    public static synchronized void restore(Map<String, List<DynamicObject>> snapshot) {
        tables = snapshot;
    }

    /** Copies of the records of the entity that match every filter. */
    public static synchronized DynamicObject[] query(String entity, QFilter[] filters) {
        return table(entity).stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.matches(row)))
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    /** A copy of the stored record with this id, in whichever entity it is. */
    public static synchronized DynamicObject findById(Object id) {
        long key = Long.parseLong(id.toString());
        for (List<DynamicObject> rows : tables.values()) {
            for (DynamicObject row : rows) {
                if (row.getLong("id") == key) {
                    return row.copy();
                }
            }
        }
        return null;
    }

    /**
     * A record without an id is inserted under a new id, written back into it. One with an id
     * replaces the stored properties that it holds, or is inserted if none is stored.
     */
    public static synchronized void save(String entity, DynamicObject record) {
        long id = record.getLong("id");
        if (id == 0L) {
            record.set("id", ++lastId);
            table(entity).add(stored(record));
            return;
        }
        DynamicObject stored = find(entity, id);
        if (stored == null) {
            lastId = Math.max(lastId, id);
            table(entity).add(stored(record));
        } else {
            stored(record).getValues().forEach(stored::set);
        }
    }

    public static synchronized void delete(String entity, long id) {
        table(entity).removeIf(row -> row.getLong("id") == id);
    }

    /** A copy that holds each reference, in the record and its entries' rows, as its id. */
    private static DynamicObject stored(DynamicObject record) {
        DynamicObject copy = record.copy();
        copy.getValues().replaceAll((name, value) -> {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).replaceAll(DataStore::stored);
            }
            return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
        });
        return copy;
    }

    private static DynamicObject find(String entity, long id) {
        return table(entity).stream().filter(row -> row.getLong("id") == id).findFirst().orElse(null);
    }

    private static List<DynamicObject> table(String entity) {
        return tables.computeIfAbsent(entity, key -> new ArrayList<>());
    }
}
