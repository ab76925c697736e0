/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType {
    String getName();

    String getExtendName();

    DataEntityPropertyCollection getProperties();
}
