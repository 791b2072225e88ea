/*
 * Gives the activity screens one shared entry point that totals and clears the new-activity and
 * activity-reply messages held in TuiSongCache.
 */
package com.rich.vgo.tool.tuisong;

/***
 * 先关注与我的缓存消息
 */
public class ActivityTuisongHelper {

    static ActivityTuisongHelper helper;

    public static ActivityTuisongHelper getInstance() {
        if (helper == null) {
            helper = new ActivityTuisongHelper();
        }
        return helper;
    }

    public void removeAll() {
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ActivityNew);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.ActivityReply);
    }

    /**
     * Adds the two per-type list sizes from the in-memory cache. No database read happens here.
     */
    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ActivityNew);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.ActivityReply);
        return count;
    }

}
