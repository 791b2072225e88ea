/*
 * Treats the circle events (dismiss, join apply, join result, removal, invite, invite result) and
 * the horde events (invite, member removal, dismiss, discussion) as one message group. It counts
 * and clears all ten types through TuiSongCache.
 */
package com.rich.vgo.tool.tuisong;

/***
 * 圈邀请写缓存消息
 */
public class CirclelTuisongHelper {

    static CirclelTuisongHelper helper;

    public static CirclelTuisongHelper getInstance() {
        if (helper == null) {
            helper = new CirclelTuisongHelper();
        }
        return helper;
    }


    /**
     * Clears ten types, one after another, from memory and from the database rows of the current
     * login. No change notification is posted, so listeners learn of the removal only when another
     * cache operation notifies them.
     */
    public void removeAll() {
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleDismiss);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleJoinApply);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleJoinResult);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleRemove);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleInvite);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.CircleInviteResult);
        // The horde types are cleared together with the circle types, so one call empties both
        // kinds.
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.HordeInvite);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.HordeMemberRemove);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.HordeDismiss);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.HordeDiscuss);
    }

    /**
     * Total of the ten in-memory list sizes. For example, 1 pending join apply plus 2 horde
     * discussions gives 3.
     */
    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleDismiss);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleJoinApply);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleJoinResult);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleRemove);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleInvite);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.CircleInviteResult);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.HordeInvite);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.HordeMemberRemove);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.HordeDismiss);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.HordeDiscuss);
        return count;
    }

}
