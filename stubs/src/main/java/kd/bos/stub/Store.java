/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * The in-memory database: one table of records per entity. Records go in and come out as copies,
 * so a loaded record changes the store only when it is saved.
 */
public final class Store {
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private Store() {
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, key -> new LinkedHashMap<>());
    }

    /** Empties every table (each test or run starts from its own data). */
    public static void clear() {
        TABLES.clear();
    }

    public static synchronized DynamicObject save(DynamicObject dy) {
        if (DynamicObject.toLong(dy.getPkValue()) == 0L) {
            dy.set("id", ORM.create().genLongId(dy.getDynamicObjectType().getName()));
        }
        for (kd.bos.dataentity.metadata.IDataEntityProperty property : dy.getDynamicObjectType().getProperties()) {
            Object value = dy.get(property.getName());
            if (value instanceof kd.bos.dataentity.entity.DynamicObjectCollection) {
                int seq = 1;
                for (DynamicObject row : (kd.bos.dataentity.entity.DynamicObjectCollection) value) {
                    if (DynamicObject.toLong(row.getPkValue()) == 0L) {
                        row.set("id", ORM.create().genLongId(property.getName()));
                    }
                    if (row.getDynamicObjectType().getProperty("seq") != null) {
                        row.set("seq", seq++);
                    }
                }
            }
        }
        table(dy.getDynamicObjectType().getName()).put(DynamicObject.toLong(dy.getPkValue()), dy.copy());
        return dy;
    }

    public static synchronized DynamicObject find(String entity, long id) {
        DynamicObject dy = table(entity).get(id);
        return dy == null ? null : dy.copy();
    }

    /** Copies of the records that pass every filter (a null filter passes all), in the given order. */
    public static synchronized List<DynamicObject> query(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject dy : table(entity).values()) {
            if (filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(dy))) {
                result.add(dy.copy());
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            result.sort(comparator(orderBy));
        }
        return result;
    }

    public static synchronized int delete(String entity, QFilter[] filters) {
        List<DynamicObject> hits = query(entity, filters, null);
        hits.forEach(dy -> table(entity).remove(DynamicObject.toLong(dy.getPkValue())));
        return hits.size();
    }

    /** "field [asc|desc], ..." */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Comparator<DynamicObject> comparator(String orderBy) {
        Comparator<DynamicObject> result = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> one = Comparator.comparing(dy -> (Comparable) QFilter.comparable(dy.get(words[0])),
                Comparator.nullsFirst(Comparator.naturalOrder()));
            if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                one = one.reversed();
            }
            result = result == null ? one : result.thenComparing(one);
        }
        return result;
    }
}
