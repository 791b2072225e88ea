/*
 * Keeps a list of memo operations and persists it with Java serialization to memo/memoOperate.ser
 * under Common.getCachePath(). The list is static, so every instance reads and writes the same
 * data. AddOperateItem reloads the list from that file when it can, appends the item and writes
 * the whole list back. DeleteOperateFile removes the file but leaves the in-memory list as it is.
 */
package com.rich.vgo.Data;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 备忘录操作类
 */
public class MemoOperate implements Serializable {
    public static ArrayList<InnerData> Datas = new ArrayList<>();

    public void saveOpereateToLocal() {
        // The old file is deleted before writing. If the write then fails, the exception is only
        // printed and the file stays absent.
        Common.deleteFile(Common.getCachePath() + "memo/memoOperate" + ".ser");
        try {

            FileOutputStream fs = new FileOutputStream(Common.getCachePath() + "memo/memoOperate" + ".ser");
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(Datas);
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void AddOperateItem(InnerData innerData) {
        try {
            ObjectInputStream oin = new ObjectInputStream(new FileInputStream(Common.getCachePath() + "memo/memoOperate" + ".ser"));
            // A readable file replaces the in-memory list, so items held only in memory are
            // dropped before the new item is appended.
            Datas = (ArrayList<InnerData>) oin.readObject();
            oin.close();
            LogTool.p("读取本地数据");
        } catch (Exception e) {
            // no local file yet: keep the in-memory list
        }
        Datas.add(innerData);
        saveOpereateToLocal();
    }

    public void DeleteOperateFile() {
        Common.deleteFile(Common.getCachePath() + "memo/memoOperate" + ".ser");
    }

    /**
     * Because this is an inner class, each serialized item also carries its enclosing MemoOperate,
     * which must therefore be Serializable for writeObject to succeed.
     */
    public class InnerData implements Serializable {
        String memo;
        /**
         * A File is serialized as its path, not as the file's contents.
         */
        File file;

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getMemo() {
            return memo;
        }

        public File getFile() {
            return file;
        }
    }


}
