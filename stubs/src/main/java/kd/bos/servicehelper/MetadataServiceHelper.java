/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.servicehelper;

import kd.bos.entity.MainEntityType;
import kd.bos.stub.MetadataLoader;

public class MetadataServiceHelper {
    public static MainEntityType getDataEntityType(String entityNumber) {
        return MetadataLoader.load(entityNumber);
    }
}
