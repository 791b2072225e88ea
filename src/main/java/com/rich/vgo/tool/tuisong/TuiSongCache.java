/*
 * Keeps the current user's push messages in memory, bucketed by message type value, with
 * TuisongDBManager as the persistent copy. The singleton is built from the database on first
 * access and rebuilt by resetTuisongDatatore. Additions and removals change both memory and
 * database. Change notifications are posted through the app's UI handler to registered listeners.
 * A separate list of per-type unread counts is loaded lazily from the database and adjusted by
 * modifyCacheMsg.
 */
package com.rich.vgo.tool.tuisong;

import android.os.Handler;
import android.util.SparseArray;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TuiSongCache implements Serializable {

    private TuiSongCache() {

    }

    //初始化
    static TuiSongCache tuiSongCache;

    /**
     * On first use it reads every stored message for the current login and user id. Each message
     * goes into the list for its type via getMsgContentList, so later count lookups need no
     * database access.
     */
    public static synchronized TuiSongCache getIntentce() {
        if (tuiSongCache != null) {
            return tuiSongCache;
        } else {
            tuiSongCache = new TuiSongCache();
            tuiSongCache.msgMap = new SparseArray<>();

            List<TuisongBean> list = TuisongDBManager.getInstance().getMessages(Datas.getUserinfo().getLoginId(), Datas.getUserinfo().getUserId());

            for (TuisongBean tuisongBean : list) {

                List<TuisongBean> temp = tuiSongCache.getMsgContentList(TuiSongMsgData.getTuiSongMsgTypeByValue(tuisongBean.getMsgType()));

                temp.add(tuisongBean);
            }

            return tuiSongCache;
        }
    }

    /**
     * Listeners survive the reset and are copied onto the fresh instance. The fresh instance
     * reloads messages from the database and starts with no unread statistics, so the next
     * statistics call reads them again. A final "none" notification tells the carried-over
     * listeners to refresh.
     */
    public static synchronized void resetTuisongDatatore() {
        ArrayList<DataChagedListener> tempListner = new ArrayList<>();
        if (tuiSongCache != null) {
            tuiSongCache.msgMap.clear();
            tempListner.addAll(tuiSongCache.listeners);
        }
        tuiSongCache = null;
        getIntentce();
        getIntentce().listeners.addAll(tempListner);
        getIntentce().notifyDataChanged(TuiSongMsgData.none, null);
    }

    /**
     * Key is the message type value; value is that type's synchronized message list.
     */
    SparseArray<List<TuisongBean>> msgMap;


    public SparseArray<List<TuisongBean>> getMsgMap() {
        if (msgMap == null) {
            msgMap = new SparseArray<>();
        }
        return msgMap;
    }

    private ArrayList<DataChagedListener> listeners = new ArrayList<>();

    /**
     * Only messages whose receiving user id equals the current user's are kept in memory. Every
     * bean is still written to the database and announced to listeners.
     */
    public void addNewMsg(TuiSongMsgData msg, TuisongBean bean) {
        //只缓存自己的消息
        if (Datas.getUserinfo().getUserId() == bean.getRecvUserId()) {
            List<TuisongBean> msgs = getMsgContentList(msg);
            msgs.add(bean);
        }
        TuisongDBManager.getInstance().insertMessage(bean);
        notifyDataChanged(msg, bean);
    }

    /**
     * A null id returns early, with no deletion and no notification. Matches are compared ignoring
     * case. The iterator's remove drops each one from the list while it is being traversed.
     */
    public void removeMsgByMessageId(TuiSongMsgData msg, String messageId) {
        if (messageId == null) {
            return;
        }
        List<TuisongBean> list = getMsgContentList(msg);
        for (Iterator<TuisongBean> iterator = list.iterator(); iterator.hasNext(); ) {
            TuisongBean tuisongBean = iterator.next();
            if (messageId.equalsIgnoreCase(tuisongBean.messageId)) {
                iterator.remove();
            }
        }
        TuisongDBManager.getInstance().deleteMessagesByMessageId(messageId);
        notifyDataChanged(TuiSongMsgData.none, null);
    }


    /**
     * Listeners are not notified here. removeMsgByTypeNotify adds that step.
     */
    public void removeMsgByType(TuiSongMsgData msgType) {
        getMsgContentList(msgType).clear();
        TuisongDBManager.getInstance().deleteMessagesByType(Datas.getUserinfo().getLoginId(), msgType.typeValue);
    }


    public void removeMsgByTypeNotify(TuiSongMsgData msgType) {
        removeMsgByType(msgType);
        notifyDataChanged(TuiSongMsgData.none, null);
    }


    public int getCountByType(TuiSongMsgData msgType) {
        return getMsgContentList(msgType).size();
    }

    /**
     * Listeners run later, on the thread of the app's UI handler, not on the caller's thread. An
     * exception from one listener is logged and ends that loop.
     */
    public void notifyDataChanged(final TuiSongMsgData tuisongType, final TuisongBean bean) {

        App.getApp().ui_handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogTool.s("你有新的消息:　监听器大小" + listeners.size());
                    if (listeners != null && listeners.size() > 0) {
                        for (DataChagedListener listener : listeners) {
                            listener.update(tuisongType, bean);
                        }
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

    }


    /**
     * The listener is updated with "none" synchronously, on the calling thread, before it is
     * registered. A listener that is already registered is not added twice.
     */
    public void addListener(DataChagedListener listener) {
        try {
            if (listener != null) //添加监听后 立即刷新页面
            {
                listener.update(TuiSongMsgData.none, null);
            }
            if (!listeners.contains(listener)) {
                LogTool.s("addListener");
                listeners.add(listener);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public void removeListener(DataChagedListener listener) {
        try {
            LogTool.s("removeListener");
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public interface DataChagedListener {
        void update(TuiSongMsgData tuisongType, TuisongBean bean);
    }


    /**
     * A type with no entry yet gets an empty synchronized list stored under its value, so the
     * result is never null. Changes to the returned list change the cache itself.
     */
    public List<TuisongBean> getMsgContentList(TuiSongMsgData msgType) {
        int type = msgType.typeValue;

        Object o = getMsgMap().get(type);

        List<TuisongBean> msgs;
        if (o != null && o instanceof List) {
            msgs = (List<TuisongBean>) o;
        } else {
            msgs = Collections.synchronizedList(new ArrayList<TuisongBean>());
            getMsgMap().put(type, msgs);
        }

        return msgs;
    }

    //以下是缓存统计

    List<TuisongBean.UnReadMessage> statList;

    /**
     * Statistics are loaded once, for the login id of the first call, and reused after that. The
     * method returns the count of the first entry whose type matches, or 0 when none does.
     */
    public int getCacheMsgCount(int loginid, int type) {

        if (statList == null) {
            statList = TuisongDBManager.getInstance().getCaches(loginid);
        }

        int count = 0;
        for (int i = 0; i < statList.size(); i++) {
            TuisongBean.UnReadMessage content = statList.get(i);

            if (content.type == type) {

                count = content.count;
                break;
            }
        }
        return count;
    }


    /**
     * A type with no statistics entry is ignored.
     */
    public void modifyCacheMsg(int loginid, int type, boolean add, int count) {

        if (statList == null) {

            statList = TuisongDBManager.getInstance().getCaches(loginid);
        }

        for (int i = 0; i < statList.size(); i++) {

            TuisongBean.UnReadMessage content = statList.get(i);

            if (content.type == type) {
                if (add) {

                    content.count += count;

                } else {

                    // A decrement is clamped at zero. With a stored count of 3 and a request of 5,
                    // count becomes 3 and the result is 0.
                    if (content.count - count < 0) {
                        count = content.count;
                    }

                    content.count -= count;

                    // Only Qixin decrements are written back to the database. Other changes stay
                    // in memory until setCacheMsg persists a full list.
                    if (type == TuiSongMsgData.Qixin.typeValue) {
                        TuisongDBManager.getInstance().updateCacheByLoginId(content.count, loginid);
                    }
                }
                break;
            }
        }
    }

    /**
     * Replaces the in-memory statistics with a copy of msglist and stores the same list for
     * loginid.
     */
    public void setCacheMsg(int loginid, List<TuisongBean.UnReadMessage> msglist) {

        statList = new ArrayList<>();
        statList.addAll(msglist);
        TuisongDBManager.getInstance().setCaches(msglist, loginid);
    }


    public interface LoadTuisongBean {
        void callback(List<TuisongBean> list);
    }

    /**
     * The Handler binds to the calling thread's Looper, so the caller needs one. The database read
     * and the callback run on a new thread. finishRun is posted back to the caller's thread after
     * the callback returns.
     */
    public void getUserMessages(final int loginid, final int userid, final LoadTuisongBean callback, final Runnable finishRun) {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TuisongBean> list = TuisongDBManager.getInstance().getMessages(loginid, userid);

                callback.callback(list);
                handler.post(finishRun);
            }
        }).start();
    }

}
