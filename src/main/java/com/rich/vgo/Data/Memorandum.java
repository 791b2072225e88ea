/*
 * Keeps memo entries in Datas_2 and appends new local entries to a serialized list in the cache
 * directory. AddMemoItem reads the stored ArrayList, adds the item, mirrors it into Datas_2 and
 * writes the whole list back, so each call rewrites the file.
 */
package com.rich.vgo.Data;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 随手记（memo/queryMemo.go）；未同步到服务器的记录存在本地 memo/memo.ser
 */
public class Memorandum {
    public ArrayList<InnerData> Datas_2 = new ArrayList<InnerData>();

    static String getCacheFile() {
        return Common.getCachePath() + "memo/memo.ser";
    }

    /**
     * 加入一条本地记录并存到 memo/memo.ser（随手记列表刷新后读取）
     */
    public void AddMemoItem(InnerData item) {
        ArrayList<InnerData> local = new ArrayList<InnerData>();
        // Any read failure, including a missing, unreadable or incompatible file, leaves local
        // empty, so the write below then stores only the new item.
        try {
            ObjectInputStream oin = new ObjectInputStream(new FileInputStream(getCacheFile()));
            local = (ArrayList<InnerData>) oin.readObject();
            oin.close();
        } catch (Exception e) {
            // 还没有本地文件
        }
        local.add(item);
        // Added to the in-memory list whether or not the file write below succeeds.
        Datas_2.add(item);
        try {
            // The memo directory is made before the stream is opened, since FileOutputStream fails
            // when the parent directory does not exist.
            Common.checkDir(Common.getCachePath() + "memo/");
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(getCacheFile()));
            os.writeObject(local);
            os.close();
        } catch (Exception ex) {
            LogTool.ex(ex);
        }
    }

    public static class InnerData implements Serializable {
        double memoId;
        String content = "";
        double createTime;
        double updateTime;
        /** 语音地址，没有语音时为空串 */
        String audio = "";
        double audioLength;

        /**
         * The cast truncates toward zero, e.g. 15.0 gives 15.
         */
        public int getMemoId() {
            return (int) memoId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getCreateTime() {
            return createTime;
        }

        public void setCreateTime(double createTime) {
            this.createTime = createTime;
        }

        public double getUpdateTime() {
            return updateTime;
        }

        public String getAudio() {
            return audio == null ? "" : audio;
        }

        /** 语音时长（秒） */
        public int getAudioLength() {
            return (int) audioLength;
        }
    }
}
