/*
 * Bundles the task message types (new task, completed, talk and talk reply) so screens can show
 * one unread total or clear all four through TuiSongCache.
 */
package com.rich.vgo.tool.tuisong;

/***
 * 任务缓存消息
 */
public class TaskTuisongHelper {

    static TaskTuisongHelper helper;

    public static TaskTuisongHelper getInstance() {
        if (helper == null) {
            helper = new TaskTuisongHelper();
        }
        return helper;
    }

    public void removeAll() {
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.TaskNew);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.TaskComplete);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.TaskTalk);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.TaskTalkReply);
    }

    /**
     * Reads only the in-memory lists, so the value matches what the cache loaded for the current
     * user plus messages added since then.
     */
    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.TaskNew);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.TaskComplete);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.TaskTalk);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.TaskTalkReply);
        return count;
    }
}
