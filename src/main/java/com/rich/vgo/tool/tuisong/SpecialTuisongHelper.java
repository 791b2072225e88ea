/*
 * Bundles the four privilege message types (dismiss, join, remove, talk) so that their unread
 * total can be read, or all of them cleared at once, through TuiSongCache.
 */
package com.rich.vgo.tool.tuisong;

/***
 * 管理特权消息缓存类
 */
public class SpecialTuisongHelper {

    static SpecialTuisongHelper helper;

    public static SpecialTuisongHelper getInstance() {
        if (helper == null) {
            helper = new SpecialTuisongHelper();
        }
        return helper;
    }

    /**
     * Deletes each type's cached list contents and its database rows for the current login. It
     * posts no change notification.
     */
    public void removeAll(){
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.SpecailDismiss);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.SpecialJoin);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.SpecialRemove);
        TuiSongCache.getIntentce().removeMsgByType(TuiSongMsgData.SpecialTalk);
    }

    public int getCountAll() {
        int count = 0;
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.SpecailDismiss);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.SpecialJoin);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.SpecialRemove);
        count += TuiSongCache.getIntentce().getCountByType(TuiSongMsgData.SpecialTalk);
        return count;
    }
}
