/*
 * Screen that approves or rejects an item and forwards it to one chosen receiver with optional
 * copy recipients. The mode comes from User.temp.getStatus() and the item id from the intent. The
 * users list is built with the current user first, then the original copy recipients from
 * User.myself.copyList, and then the recipients picked in this screen. Picking a receiver writes
 * its name, ids and head into User.temp. Send reads those values back, validates the input and
 * posts everything through WebTool.Verify_update.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.ShenPiFindByIdInfo;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;

import java.text.DecimalFormat;
import java.util.ArrayList;

//同意 拒绝 共用 一个 布局
public class Agree_Refuse_Fragment extends ParentFragment {
    View agree_refuse_choose, agree_refuse_current, agree_refuse_chaosongren;
    EditText agree_refuse_content;
    TextView jieshouren, chaosongren, current_chaosongren;
    /**
     * Mapped to the request type on send: 1 becomes 2, and any other value becomes 3.
     */
    int status;//1.同意 3.拒绝
    int id;//数据 id
    /**
     * Order matters: index 0 is the current user, then the original copy recipients, then the last
     * `picked` entries chosen in this screen.
     */
    ArrayList<RecvUser> users = new ArrayList<>();
    /**
     * Starts at 0, so the first copy pick removes nothing from users.
     */
    int picked;//users 末尾上次选的抄送人数
    ArrayList<DepartMent_renInfo.InnerData> chaosongInnerDatas = new ArrayList<>();
    /**
     * Stays empty until a receiver is chosen, and send is refused while it is empty.
     */
    ArrayList<DepartMent_renInfo.InnerData> jieshouArrayListInnerDatas = new ArrayList<>(1);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.agree_refuse_fragment, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Falls back to 0 when the intent has no "id" extra. This id is what getResult sends.
        id = getActivity().getIntent().getIntExtra("id", 0);
        status = User.temp.getStatus();
        switch (status) {
            case 1://同意
                setLeftBtnContent("同意且转上一级", R.drawable.icon_top_back);
                break;
            case 3://拒绝
                setLeftBtnContent("拒绝且转上一级", R.drawable.icon_top_back);
                break;
        }
        setRigthBtnText("发送");
        current_chaosongren.setText(User.temp.getChaosongren());


    }


    @Override
    public void initUiData() {
        super.initUiData();
        // The current user is added to both users and chaosongInnerDatas, so they are sent as a
        // recipient and appear preselected in the copy picker.
        if (users.size() == 0) {
            RecvUser r = new RecvUser();
            r.head = Datas.getUserinfo().getHead();
            r.username = Datas.getUserinfo().getRealName();
            r.loginId = Datas.getUserinfo().getLoginId();
            r.userId = Datas.getUserinfo().getUserId();
            users.add(r);

            DepartMent_renInfo.InnerData data = new DepartMent_renInfo.InnerData();
            data.setLoginId(Datas.getUserinfo().getLoginId());
            data.setUser_id(Datas.getUserinfo().getUserId());
            data.setName(Datas.getUserinfo().getRealName());
            data.setHead(Datas.getUserinfo().getHead());
            chaosongInnerDatas.add(data);

            chaosongren.setText(users.get(0).username);
        }
        //==== 抄送人
        if (users.size() > 0) {
            // The original copy recipients are appended after the current user. A null list adds
            // nothing.
            ArrayList<ShenPiFindByIdInfo.verifyCopy> copyList = User.myself.copyList;//原 抄送人
            if (copyList != null) {
                for (int i = 0; i < copyList.size(); i++) {
                    RecvUser r = new RecvUser();
                    ShenPiFindByIdInfo.verifyCopy verifyCopy = copyList.get(i);
                    r.head = verifyCopy.copyUserHead;
                    r.username = TextUtils.isEmpty(verifyCopy.copyUserName) ? verifyCopy.copyUserName : verifyCopy.copyUserName;
                    // The value is formatted with no decimals and then parsed to int, so a whole
                    // number such as 12.0 becomes 12.
                    r.loginId = Integer.parseInt(new DecimalFormat("0").format(verifyCopy.copyLoginId));
                    r.userId = Integer.parseInt(new DecimalFormat("0").format(verifyCopy.copyUserId));
                    users.add(r);
                }
            }
        }

    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.agree_refuse_choose:
                chooseJieShouRen();
                break;
            case R.id.agree_refuse_chaosongren:
            case R.id.chaosongren:
                chooseChaoSongRen();
                break;
            case R.id.btn_title_right:
                // The receiver is checked first, then the opinion text. Each failure shows a toast
                // and sends nothing.
                if (jieshouArrayListInnerDatas.size() == 0) {
                    showToastShort("接收人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(agree_refuse_content.getText().toString())) {
                    showToastShort("请输入审批意见");
                    return;
                }
                // The receiver values come from User.temp (set in chooseJieShouRen), not from
                // jieshouArrayListInnerDatas.
                if (status == 1)//同意
                    getResult(2, agree_refuse_content.getText().toString(), User.temp.getTargetLoginId(), User.temp.getTargetUserId(), User.temp.getTagerName(), User.temp.getHead(), users);
                else//驳回
                    getResult(3, agree_refuse_content.getText().toString(), User.temp.getTargetLoginId(), User.temp.getTargetUserId(), User.temp.getTagerName(), User.temp.getHead(), users);

                break;
            default:
                break;
        }
    }


    //type 2同意且转上一级 3拒绝且转上一级
    public void getResult(final int type, final String content, final int loginId, final int userId, final String userName, final String head, final ArrayList<RecvUser> users) {
        // HandlerHelper runs OnFire to start the request with its handler and passes the response
        // to onResult. Only status 0 is handled; any other status leaves the screen open with no
        // message.
        HandlerHelper helper = new HandlerHelper();
        helper.addFire("agree_refuse", new HandlerHelper.Fire() {
            @Override
            public void onResult(JsonResult result) {
                if (result.getStatus() == 0) {
                    showToastShort("操作成功");
                    getActivity().finish();
                    // Clears the shared receiver name so that a later screen does not show this
                    // receiver.
                    User.temp.setTagerName("");
                }
            }

            @Override
            public int OnFire(Handler handler) {
                return WebTool.getIntance().Verify_update(id, type, content, loginId, userId, userName, head, users, handler);
            }
        });

    }


    public void chooseJieShouRen() {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        // Single selection. The current user's id is passed to addHuLue.
        data.isDanXuan = true;
        data.title = "接收人";
        data.choosedDatas = jieshouArrayListInnerDatas;
        data.addHuLue(Datas.getUserinfo().getUserId());
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                // The chosen entry's name, ids and head are copied into User.temp for getResult to
                // read. The head is overwritten only when it is non-empty, so otherwise the
                // previous head stays.
                jieshouArrayListInnerDatas = chooseInnerDatas;//接收人
                if (jieshouArrayListInnerDatas != null)
                    jieshouren.setText(chooseInnerDatas.get(0).getName());
                User.temp.setTagerName(chooseInnerDatas.get(0).getName());
                User.temp.setTargetLoginId(chooseInnerDatas.get(0).getLoginId());
                User.temp.setTargetUserId(chooseInnerDatas.get(0).getUserId());
                if (!TextUtils.isEmpty(chooseInnerDatas.get(0).getHead()))
                    User.temp.setHead(chooseInnerDatas.get(0).getHead());
                activity.finish();
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

    public void chooseChaoSongRen() {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.title = "抄送人";
        data.choosedDatas = chaosongInnerDatas;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                // Removes the entries added by the previous pick while keeping the current user
                // and the original recipients. For example, with a size of 5 and picked 2, indices
                // 3 and 4 are removed.
                users.subList(users.size() - picked, users.size()).clear();//换掉上次选的
                if (chooseInnerDatas != null && chooseInnerDatas.size() > 0) {
                    for (int i = 0; i < chooseInnerDatas.size(); i++) {
                        RecvUser r = new RecvUser();
                        DepartMent_renInfo.InnerData verifyCopy = chooseInnerDatas.get(i);
                        r.head = verifyCopy.getHead();
                        // Uses the nickname when the name is empty.
                        r.username = TextUtils.isEmpty(verifyCopy.getName()) ? verifyCopy.getNickname() : verifyCopy.getName();
                        r.loginId = verifyCopy.getLoginId();
                        r.userId = verifyCopy.getUserId();
                        users.add(r);
                    }
                }
                chaosongInnerDatas = chooseInnerDatas;
                // Records how many entries were just appended, so the next pick removes exactly
                // these.
                picked = chaosongInnerDatas.size();
                // An empty selection shows the placeholder instead of a name list.
                chaosongren.setText(chaosongInnerDatas.size() == 0 ? "可选择多人" : Common.listToString(chaosongInnerDatas));
                activity.finish();
            }
        };

        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

}
