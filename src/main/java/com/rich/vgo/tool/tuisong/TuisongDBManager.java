package com.rich.vgo.tool.tuisong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that shares one SQLiteDatabase among callers by counting opens. Every openDatabase()
 * must be matched by exactly one closeDatabase(), or the handle is closed under another caller or
 * never closed.
 */
public class TuisongDBManager {

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static TuisongDBManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    /**
     * Must run before getInstance(). Later calls do nothing, so the helper keeps the Context from
     * the first call.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TuisongDBManager();

            mDatabaseHelper = new TuiSongDBHelper(context);
        }
    }

    public static synchronized TuisongDBManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(TuisongDBManager.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }


    /**
     * Returns the helper's database directly without touching mOpenCounter, so closeDatabase()
     * does not account for it.
     */
    public synchronized SQLiteDatabase getDatabase(){
        return mDatabaseHelper.getWritableDatabase();
    }


    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first opener obtains the handle. Nested or concurrent callers reuse mDatabase
        // until the count drops back to zero.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // Only the caller that brings the count to zero closes the shared handle.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }


    /**
     * Replaces every manager row for comid. The delete commits on its own before the insert
     * transaction begins, so a failure while inserting leaves comid with no rows.
     */
    public void setManagers(List<QiyeManager> qiyeManagerList, int comid) {
        deleteManagerByLoginId(comid);


        openDatabase();
        try {

            String sql = "insert into manager" +
            		"(comid," +
            		"managerLoginid," +
            		"managerUserid," +
            		"account," +
            		"username," +
            		"head," +
            		"managerid," +
            		"managerName)" +
            "values(?,?,?,?,?,?,?,?)";
            SQLiteStatement stat = mDatabase.compileStatement(sql);
          
           
            // All inserts commit together when setTransactionSuccessful() is reached.
            mDatabase.beginTransaction();


         for (QiyeManager qiyeManager : qiyeManagerList) {
        	 
             
             stat.bindLong(1,comid);
             
             stat.bindLong(2,    (int) qiyeManager.loginId);
             
             stat.bindLong(3,    (int) qiyeManager.userId);
             
             // SQLiteStatement.bindString rejects null, so null and empty text are both stored as
             // "".
             stat.bindString(4,    TextUtils.isEmpty(qiyeManager.account)?"":qiyeManager.account);
             
             stat.bindString(5,    TextUtils.isEmpty(qiyeManager.nickname)?"":qiyeManager.nickname);
             
             stat.bindString(6,    TextUtils.isEmpty(qiyeManager.head)?"":qiyeManager.head);
             
             stat.bindLong(7,    (int) qiyeManager.managerId);

             stat.bindString(8,    TextUtils.isEmpty(qiyeManager.managerName)?"":qiyeManager.managerName);

             


            stat.executeInsert();
         }

         mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

         
        } catch (Exception e) {
            LogTool.ex(e);
        }
        closeDatabase();
    }



