/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.stub.Store;

/** hbpm positions (hbpm_positionhr): sets or clears the leader flag of positions from a date. */
public class DarkPositionService {
    public void handlePositionIsLeader(Map<Long, Date> positionDates, boolean isRemove) {
        handlePositionIsLeaderV2(positionDates, isRemove, null);
    }

    public void handlePositionIsLeaderV2(Map<Long, Date> positionDates, boolean isRemove, Long adminOrgId) {
        positionDates.forEach((positionId, date) -> {
            DynamicObject position = Store.find("hbpm_positionhr", positionId);
            if (position == null) {
                throw new KDBizException("no position " + positionId);
            }
            position.set("isleader", !isRemove);
            position.set("leaderdate", date);
            position.set("leaderorg", adminOrgId);
            Store.save(position);
        });
    }
}
