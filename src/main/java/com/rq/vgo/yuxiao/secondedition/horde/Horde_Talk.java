/*
 * Shows one horde's discussion thread and lets members post text, image or voice messages to it.
 * onCreateView runs initUiData, which reads the arguments and, when a circleInfo is present,
 * builds the bottom input fragment and the child list fragment. The list's refresh and load-more
 * callbacks and the first load all go through getDataFromServer. Each request's id is kept in
 * getNew or getMore, and handler_content routes a reply by msg.what to ChuliData. On the first
 * page ChuliData rebuilds hordeDetailInfo and the role flags that setInputVisi and the settings
 * button both read, while a successful post reloads page 1 and the settings screen, opened with
 * request code 99, can hand back a new hordeDetailInfo.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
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
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeTalkInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_inputFragment;

import java.io.File;
import java.util.HashMap;

public class Horde_Talk extends ParentFragment {
    public int hordeId;

    View top;

    public CircleInfo circleInfo;

    //是否需要显示设置按钮
    public boolean showSetting;

    public Horde_Talk_duihuaFragment hordel_duihuaFragment;  //讨论内容页面

    public XinXi_inputFragment xinXi_inputFragment; //底部输入窗口

    public int pageSize = 20; //每次请求数据加载数据的长度
    public int pageNum = 1;  //当前加载数据的页码

    /**
     * Ids of the last page-1 request and the last later-page request; handler_content compares
     * msg.what against them, so a reply to an older request of the same kind is ignored once a
     * newer one was sent.
     */
    public int getNew, getMore;


    //圈子是否有创建权限
    public boolean isCircleCreate;
    //角色 是否是创建人组织里面的管理者  是否是申请人  是否是部落创建人  是否是部落创建者组织里面的管理者
    public boolean roleCreatorManager, roleJoinApplyer, roleHordeCreator, roleHordeCreateManger;

    /**
     * Null until the first page arrives; while null, setInputVisi hides the input and the settings
     * button only shows a toast.
     */
    HordeDetailInfo hordeDetailInfo;

    /**
     * Passed to buzi_hordeDiscussInsert alongside the file when an image or voice message is sent.
     */
    public String contentKey = "content";
    
    
    //发送文字或图片语音
    public void initInputFragmentListener() {
        xinXi_inputFragment.setFaSongListener(new XinXi_inputFragment.FaSongListener() {
            public void doFaSong(final XinXi_inputFragment.FaSongData data) {
                Handler handler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        try {
                            // A reply may carry either a parsed JsonResult or raw JSON text; any
                            // other obj leaves result null and the ensuing exception is caught and
                            // logged. Only status 0 counts as success.
                            JsonResult result = null;
                            if (msg.obj instanceof JsonResult) {
                                result = (JsonResult) msg.obj;
                            } else if (msg.obj instanceof String) {
                                result = JsonResult.getInstance((String) msg.obj);
                            }
                            LogTool.p(result.getMessage());
                            if (result.getStatus() == 0) {
                                sendMsgEnd(data, result);
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }

                    }

                    ;
                };
                LogTool.p("信息发送中");

                // Text is sent as a string with content type 0, no file and time -1; images are
                // type 1 and voice type 2, sent as the File in data.content with data.time, the
                // same codes sendMsgEnd stores in discussContentType.
                if (data.type == XinXi_inputFragment.InputType.wenzi) {
                    WebTool.getIntance().buzi_hordeDiscussInsert(hordeId, data.content.toString(), 0, null, (File) null, -1L, handler);
                } else {
                    showToast("正在发送" + (data.type == XinXi_inputFragment.InputType.tupian ? "图片" : "语音"), 2500);
                    int type = data.type == XinXi_inputFragment.InputType.tupian ? 1 : 2;
                    WebTool.getIntance().buzi_hordeDiscussInsert(hordeId, null, type, contentKey, (File) data.content, data.time, handler);
                }

            }
        });
    }

    /**
     * Runs after the server accepted a post. It assembles an item from the current user's profile
     * and the sent content, taking the stored URL of an image or voice from the reply's spread
     * field and the item id from the result's int, then reloads page 1 so the list shows the post
     * as the server has it.
     */
    public void sendMsgEnd(XinXi_inputFragment.FaSongData data, JsonResult result) {
        try {
            HordeTalkInfo msgInfo = new HordeTalkInfo();
            HordeTalkInfo.InnerData innerData = new HordeTalkInfo.InnerData();
            innerData.discussUserHead = Datas.getUserinfo().getHead_m();
            innerData.discussUserId = Datas.getUserinfo().getUserId();
            innerData.discussUserName = Datas.getUserinfo().getNickname();

            if (data.type == XinXi_inputFragment.InputType.wenzi) {
                innerData.discussContent = data.content.toString();
            } else if (data.type == XinXi_inputFragment.InputType.tupian) {
                innerData.discussContentType = 1;
                //图片的话把url拿出来就可以了
                innerData.discussContent = (String) result.get("spread");
            } else if (data.type == XinXi_inputFragment.InputType.yuyin) {
                innerData.discussContentType = 2;
                innerData.discussContentTime = data.time;
                //语音的话把url拿出来就可以了
                innerData.discussContent = (String) result.get("spread");
            }

            //刷新上一条的时间
            double nowTime = System.currentTimeMillis() / 1000;
            double pre_time = hordel_duihuaFragment.getFirstTime();

            if (nowTime - pre_time > 60) {
                innerData.setShowSendTime(true);
            } else {
                innerData.setShowSendTime(false);
            }

            innerData.setDiscussTime(nowTime);
            innerData.id = result.getResultInt();

            msgInfo.datas.add(innerData);
            getDataFromServer(1);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public void getNewData() {
    }

    //设置底部是否显示
    //参数：是否显示提示
    public void setInputVisi(boolean hint) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //自己是否在当前群配置的公司中
        boolean isYG = false;
        //群成员是否包含自己
        boolean isInGroup = false;

        if (hordeDetailInfo != null && hordeDetailInfo.companies != null && hordeDetailInfo.companies.size() != 0) {
            for (HordeDetailInfo.HordeCompanyInfo companyInfo : hordeDetailInfo.companies) {
                if (null != companyInfo && (int) companyInfo.comId == Datas.getUserinfo().getComId()) {
                    isYG = true;
                    if (companyInfo.members != null && companyInfo.members.size() != 0) {
                        for (HordeDetailInfo.HordeMember hordeMember : companyInfo.members) {
                            if ((int) hordeMember.memberUserId == Datas.getUserinfo().getUserId()) {
                                isInGroup = true;
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            transaction.hide(xinXi_inputFragment).commit();
            return;
        }

        if (isInGroup) {
            transaction.show(xinXi_inputFragment).commit();
        } else {
            if (hint) {
                if (roleJoinApplyer || roleHordeCreator || roleHordeCreateManger) {
                    showToast("如您要参与讨论，请进入设置中把自己加入到人员中");
                } else {
                    if (roleCreatorManager) {
                        if (isYG) {
                            showToast("如您要参与讨论，请进入设置中把自己加入到人员中");
                        }
                    } else {
                        showToast("请联系管理把你加入到讨论人员中");
                    }
                }
            }
            transaction.hide(xinXi_inputFragment).commit();

        }


    }

    /**
     * Each child is created once. The input goes through the activity-level manager into re_input
     * and is hidden at once, since hordeDetailInfo is still null; the list goes through the child
     * manager into re_content.
     */
    public void initFragment() {
        if (xinXi_inputFragment == null) {
            //初始化输入法
            xinXi_inputFragment = new XinXi_inputFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.re_input, xinXi_inputFragment);
            transaction.commit();
            //初始化输入法监听器
            initInputFragmentListener();
            setInputVisi(false);
        }

        if (hordel_duihuaFragment == null) {
            hordel_duihuaFragment = new Horde_Talk_duihuaFragment();
            hordel_duihuaFragment.isNoScroll = false;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.re_content, hordel_duihuaFragment);
            transaction.commit();

            // The listeners must be in place before the list's initViews hands them to
            // MyListViewDefaultContro; commit only schedules the transaction, so setting them
            // right after it is early enough. Pull-to-refresh reloads page 1 and load-more asks
            // for pageNum, the next unread page.
            hordel_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh() {
                public void refresh(MyListView listView) {
                    getDataFromServer(1);
                }
            });
            hordel_duihuaFragment.setListener_load(new MyListViewDefaultContro.Listener_Refresh() {
                public void refresh(MyListView listView) {
                    getDataFromServer(pageNum);
                }
            });
            getDataFromServer(1);
        }
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // showSetting defaults to true when absent; the other flags default to false and hordeId
        // to 0.
        showSetting = getArguments().getBoolean("showSetting", true);
        //圈子是否有创建权限
        isCircleCreate = getArguments().getBoolean("isCircleCreate");
        hordeId = getArguments().getInt("hordeId");

        roleCreatorManager = getArguments().getBoolean("creatorManager");
        roleJoinApplyer = getArguments().getBoolean("joinAppler");

        try {
            // A missing or wrong-typed extra is logged and leaves circleInfo null, which closes
            // the screen below.
            circleInfo = (CircleInfo) getArguments().getSerializable("circleInfo");
        } catch (Exception e) {
            LogTool.ex(e);
        }


        if (circleInfo == null) {
            showToast("参数错误");
            getActivity().finish();
        } else {

            if (showSetting) {
                setRigthBtnText("设置");
            }
            initFragment();

            //点击返回的时候自行处理
            addOnBackPressedListener(new OnBackPressedListener() {
                @Override
                public boolean backPressed() {
                    if (xinXi_inputFragment != null && xinXi_inputFragment.bottomIsShown()) {
                        xinXi_inputFragment.hideTupian();
                        return true;
                    }
                    //使父Fragment依然可以继续处理
                    return false;
                }
            });
        }
    }

    //处理从服务器获取到的数据
    //加载第一页的时候需要设置部落信息
    public void ChuliData(boolean isRefresh, Message msg) {
        try {
            if (null != hordel_duihuaFragment) {
                JsonResult spreadResult = (JsonResult) msg.obj;
                // This keys on the field pageNum, not on the page that was asked for, so the horde
                // details, roles, title and input visibility are rebuilt only while no page with
                // items has been received yet.
                if (pageNum == 1) {
                    hordeDetailInfo = new HordeDetailInfo();
                    hordeDetailInfo.initWithJsonResult((HashMap<String, Object>) spreadResult.get("spread"));

                    //是否是创建人
                    roleHordeCreator = hordeDetailInfo.createUserId == Datas.getUserinfo().getUserId();

                    for (HordeDetailInfo.HordeCompanyInfo companyInfo : hordeDetailInfo.companies) {

                        if ((int) companyInfo.comId == Datas.getUserinfo().getComId()) {
                            //是否是这个当前公司的部落管理者
                            if ((int) companyInfo.isCreate == 1 && Datas.isInManagerGroupContainAdmin(QiyeManagersInfo.ManagerType.CircleManager.type)) {
                                roleHordeCreateManger = true;
                            }
                            break;
                        }
                    }


                    setTitle(hordeDetailInfo.hordeName == null ? "返回" : hordeDetailInfo.hordeName);
                    // On the first load the hint toast appears only when the settings button is
                    // enabled.
                    setInputVisi(showSetting);
                }

                HordeTalkInfo queryInfo = new HordeTalkInfo();
                queryInfo.initWithJsonResult(spreadResult);
                // pageNum points at the next page to load: a refresh with items sets it to 2, a
                // load-more with items advances it, e.g. from 3 to 4 after page 3 arrives, and an
                // empty page leaves it unchanged.
                if (queryInfo.datas.size() > 0) {
                    if (isRefresh)
                        pageNum = 2;
                    else
                        pageNum++;
                }

                hordel_duihuaFragment.setData(queryInfo, isRefresh, false);
                //如果没有数据的话也要更新
                if (queryInfo.datas.size() == 0) {
                    hordel_duihuaFragment.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            LogTool.ex(e);
        }

    }

    /**
     * Every result is first forwarded to the input fragment, so results of activities it started
     * reach it. Code 99 is the settings screen opened from OnClick_my: on RESULT_OK the returned
     * detail replaces the current one and input visibility is recomputed without hints; any other
     * result code marks this activity OK and closes it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (xinXi_inputFragment != null) {
            xinXi_inputFragment.onActivityResult(requestCode, resultCode, data);//输入法进行回调
        }
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                //从设置界面返回来的时候
                if (hordeDetailInfo != null) {
                    hordeDetailInfo = (HordeDetailInfo) data.getSerializableExtra("hordeDetail");
                    setInputVisi(false);
                }
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Page 1 is recorded under getNew and applied as a refresh; any other page is recorded under
     * getMore and added to the list.
     */
    public void getDataFromServer(int page) {
        if (page == 1)
            getNew = WebTool.getIntance().busi_hordeDiscusstFind(hordeId, page, pageSize, handler_content);
        else
            getMore = WebTool.getIntance().busi_hordeDiscusstFind(hordeId, page, pageSize, handler_content);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    final Handler handler_content = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (getNew == msg.what) {
                ChuliData(true, msg);
            } else if (getMore == msg.what) {
                ChuliData(false, msg);
            }
        }
    };

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Settings open only once details are loaded, and only for a listed member or a user
        // holding one of the four role flags. The extras reuse the argument keys read in
        // initUiData, so the settings screen gets the same role flags, plus hordeManger and
        // hordeCreator.
        if (v == btn_title_right) {
            if (hordeDetailInfo != null) {
                Intent intent = new Intent();
                //判断自己是否在群中
                boolean isInGroup = false;
                // Unlike setInputVisi, a company that matches the user's comId but has no members
                // is skipped and the scan goes on.
                for (HordeDetailInfo.HordeCompanyInfo companyInfo : hordeDetailInfo.companies) {
                    //找到自己的公司
                    if (null != companyInfo && (int) companyInfo.comId == Datas.getUserinfo().getComId()
                            && companyInfo.members != null && companyInfo.members.size() != 0) {
                        for (HordeDetailInfo.HordeMember hordeMember : companyInfo.members) {
                            if ((int) hordeMember.memberUserId == Datas.getUserinfo().getUserId()) {
                                isInGroup = true;
                            }
                        }
                        break;
                    }
                }

                if (!isInGroup && !roleCreatorManager && !roleJoinApplyer && !roleHordeCreator && !roleHordeCreateManger) {
                    showToast("您不在部落讨论人员列表中，请联系管理员添加");
                    return;
                }
                intent.putExtra("hordeDetail", hordeDetailInfo);
                intent.putExtra("isCreate", isCircleCreate);
                intent.putExtra("circleInfo", circleInfo);

                //角色 是否是创建人组织里面的管理者  是否是申请人  是否是部落创建人  是否是部落创建者组织里面的管理者
                intent.putExtra("creatorManager", roleCreatorManager);
                intent.putExtra("joinAppler", roleJoinApplyer);
                intent.putExtra("hordeManger", roleHordeCreateManger);
                intent.putExtra("hordeCreator", roleHordeCreator);


                ActSkip skip = new ActSkip();
                skip.goFragmentForResult(getActivity(), intent, new Horde_setting_fragment(), 99);
            } else {
                showToast("聊天室信息尚未加载完成");
            }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the horde name as title on return, for example from the settings screen.
        if (null != hordeDetailInfo) {
            setTitle(hordeDetailInfo.hordeName);
        }

    }
}
