/*
 * Shows a scrollable feed of posts for either the signed-in user or another user, under a header
 * holding that user's avatar and name. onCreateView inflates the layout, then initViews builds the
 * header, the adapter and pull-to-refresh, and initUiData reads the arguments, decides whether the
 * viewer owns the feed and issues the first load. Each WebTool call returns a request id, and each
 * handler matches msg.what against the stored id. Comment and like actions start in the adapter
 * and reach sendComment and handleLike through two callbacks. Until its reply arrives, each such
 * request is tracked in a SparseArray keyed by its request id.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.adapter.Ada_dongtai_geren;

public class GeRen_Dongtai_Fragment extends ParentFragment {
    MyListView listView;

    ImageView iv_user_head;
    TextView tv_user_name;
    RelativeLayout rl_head;

    Ada_dongtai_geren adapter;

    UserInfo userInfo;
    boolean isselfsee;

    int userid;
    public static String name, head;
    Ada_dongtai_geren.BackData backData;
    Ada_dongtai_geren.BackDataLike backDataLike;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // parent must be set before initViews, which hands it to the adapter, and initViews must
        // run before initUiData, which writes adapter.isSelf.
        parent = inflater.inflate(R.layout.fragment_geren_dongtai, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("同事圈");

        View head = LayoutInflater.from(getActivity()).inflate(
                R.layout.sharezone_head, null);
        iv_user_head = (ImageView) head.findViewById(R.id.iv_user_head);
        tv_user_name = (TextView) head.findViewById(R.id.tv_user_name);
        rl_head = (RelativeLayout) head.findViewById(R.id.rl_head);

        // The adapter calls these callbacks when the user submits a reply or taps like, so the
        // network calls and the pending-request bookkeeping stay in this fragment.
        backData = new Ada_dongtai_geren.BackData() {
            @Override
            public void run(SpoorInfo.Comment spoorId) {
                sendComment(spoorId);
            }
        };
        backDataLike = new Ada_dongtai_geren.BackDataLike() {
            @Override
            public void run(SpoorInfo.InnerData spoorId) {
                handleLike(spoorId);
            }
        };

        adapter = new Ada_dongtai_geren(getActivity(), listView, parent, backData, backDataLike);

        // The first listener passes the adapter's first id with -1 as lastid and isfirt true; the
        // second passes -1 as firtid with the last id and isfirt false.
        MyListViewDefaultContro.init(true,
                true,
                5,
                getActivity(),
                listView,
                new MyListViewDefaultContro.Listener_Refresh() {
                    @Override
                    public void refresh(MyListView mlv) {
                        refreshData(adapter.getFirtId(), -1, true);
                    }
                },
                new MyListViewDefaultContro.Listener_Refresh() {
                    @Override
                    public void refresh(MyListView mlv) {
                        refreshData(-1, adapter.getLastId(), false);
                    }
                });
        // Older platform versions reject addHeaderView once an adapter is set, so the header is
        // added before setAdapter.
        listView.addHeaderView(head);
        listView.setAdapter(adapter);
    }

    /**
     * Uses its own inline handler instead of the shared one, passing true as the first InitDatas
     * argument, unlike the initial load, and forwarding isfirt; replies with a null obj are
     * dropped.
     */
    public void refreshData(final int firtid, final int lastid, final boolean isfirt) {
        WebTool.getIntance().info_queryCareSpoor(userid, firtid, lastid, new Handler() {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    adapter.InitDatas(true, jsonResult, isfirt);
                }
            }
        });
    }

    /**
     * Only the title's right button is handled: it opens the publish screen with a BackData whose
     * listener calls initUiData, so a successful post reloads this feed from the start.
     */
    public void OnClick_my(final View view) {
        if (view.equals(btn_title_right)) {

            GeRen_Dongtai_fabu_Fragment.BackData backData = new GeRen_Dongtai_fabu_Fragment.BackData();
            backData.faBuListener = new GeRen_Dongtai_fabu_Fragment.BackData.FaBuListener() {
                @Override
                public void onFaBu(boolean result) {
                    initUiData();

                }
            };

            new ActSkip().go_GeRen_Dongtai_fabu_Fragment(
                    getActivity(),
                    GeRen_Dongtai_fabu_Fragment
                            .getIntent_(backData)
            );
        }
    }


    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initUiData() {
        super.initUiData();

        // The shared handler hides this dialog on every message it receives, including ones whose
        // obj is null.
        ParentActivity.showWaitDialog(0);

        //数据初始化
        userid = getArguments().getInt("userid", -1);
        if (userid == -1 || userid == Datas.getUserinfo().getUserId()) {
            userInfo = Datas.getUserinfo();
            isselfsee = true;
        } else {
            isselfsee = false;
            userInfo = new UserInfo();
            userInfo.setHead(getArguments().getString("head"));
            userInfo.setRealName(getArguments().getString("name"));
        }

        // isfirst defaults to true; the page opened by tapping the avatar passes false, so that
        // nested copy shows neither the publish button nor another avatar link.
        boolean isFirst = getArguments().getBoolean("isfirst", true);

        if (isselfsee && isFirst) {
            setRightBtnResouse(R.drawable.new_icon);
            setRigthBtnText("发布");

            iv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("userid", Datas.getUserinfo().getUserId());
                    intent.putExtra("isfirst", false);

                    ActSkip actSkip = new ActSkip();
                    actSkip.go_GeRen_Dongtai_Fragment(getActivity(), intent);
                }

            });
        }

        adapter.isSelf = isselfsee;

        //手动刷新
        LoadHead(userInfo.getHead_m(), userInfo.getRealName());
        // With both bounds at -1 this is the initial load; its reply reaches the shared handler
        // and is recognised through getSpoor.
        getSpoorList(userid, -1, -1);
    }

    /**
     * Request id of the latest initial load, compared with msg.what in handler.
     */
    int getSpoor;

    /**
     * Pending replies and likes, keyed by the request id WebTool returned, so each handler can
     * find the item its reply belongs to and then remove it.
     */
    SparseArray<SpoorInfo.Comment> sendCommenArray = new SparseArray<SpoorInfo.Comment>();
    SparseArray<SpoorInfo.InnerData> likeArray = new SparseArray<SpoorInfo.InnerData>();


    int pageSize = 5;
    int pageNum = 1;

    public void getSpoorList(int uid, int firstId, int lastId) {
        getSpoor = WebTool.getIntance().info_queryCareSpoor(uid, firstId, lastId, handler);
    }

    int sendComment;

    /**
     * The comment passed in is the one being replied to; its reContent, ids and author go to the
     * server, and it is stored under the request id so commentHandler can insert the new reply
     * next to it.
     */
    public void sendComment(SpoorInfo.Comment spooId) {
        int temId = WebTool.getIntance().sendSpoorComment(
                spooId.reContent,
                Datas.getUserinfo().getUserId(),
                (int) spooId.spoorId,
                (int) spooId.id,
                (int) spooId.author,
                commentHandler);
        sendCommenArray.put(temId, spooId);
        Toast.makeText(getActivity(), "发送回复中", Toast.LENGTH_SHORT).show();
    }

    public void handleLike(SpoorInfo.InnerData spooId) {
        // A like whose likeId matches a pending request is refused with a toast until that
        // request's reply removes the entry from likeArray.
        for (int index = 0; index < likeArray.size(); index++) {
            SpoorInfo.InnerData data = likeArray.valueAt(index);
            if (spooId.likeId == data.likeId) {
                Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // isLiked tells the server whether to add or remove the like; it is flipped only in
        // likeHandler after a successful reply.
        int temid = WebTool.getIntance().spoorLikeOp(
                spooId.isLiked,
                Datas.getUserinfo().getUserId(),
                (int) spooId.spoorId,
                (int) spooId.likeId,
                likeHandler);
        likeArray.put(temid, spooId);

        String info = spooId.isLiked ? "取消赞中" : "处理赞中";
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Status 0 counts as success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                if (msg.what == getSpoor) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        adapter.InitDatas(false, jsonResult, true);
                    }
                } else if (msg.what == sendComment) {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "回复失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            ParentActivity.hideWaitIngDialog();
        }
    };


    /**
     * On success a local Comment is built from the signed-in user and the id returned by the
     * server. It is inserted at comment.index + 1, directly after the comment replied to, so
     * replying to index 2 puts the reply at index 3. Both the inner and the outer adapter are
     * notified, so the nested list and the feed both redraw.
     */
    Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                if (jsonResult.getStatus() == 0) {
                    SpoorInfo.Comment comment = (SpoorInfo.Comment) sendCommenArray.get(msg.what);
                    if (comment != null) {
                        SpoorInfo.Comment temComt = new SpoorInfo.Comment();
                        temComt.author = Datas.getUserinfo().getUserId();
                        temComt.real_name = Datas.getUserinfo().getRealName();
                        temComt.nickname = Datas.getUserinfo().getNickname();
                        temComt.id = jsonResult.getResultInt();
                        temComt.content = comment.reContent;
                        temComt.parent = comment.id;

                        temComt.spoorId = comment.spoorId;
                        temComt.targetNick = comment.nickname;
                        temComt.targetReal = comment.real_name;
                        temComt.targetUser = comment.author;

                        temComt.innerData = comment.innerData;
                        comment.innerData.commentDatas.add(comment.index + 1, temComt);
                        comment.innerData.cAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "回复失败", Toast.LENGTH_SHORT).show();
                }
                // The pending entry is cleared after success and failure alike, but only when
                // msg.obj is non-null.
                sendCommenArray.remove(msg.what);
            }
        }
    };

    Handler likeHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {

                SpoorInfo.InnerData data = likeArray.get(msg.what);

                // info is read before isLiked is flipped below, so it names the requested action:
                // "取消赞" when unliking, "赞" when liking, and the generic "操作" if no pending entry
                // is found.
                String info = "操作";
                if (data != null)
                    info = data.isLiked ? "取消赞" : "赞";

                JsonResult jsonResult = (JsonResult) msg.obj;
                if (jsonResult.getStatus() == 0) {
                    if (data != null) {
                        // Unliking removes the first Like by the signed-in user; the break right
                        // after remove ends the for-each so the loop never continues over the list
                        // it just changed.
                        if (data.isLiked) {
                            for (SpoorInfo.Like like : data.likeDatas) {
                                if (like.likedUser == Datas.getUserinfo().getUserId()) {
                                    data.likeDatas.remove(like);
                                    break;
                                }
                            }
                        } else {
                            // Liking adds a Like carrying the id returned by the server and stores
                            // that id as data.likeId, which a later unlike sends back.
                            SpoorInfo.Like like = new SpoorInfo.Like();
                            like.head = Datas.getUserinfo().getHead();
                            like.likedUser = Datas.getUserinfo().getUserId();
                            like.id = jsonResult.getResultInt();
                            data.likeId = like.id;

                            data.likeDatas.add(like);
                        }
                        data.isLiked = !data.isLiked;
                        data.lAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), info + "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), info + "失败", Toast.LENGTH_SHORT).show();
                }

                // Clearing the entry after either outcome lets handleLike accept this item again.
                likeArray.remove(msg.what);
            }
        }
    };

    /**
     * When pic is null the avatar and frame background are left as they were. Otherwise a
     * placeholder is shown and the frame background cleared until the download arrives. The bitmap
     * is then passed through Common.toRoundCorner with 1000 and the frame background is set.
     */
    public void LoadHead(String pic, String name) {
        tv_user_name.setText("" + name);
        if (pic != null) {
            iv_user_head.setImageResource(R.drawable.user_defpic);
            rl_head.setBackgroundDrawable(null);
            ImageHelper.a0_getInstance().a3_loadImageFromUrl(pic, getClass().toString(), new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        ImageHelper.MyImage file = (ImageHelper.MyImage) msg.obj;
                        Bitmap b = Common.toRoundCorner(file.bitmap, 1000);
                        iv_user_head.setImageBitmap(b);
                        rl_head.setBackgroundResource(R.drawable.bg_user_pic);
                    }
                }
            });
        }
    }
}
