/*
 * Groups the four approval message types (CC, new, result, transfer) so callers can count or clear
 * them together through TuiSongCache.
 */
package com.rich.vgo.tool.tuisong;

public class ApprovalTuisongHelper {

    static ApprovalTuisongHelper helper;

    public static ApprovalTuisongHelper getInstance() {
        if (helper == null) {
            helper = new ApprovalTuisongHelper();
        }
        return helper;
    }

    /**
     * Each type is cleared in memory and in the database for the current login. No listener is
     * notified, so an open screen keeps its old badge until something else triggers a refresh.
     */
    public void removeAll() {
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ApprovalCC);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ApprovalNew);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ApprovalResult);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ApprovalTrans);
    }

    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ApprovalCC);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ApprovalNew);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ApprovalResult);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ApprovalTrans);
        return count;
    }

}
