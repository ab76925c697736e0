/*
 * Request data shared by operations: the entity numbers touched, the total record count, the
 * all-or-nothing flag and the caller.
 */
package kd.hrmp.hrpi.common.generic.entity;

import java.util.List;

public interface IPersonGenericEntity {
    List<String> getEntityNumberList();

    long getTotalDataSize();

    boolean isMustAllSuccess();

    String getCaller();
}
