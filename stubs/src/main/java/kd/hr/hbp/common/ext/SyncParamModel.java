/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.ext;

import java.util.List;
import java.util.Map;

/** What is synced to the platform users: the sync type and one map per person. */
public class SyncParamModel {
    private String syncType;
    private List<Map<String, Object>> dataList;

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }
}
