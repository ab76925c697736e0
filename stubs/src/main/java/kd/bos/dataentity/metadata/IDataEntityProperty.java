/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataEntityProperty {
    String getName();

    String getAlias();

    boolean isDbIgnore();

    int getOrdinal();

    Object getValue(DynamicObject dataEntity);
}
