/*
 * Runs the chat screen for one special column: a child list fragment shows the discussion entries,
 * and an input fragment sends text, picture or voice. On creation it reads specialId from the
 * activity intent and adds both fragments. It then requests the first page through WebTool. The
 * reply reaches handler_loadMore, which keeps it only if msg.what equals the request id saved in
 * getContent. ChuliData parses it into SpecialTalkInfo, hands it to the list and advances pageNum.
 * A successful send is echoed locally by sendMsgEnd, built from the current user's profile, so it
 * appears without a reload.
 */
package com.rq.vgo.yuxiao.secondedition.specialtalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.SpecialTalkInfo;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_inputFragment;

import java.io.File;

/**
 * 专栏内部聊天
 */
public class Special_Talk extends ParentFragment {
    View top;
    /**
     * Number of entries asked for per request; pageNum starts at 1 and grows only when a reply
     * held entries, so a refresh after an empty page asks for the same page again.
     */
    public int pageSize = 10;
    public int pageNum = 1;
    public Special_Talk_duihuaFragment special_duihuaFragment;
    public XinXi_inputFragment xinXi_inputFragment;
    public int specialId;
    /**
     * Form field name under which a picture or voice file is uploaded by
     * buzi_specialDiscussInsert.
     */
    public String contentKey = "content";
    final Handler handler_loadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies whose what differs from the id of the latest find request are ignored.
            if (getContent == msg.what) {
                // If the list already holds rows, the page is appended; otherwise it replaces the
                // adapter contents.
                if (special_duihuaFragment.adapter != null && special_duihuaFragment.adapter.getCount() > 0) {
                    ChuliData(true, msg);
                } else {
                    ChuliData(false, msg);
                }
            }
        }
    };
    /**
     * Request id returned by the last buzi_specialDiscussFind call; it is 0 until the first
     * request.
     */
    public int getContent;

    /**
     * Needs xinXi_inputFragment to be non-null; initFragment calls this right after creating it.
     */
    public void initInputFragmentListener() {
        xinXi_inputFragment.setFaSongListener(new XinXi_inputFragment.FaSongListener() {
            @Override
            public void doFaSong(final XinXi_inputFragment.FaSongData faSongData) {
                // A fresh handler per send, so the reply is matched to this send's faSongData.
                Handler sendHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            JsonResult result = null;
                            // The reply may be a JsonResult or a raw JSON string; any other object
                            // leaves result null, so getMessage throws and the error is logged
                            // below.
                            if (msg.obj instanceof JsonResult) {
                                result = (JsonResult) msg.obj;
                            } else if (msg.obj instanceof String) {
                                result = JsonResult.getInstance((String) msg.obj);
                            }
                            LogTool.p(result.getMessage());
                            // Only status 0 adds the message to the list; other statuses are just
                            // logged.
                            if (result.getStatus() == 0) {
                                sendMsgEnd(faSongData, result);
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                    }
                };
                LogTool.p("信息发送中");
                try {
                    if (special_duihuaFragment != null) {
                        special_duihuaFragment.showLastItem();
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
                // Text goes out as content type 0 with no file and time -1.
                if (faSongData.type == XinXi_inputFragment.InputType.wenzi) {
                    WebTool.getIntance().buzi_specialDiscussInsert(specialId, faSongData.content.toString(), 0, null, null, -1, sendHandler);
                } else {
                    showToast("正在发送" + (faSongData.type == XinXi_inputFragment.InputType.tupian ? "图片" : "语音"), 2500);
                    // Content type code: 1 for a picture, 2 for voice; the content is cast to File
                    // and uploaded with its recorded time.
                    int msgContentTpe = faSongData.type == XinXi_inputFragment.InputType.tupian ? 1 : 2;
                    WebTool.getIntance().buzi_specialDiscussInsert(specialId, null, msgContentTpe, contentKey, (File) faSongData.content, faSongData.time, sendHandler);
                }
            }
        });
    }


    /**
     * 讯息发送结束 在adapter中显示
     */
    public void sendMsgEnd(XinXi_inputFragment.FaSongData faSongData, JsonResult result) {
        // Builds a one-entry SpecialTalkInfo for the message just sent, because the server reply
        // is not reloaded into the list.
        try {
            SpecialTalkInfo info = new SpecialTalkInfo();
            SpecialTalkInfo.InnerData innerData = new SpecialTalkInfo.InnerData();
            innerData.discussUserHead = Datas.getUserinfo().getHead_m();
            innerData.discussUserId = Datas.getUserinfo().getUserId();
            innerData.discussUserName = Datas.getUserinfo().getNickname();
            innerData.discussComName = Datas.getUserinfo().getComName();
            if (faSongData.type == XinXi_inputFragment.InputType.wenzi) {//文字
                innerData.discussContent = faSongData.content.toString();
            } else if (faSongData.type == XinXi_inputFragment.InputType.tupian) {
                innerData.discussContentType = 1;
                // For pictures and voice the shown content is the reply's "spread" field, not the
                // local file.
                innerData.discussContent = (String) result.get("spread");
            } else if (faSongData.type == XinXi_inputFragment.InputType.yuyin) {
                innerData.discussContentType = 2;
                innerData.discussContentTime = faSongData.time;
                innerData.discussContent = (String) result.get("spread");
            }
            // Seconds since the epoch; the millis are divided as a long first, so fractional
            // seconds are dropped.
            double nowTime = System.currentTimeMillis() / 1000;
            double pre = special_duihuaFragment.getFirstTime();
            // The send time is shown only when more than 60 seconds passed since the last row:
            // last 1000, now 1061 shows it; now 1060 hides it. With an empty list getFirstTime
            // gives 0, so it is shown.
            if (nowTime - pre > 60) {
                innerData.setShowSendTime(true);
            } else {
                innerData.setShowSendTime(false);
            }
            innerData.setDiscussTime(nowTime);//时间
            // Local id is the last row's id plus one, so 1 on an empty list.
            innerData.id = special_duihuaFragment.getFirstId() + 1;//id
            info.datas.add(innerData);
            // Appended and scrolled to the bottom.
            special_duihuaFragment.setData(info, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_xinxi_wodeduihua, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
    }

    //是否为本页处理的推送类型
    public boolean checkTuiSong(TuiSongMsgType msgType) {
        // True only for the sixing and none push types.
        return TuiSongMsgType.sixing.equals(msgType) || TuiSongMsgType.none.equals(msgType);
    }

    @Override
    public void initViews() {
        super.initViews();
        top.setVisibility(View.GONE);
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // specialId is 0 when the intent lacks the extra.
        specialId = getActivity().getIntent().getIntExtra("specialId", 0);
        initFragment();
        addOnBackPressedListener(new ParentFragment.OnBackPressedListener() {
            @Override
            public boolean backPressed() {
                // Returns true only when it hid the input fragment's open bottom panel.
                boolean shown = false;
                if (xinXi_inputFragment != null) {
                    if (xinXi_inputFragment.bottomIsShown()) {
                        xinXi_inputFragment.hideTupian();
                        shown = true;
                    }
                }
                return shown;
            }
        });
    }

    /**
     * Each fragment is created only while its field is null, so repeated calls add nothing.
     */
    public void initFragment() {
        if (special_duihuaFragment == null) {
            special_duihuaFragment = new Special_Talk_duihuaFragment();
            special_duihuaFragment.isNoScroll = false;
            // The list goes into this fragment's child manager, while the input fragment goes into
            // the enclosing manager.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.re_content, special_duihuaFragment);
            transaction.commit();
            // Set right after commit, which only schedules the transaction, so the listener is in
            // place when the list fragment's initViews reads it.
            special_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh() {
                @Override
                public void refresh(MyListView myListView) {
                    getDataFromServer();
                }
            });
            // The first page is requested as soon as the list fragment is scheduled.
            getDataFromServer();
        }
        if (xinXi_inputFragment == null) {
            xinXi_inputFragment = new XinXi_inputFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.re_input, xinXi_inputFragment);
            transaction.commit();
            initInputFragmentListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getNewData() {
    }

    public void ChuliData(boolean isAdd, Message msg) {
        try {
            if (special_duihuaFragment != null) {
                // msg.obj must be a JsonResult; any other object causes a ClassCastException,
                // which is logged.
                JsonResult result = (JsonResult) msg.obj;
                SpecialTalkInfo queryMsgInfo = new SpecialTalkInfo();
                queryMsgInfo.initWithJsonResult(result);
                if (queryMsgInfo.datas.size() > 0) {
                    pageNum++;
                }
                special_duihuaFragment.setData(queryMsgInfo, isAdd, false);
                // setData returns early on an empty page without notifying, so the list is
                // notified here.
                if (queryMsgInfo.datas.size() == 0) {
                    special_duihuaFragment.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (xinXi_inputFragment != null) {
            // Activity results are passed on to the input fragment.
            xinXi_inputFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //从服务器上获取聊天记录
    public void getDataFromServer() {
        // The returned request id is stored so handler_loadMore can match the reply.
        getContent = WebTool.getIntance().buzi_specialDiscussFind(specialId, pageNum, pageSize, handler_loadMore);
    }
}
