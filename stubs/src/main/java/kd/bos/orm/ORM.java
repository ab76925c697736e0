/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.orm;

import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/** Hands out unique record ids. */
public abstract class ORM {
    private static final AtomicLong NEXT_ID = new AtomicLong(1_000_000_000_000L);

    private static final ORM INSTANCE = new ORM() {
    };

    public static ORM create() {
        return INSTANCE;
    }

    public long genLongId(String entityNumber) {
        return NEXT_ID.incrementAndGet();
    }

    public long[] genLongIds(String entityNumber, int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = genLongId(entityNumber);
        }
        return ids;
    }

    public long[] genLongIds(DynamicObjectType type, int count) {
        return genLongIds(type.getName(), count);
    }
}
