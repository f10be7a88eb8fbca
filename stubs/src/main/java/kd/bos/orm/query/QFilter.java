// Stand-in for the host platform's QFilter: a condition on a property of a record, and the
// conditions added to it with and(). A reference compares by its id.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean matches(DynamicObject record) {
        return test(normalize(record.get(property))) && ands.stream().allMatch(filter -> filter.matches(record));
    }

    private boolean test(Object actual) {
        // Only the comparisons =, != and in are matched in this stub, and any other one throws.
        // The platform's QFilter also accepts other comparisons, such as > and like.
        switch (cp) {
            case "=":
                return same(actual, value);
            case "!=":
                return !same(actual, value);
            case "in":
                return values().stream().anyMatch(item -> same(actual, item));
            default:
                throw new IllegalArgumentException("QFilter: unknown comparison " + cp);
        }
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return value == null ? new ArrayList<>() : Arrays.asList(value);
    }

    private static boolean same(Object actual, Object expected) {
        Object other = normalize(expected);
        if (actual == null || other == null) {
            return actual == other;
        }
        return actual.equals(other) || actual.toString().equals(other.toString());
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Integer || value instanceof Short) {
            return ((Number) value).longValue();
        }
        return value;
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (ands.isEmpty() ? "" : " and " + ands);
    }
}
