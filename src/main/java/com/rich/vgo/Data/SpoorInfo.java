/*
 * Turns a colleague-feed response into posts, each carrying parsed comments, parsed likes and
 * ready-made list adapters for both. initWithJsonResult needs an Activity and a name-click
 * listener. It runs the ParentData step, fills each InnerData from its map, then calls
 * initCommentAndLike before adding the post. Posts compare, hash and key by their int spoorId.
 */
package com.rich.vgo.Data;

import android.app.Activity;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rq.vgo.yuxiao.adapter.Ad_share_coment;
import com.rq.vgo.yuxiao.adapter.Ad_share_like;
import com.rq.vgo.yuxiao.view.IntentSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 同事圈动态（spoorInfo/queryCareSpoor.go），每条带评论和点赞
 */
public class SpoorInfo extends ParentData {

    ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    public ArrayList<InnerData> datas = new ArrayList<InnerData>();

    /**
     * An overload that takes the Activity and listener the adapters need; the one-argument form is
     * not redefined here.
     */
    public void initWithJsonResult(JsonResult jsonResult, Activity act, IntentSpan.OnNameClickListner l) {
        super.initWithJsonResult(jsonResult);
        datas.clear();
        // The raw rows are kept in dataList, while datas holds the converted posts.
        dataList = jsonResult.getDataList();
        for (HashMap<String, Object> map : dataList) {
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, map);
            // Must run after the map fill, since it reads the comments, likes and spoorId that
            // step sets.
            innerData.initCommentAndLike(act, l);
            datas.add(innerData);
        }
    }

    public static class InnerData extends ParentListAdapter.ParentListData {
        public double spoorId;
        double objId;
        String content;
        String head;
        String name;
        double time;
        ArrayList<HashMap<String, Object>> attach = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> likes = new ArrayList<HashMap<String, Object>>();

        /** 自己点赞的id */
        public double likeId;
        public boolean isLiked;

        public ArrayList<Comment> commentDatas = new ArrayList<Comment>();
        public ArrayList<Like> likeDatas = new ArrayList<Like>();
        public Ad_share_coment cAdapter;
        public Ad_share_like lAdapter;

        /**
         * 把服务器的评论、点赞列表转成对象并建好各自的列表适配器
         */
        void initCommentAndLike(Activity act, IntentSpan.OnNameClickListner l) {
            // Fresh lists are made on each call, so calling again does not duplicate entries.
            commentDatas = new ArrayList<Comment>();
            // Guarded against null in case the map fill replaced the initial empty list.
            if (comments != null) {
                Common.initFieldByHashMaps(commentDatas, Comment.class, comments);
            }
            for (Comment comment : commentDatas) {
                // Each comment gets a back-reference to this post before the comment adapter is
                // built.
                comment.innerData = this;
            }
            likeDatas = new ArrayList<Like>();
            if (likes != null) {
                Common.initFieldByHashMaps(likeDatas, Like.class, likes);
            }
            // The comment adapter also gets the listener and spoorId; the like adapter gets only
            // the activity and the likes.
            cAdapter = new Ad_share_coment(act, commentDatas, l, spoorId);
            lAdapter = new Ad_share_like(act, likeDatas);
        }

        @Override
        public Object getKey() {
            // Returns the boxed Integer of the truncated spoorId, the same value that hashCode and
            // equals use.
            return getSpoorId();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof InnerData && ((InnerData) o).getSpoorId() == getSpoorId();
        }

        @Override
        public int hashCode() {
            // Consistent with equals: posts with the same int id hash alike, e.g. 57.0 and 57.9
            // both give 57.
            return getSpoorId();
        }

        public int getSpoorId() {
            return (int) spoorId;
        }

        /** 发布人的用户id */
        public int getObjId() {
            return (int) objId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getHead() {
            return head;
        }

        public String getMidHead() {
            return UserInfo.getHead_Type(head, Type.touxiang_zhong);
        }

        public String getName() {
            return name;
        }

        public double getTime() {
            return time;
        }

        /** 图片附件，每项的 "url" 为地址 */
        public ArrayList<HashMap<String, Object>> getAttach() {
            // Replaces a null attach with an empty list, so callers never receive null.
            if (attach == null) {
                attach = new ArrayList<HashMap<String, Object>>();
            }
            return attach;
        }
    }

    /**
     * 评论；回复某条评论时 reContent 为回复内容，parent 为被回复的评论
     */
    public static class Comment implements Serializable {
        public double id;
        public double spoorId;
        public double author;
        public String real_name;
        public String nickname;
        public String content;
        public double parent;
        public String targetNick;
        public String targetReal;
        public double targetUser;

        /** 回复的内容 */
        public String reContent;
        /** 在评论列表中的位置 */
        public int index;
        /**
         * Set by initCommentAndLike to the post that owns this comment.
         */
        public InnerData innerData;
    }

    /**
     * 点赞
     */
    public static class Like implements Serializable {
        public double id;
        public String head;
        public double likedUser;
    }
}
