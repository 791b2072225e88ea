/*
 * Creates a new horde, or renames and re-covers an existing one, depending on the "update"
 * argument. In update mode the horde comes from the activity's intent data, and its stored cover
 * name is mapped to a drawable through Horde_cover_fragment.coverMap. In create mode the circle id
 * comes from "shareRange" and the first cover is the default. Tapping the cover opens the cover
 * picker, whose result replaces coverName and coverRes. The title button requires a non-empty
 * name; an update is sent directly, while a create first opens the company chooser and sends the
 * insert from its callback.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeCompany;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;

import java.util.ArrayList;

public class Horde_create_fragment extends ParentFragment {
    ImageView iv_cover;
    EditText
            tv_name;
    View coverlayout;
    /**
     * Set from the "update" argument. It decides the title, the button text and which request the
     * title button sends.
     */
    boolean isUpdate;
    /**
     * Read only in create mode, where it is passed to the chooser and to the insert request.
     */
    int circleId;
    boolean isCircleCreate;
    HordeDetailInfo
            detailInfo;
    /**
     * Cover name sent to the server. coverRes is the matching drawable id used for display and for
     * the picker's tick; the two are changed together in initUiData and onActivityResult.
     */
    String
            coverName;
    int coverRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_horde_create, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (btn_title_right == v) {
            final String name = tv_name.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("给部落取个名字吧");
                return;
            }

            if (isUpdate) {
                update(name);
            } else {
                create(name);
            }

        } else if (v == coverlayout || v == iv_cover) {
            Intent
                    intent = new Intent();
            intent.putExtra("coverRes", coverRes);
            // Passes the current drawable id so the picker can tick it; the choice comes back
            // through onActivityResult.
            new ActSkip().goFragmentForResult(getActivity(), intent, new Horde_cover_fragment(), 0);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Companies picked on the last chooser visit, handed back to the chooser as existList on the
     * next create call.
     */
    ArrayList<HordeCompany>
            temp = new ArrayList<HordeCompany>();

    /**
     * Nothing is sent here. The chooser is opened with backData in its intent, and the insert is
     * only sent from resultRun.
     */
    public void create(final String name) {
        final Horde_company_choose_fragment.BackData
                backData = new Horde_company_choose_fragment.BackData();
        backData.existList = temp;
        // runs once the member companies have been picked
        backData.resultRun = new Runnable() {
            @Override
            public void run() {
                // Keeps the chooser's list, so calling create again starts from this selection.
                temp = backData.existList;
                HandlerHelper
                        handlerHelper = new HandlerHelper();
                handlerHelper.addFire("create", new HandlerHelper.Fire() {
                    @Override
                    public void onResult(JsonResult result) {
                        showToast("创建成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public int OnFire(Handler handler) {
                        ParentActivity.showWaitDialog(0);
                        return WebTool.getIntance().buzi_hordeInsert(circleId, name, null, coverName, backData.existList, handler);
                    }
                });

            }
        };

        Intent
                intent = App.getIntent(backData);
        intent.putExtra("shareRange", circleId);
        intent.putExtra("isCreate", isCircleCreate);
        intent.putExtra("circleInfo", circleInfo);
        new ActSkip().goFragment(getActivity(), intent, new Horde_company_choose_fragment());

    }

    public void update(final String name) {
        HandlerHelper
                handlerHelper = new HandlerHelper();
        handlerHelper.addFire("create", new HandlerHelper.Fire() {
            @Override
            public void onResult(JsonResult result) {
                // The local detailInfo changes only after the server has replied.
                detailInfo.hordeImageBack = coverName;
                detailInfo.hordeName = name;
                showToast("修改成功");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public int OnFire(Handler handler) {
                ParentActivity.showWaitDialog(0);
                // Passes null for the company list, while the company update screen sends a full
                // list.
                return WebTool.getIntance().buzi_hordeUpdate((int) detailInfo.id, name, null, coverName, null, handler);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            coverName = data.getStringExtra("coverName");
            coverRes = data.getIntExtra("coverRes", 0);
            ImageLoader.getInstance().displayImage("drawable://" + coverRes, iv_cover);
        }
    }

    CircleInfo circleInfo;

    @Override
    public void initUiData() {
        super.initUiData();
        isUpdate = getArguments().getBoolean("update");
        isCircleCreate = getArguments().getBoolean("isCreate");
        circleInfo = (CircleInfo) getArguments().getSerializable("circleInfo");

        if (isUpdate) {
            detailInfo = (HordeDetailInfo) App.getIntentData(getActivity());
            if (detailInfo == null) {
                showToast("参数错误");
                getActivity().finish();
                return;
            }
            coverName = detailInfo.hordeImageBack;
            // A cover name not in coverMap, including a missing one, shows the first cover while
            // coverName keeps the stored value.
            Integer storedRes = Horde_cover_fragment.coverMap.get(coverName);
            coverRes = storedRes != null ? storedRes : Horde_cover_fragment.covers[0];
            tv_name.setText(detailInfo.hordeName);
            setTitle("修改");
            setRigthBtnText("完成");

        } else {
            circleId = getArguments().getInt("shareRange");
            coverName = Horde_cover_fragment.coverNames[0];
            coverRes = Horde_cover_fragment.covers[0];
            setTitle("新建");
            setRigthBtnText("下一步");

        }

        ImageLoader.getInstance().displayImage("drawable://" + coverRes, iv_cover);
    }

}
