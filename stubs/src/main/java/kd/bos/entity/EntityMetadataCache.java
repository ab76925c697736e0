/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.entity;

import kd.bos.stub.MetadataLoader;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String entityNumber) {
        return MetadataLoader.load(entityNumber);
    }
}