    /**
     * Replaces every cache row for loginId, in the same delete-then-insert order as setManagers.
     */
    public void setCaches(List<TuisongBean.UnReadMessage> list, int loginId) {
        deleteCacheByLoginId(loginId);


        openDatabase();
        try {

            String sql = "insert into cache" +
                    "(loginId," +
                    "type," +
                    "count)" +
                    "values(?,?,?)";
            SQLiteStatement stat = mDatabase.compileStatement(sql);


            mDatabase.beginTransaction();


            for (TuisongBean.UnReadMessage unReadMessage : list) {


                stat.bindLong(1,loginId);

                stat.bindLong(2,unReadMessage.type);

                stat.bindLong(3,unReadMessage.count);

                stat.executeInsert();
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();


        } catch (Exception e) {
            LogTool.ex(e);
        }
        closeDatabase();
    }

    /**
     * Returns an empty list, never null, when there are no rows or the query throws. The username
     * column is read back into nickname.
     */
    public List<QiyeManager> getManagers(int comid) {

        List<QiyeManager> list = new ArrayList<QiyeManager>();
        openDatabase();
        try{

            String sql="select * from manager where comid =?";

            String[] param={"" + comid};

            Cursor c=
                    mDatabase.rawQuery(sql,param);

            while(c.moveToNext() )
            {



                QiyeManager qiyeManager= new QiyeManager();

                qiyeManager.loginId = c.getInt(c.getColumnIndex("managerLoginid"));

                qiyeManager.userId = c.getInt(c.getColumnIndex("managerUserid"));

                qiyeManager.account = c.getString(c.getColumnIndex("account"));

                qiyeManager.head = c.getString(c.getColumnIndex("head"));

                qiyeManager.nickname = c.getString(c.getColumnIndex("username"));

                qiyeManager.managerId = c.getInt(c.getColumnIndex("managerid"));

                qiyeManager.managerName = c.getString(c.getColumnIndex("managerName"));
                
                
                
                list.add(qiyeManager);
                
            }

        }catch(Exception e){

            LogTool.ex(e);

        }
        closeDatabase();

        return list;

    }

    public List<TuisongBean.UnReadMessage> getCaches(int loginId) {
        List<TuisongBean.UnReadMessage> list = new LinkedList<TuisongBean.UnReadMessage>();
        openDatabase();
        try{

            String sql="select * from cache where loginId =?";

            String[] param = {"" + loginId};

            Cursor c=
                    mDatabase.rawQuery(sql,param);

            while(c.moveToNext() )
            {

                TuisongBean.UnReadMessage cacheObject = new TuisongBean.UnReadMessage();
                cacheObject.type = c.getInt(c.getColumnIndex("type"));
                cacheObject.count = c.getInt(c.getColumnIndex("count"));

                list.add(cacheObject);

            }

        }catch(Exception e){

            LogTool.ex(e);

        }
        closeDatabase();

        return list;

    }




    //更新状况
    public void updateCacheByLoginId(int count, int loginId) {


        openDatabase();
        try {

            ContentValues cv = new ContentValues();
            // Only the row with type 40 is changed; other types keep their count. If that row does
            // not exist, update() inserts nothing.
            cv.put("count",count);

            mDatabase.update("cache", cv, "loginId = ? and type =? ", new String[]{"" + loginId, "40"});


            
        } catch (Exception e) {
            LogTool.ex(e);
        }
        closeDatabase();
    }


    public void deleteCacheByLoginId(int loginId){
        openDatabase();
        try{
            String deleteData = "DELETE FROM cache WHERE loginId = " + loginId;
            mDatabase.execSQL(deleteData);
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }


    /**
     * Filters on whichever ids are positive; when both are positive, rows must match both. If
     * neither is positive, sql stays empty and param stays null.
     */
    public List<TuisongBean> getMessages(int loginId, int myUserId) {

        List<TuisongBean> list = new LinkedList<TuisongBean>();
        openDatabase();
        try{

            String sql="";
            String[] param = null;

            if(myUserId > 0 && loginId > 0){
                sql="select * from message where loginId =? and userId =?";

                param = new String[]{"" + loginId,"" + myUserId};
            }else if(loginId > 0 && myUserId <= 0){
                sql="select * from message where loginId =?";

                param = new String[]{"" + loginId};
            }else if(myUserId > 0 && loginId <= 0){
                sql="select * from message where userId =?";

                param = new String[]{"" + myUserId};
            }

            Cursor c=
                    mDatabase.rawQuery(sql,param);

            while(c.moveToNext() )
            {

                TuisongBean newBean = new TuisongBean();


                newBean.setRecvLoginId(c.getInt(c.getColumnIndex("loginId")));
                newBean.setRecvUserId(c.getInt(c.getColumnIndex("userId")));
                newBean.setLinkId(c.getInt(c.getColumnIndex("linkId")));
                newBean.setMsgType(c.getInt(c.getColumnIndex("msgType")));

                newBean.setMessageId(c.getString(c.getColumnIndex("messageId")));

                newBean.setTalkId(c.getInt(c.getColumnIndex("talkId")));
                newBean.setTalkType(c.getInt(c.getColumnIndex("talkType")));
                // Times are stored as text and parsed back here, matching the "" + double written
                // by insertMessage and addMessages.
                newBean.setTalkTime(Common.getDouble(c.getString(c.getColumnIndex("talkTime"))));
                newBean.setTalkContent(c.getString(c.getColumnIndex("talkContent")));
                newBean.setSendTime(Common.getDouble(c.getString(c.getColumnIndex("sendTime"))));
                newBean.setContent(c.getString(c.getColumnIndex("content")));

                list.add(newBean);

            }

        }catch(Exception e){

            LogTool.ex(e);

        }
        closeDatabase();

        return list;

    }


    /**
     * Appends one row without removing older ones. Unlike bindString, ContentValues accepts null
     * strings, which are stored as NULL.
     */
    public void insertMessage(TuisongBean newBean) {

        openDatabase();
        try {


            ContentValues cv = new ContentValues();

            cv.put("loginId", newBean.getRecvLoginId());
            cv.put("userId", newBean.getRecvUserId());
            cv.put("linkId", newBean.getLinkId());
            cv.put("msgType", newBean.getMsgType());
            cv.put("messageId", newBean.getMessageId());

            cv.put("talkId", newBean.getTalkId());
            cv.put("talkType", newBean.getTalkType());
            // "" + double uses Double.toString, so 1.5 becomes "1.5" and 1400000000000.0 becomes
            // "1.4E12".
            cv.put("talkTime", "" + newBean.getTalkTime());
            cv.put("talkContent", newBean.getTalkContent());
            cv.put("sendTime", "" + newBean.getSendTime());
            cv.put("content", newBean.getContent());



            mDatabase.insert("message", null, cv);


            
        } catch (Exception e) {
            LogTool.ex(e);
        }
        closeDatabase();
    }


    /**
     * Old rows are deleted by the loginId argument, but new rows take each bean's own
     * getRecvLoginId(). A later call replaces them only when the two agree.
     */
    public void addMessages(List<TuisongBean> messageList, int loginId) {
        deleteMessagesByLoginId(loginId);


        openDatabase();
        try {

            String sql = "insert into message" +
                    "(loginId," +
                    "userId," +
                    "linkId," +
                    "msgType," +
                    "messageId," +
                    "talkId," +
                    "talkType," +
                    "talkTime," +
                    "talkContent," +
                    "sendTime," +
                    "content)" +
                    "values(?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement stat = mDatabase.compileStatement(sql);


            mDatabase.beginTransaction();


            for (TuisongBean newBean : messageList) {


                stat.bindLong(1,newBean.getRecvLoginId());

                stat.bindLong(2,newBean.getRecvUserId());

                stat.bindLong(3,newBean.getLinkId());

                stat.bindLong(4,newBean.getMsgType());

                stat.bindString(5,    TextUtils.isEmpty(newBean.getMessageId())?"":newBean.getMessageId());

                stat.bindLong(6,newBean.getTalkId());

                stat.bindLong(7,newBean.getTalkType());

                stat.bindString(8,    "" + newBean.getTalkTime());

                stat.bindString(9,    TextUtils.isEmpty(newBean.getTalkContent())?"":newBean.getTalkContent());

                stat.bindString(10,    "" + newBean.getSendTime());

                stat.bindString(11,    TextUtils.isEmpty(newBean.getContent())?"":newBean.getContent());

                



                stat.executeInsert();
            }

            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();



        } catch (Exception e) {
            LogTool.ex(e);
        }
        closeDatabase();
    }



    //删除
    public void deleteManagerByLoginId(int comid){
        openDatabase();
        try{
            String deleteData = "DELETE FROM manager WHERE comid = " + comid;
            mDatabase.execSQL(deleteData);
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }


    //删除
    public void deleteMessagesByLoginId(int loginId){
        openDatabase();
        try{
            String deleteData = "DELETE FROM message WHERE loginId = " + loginId;
            mDatabase.execSQL(deleteData);
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }

    //删除
    public void deleteMessagesByType(int loginId, int type){
        openDatabase();
        try{
            // Removes only rows that match both the message type and the login.
            String deleteData = "DELETE FROM message WHERE msgType = " + type +" and loginId = " + loginId;
            mDatabase.execSQL(deleteData);
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }
    //删除
    public void deleteMessagesByMessageId(String  messageId){
        openDatabase();
        try{
            String deleteData = "DELETE FROM message WHERE messageId = ?";
            mDatabase.execSQL(deleteData, new Object[]{messageId});
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }

    //删除
    public void deleteQixinMessagesByNum(int myUserId,int num){
        openDatabase();
        try{
            // Deletes the num Qixin rows for this user with the smallest messageId. In SQLite,
            // LIMIT 0 deletes nothing and a negative LIMIT removes the bound, deleting all of
            // them.
            String deleteData = "DELETE FROM message WHERE _id IN  ( select _id from message where userId = " + myUserId +" and msgType = " + TuiSongMsgData.Qixin.typeValue + " ORDER BY messageId ASC limit "+num+" ) ";
            mDatabase.execSQL(deleteData);
        }catch(Exception e){
            LogTool.ex(e);
        }
        closeDatabase();
    }

}
