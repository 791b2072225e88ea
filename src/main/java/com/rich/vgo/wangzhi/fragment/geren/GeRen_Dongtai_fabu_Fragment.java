/*
 * Composes and publishes a post made of text and photos. Photos come from the grid's trailing add
 * cell, via either the camera through TakePhoto or the gallery picker, and are collected in the
 * adapter. Pressing publish uploads every file under one shared Sign and counts the replies in the
 * shared handler; after the last reply it submits the text with that Sign, and with no photos it
 * submits the text directly. On success the activity finishes and the BackData listener carried in
 * the launching intent is notified, letting the caller refresh.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_add_dongtai;
import com.rq.vgo.yuxiao.secondedition.bundlepic.PickAllPhotoFt;
import com.rq.vgo.yuxiao.secondedition.data.PicData;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_inputFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeRen_Dongtai_fabu_Fragment extends ParentFragment {
    // 界面变量
    EditText et_share_content;

    /**
     * Created only when the add cell is tapped, so it stays null until then.
     */
    TakePhoto takePhoto;

    GridView gridview_pic_choosed;

    ImageView iv_pic_choosed;
    View btn_biaoqing;

    Ada_geren_add_dongtai adapter;

    /**
     * Sign is sent with each upload and again with the post, tying the uploaded files to it;
     * addspoor and attachUpload hold request ids.
     */
    String Sign;
    int attachUpload;
    int addspoor;

    // 表情
    XinXi_inputFragment.OnlyBiaoQingContro biaoQingContro;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // parent must be set before initViews runs.
        parent = inflater.inflate(R.layout.fragment_geren_dongtai_fabu, container, false);
        initViews();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();

        setRigthBtnText("发布");
        setTitle("发布分享");

        adapter = new Ada_geren_add_dongtai(getActivity());
        gridview_pic_choosed.setAdapter(adapter);
        gridview_pic_choosed.setOnItemClickListener(OnItemClickListener);
    }

    @Override
    public void initUiData() {
        super.initUiData();
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Before the add cell is first tapped takePhoto is null; anything thrown here is caught
        // and logged, and super.onActivityResult is then skipped.
        try {
            // 照相
            takePhoto.onActivityResult(requestCode,
                    resultCode,
                    data);
            super.onActivityResult(requestCode,
                    resultCode,
                    data);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public void OnClick_my(final View view) {
        if (view.equals(btn_title_right)) {
            // Counters and the failure flag are reset, so each press starts a fresh round of
            // uploads.
            addspoor = 0;
            attachUpload = 0;
            count = 0;
            uploadFailed = false;

            paramFileList = adapter.GetFile();
            // With neither text nor photos only a log prompt is produced and nothing is sent.
            if (paramFileList.size() < 1 && et_share_content.getText().toString().length() < 1) {
                LogTool.p("请输入文字或选择照片");
            } else {
                ParentActivity.showWaitDialog(0);
                if (paramFileList.size() != 0) {
                    count = paramFileList.size();
                    // The last six digits of the current millisecond clock, so a clock value
                    // ending in 123456 gives "123456"; every upload in this round and the final
                    // post share it.
                    Sign = "" + (System.currentTimeMillis() % 1000000);
                    Log.i("size===", "" + paramFileList.size());
                    for (int i = 0; i < paramFileList.size(); i++) {
                        if (paramFileList.get(i).toString() != "") {
                            ParentActivity.showWaitDialog(0);
                            // attachUpload ends up holding only the last upload's request id; the
                            // handler recognises upload replies by their not matching addspoor.
                            attachUpload = WebTool.getIntance().uploadAttachToServer(
                                    Sign,
                                    WebTool.Type_FuJian.zuji,
                                    paramFileList.get(i),
                                    handler);
                        }
                    }
                } else {
                    // Without photos the post is sent at once with an empty sign.
                    addspoor = WebTool.getIntance().spoorInfo_addSpoor(et_share_content.getText().toString(), "", handler);

                }
            }
        } else if (view.equals(btn_biaoqing)) {
            show_choose_biaoqing();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                // This is the post reply: status 0 finishes the activity and calls the caller's
                // listener, looked up with App.getData on the launching intent, while any other
                // status shows the server message.
                if (msg.what == addspoor) {
                    ParentActivity.hideWaitIngDialog();
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    LogTool.p(jsonResult.getMessage());
                    if (jsonResult.getStatus() == 0) {
                        getActivity().finish();
                        try {
                            Object obj = App.getData(getActivity().getIntent());
                            if (obj != null && obj instanceof BackData) {
                                BackData backData = (BackData) obj;
                                backData.faBuListener.onFaBu(true);
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                    } else {
                        showToast(jsonResult.getMessage());
                    }
                } else {
                    // Any other reply is treated as an upload result. count starts at the number
                    // of files and drops by one per reply until it reads 1, and the reply seen
                    // then counts as the last. With 3 files, the first two replies take count from
                    // 3 to 2 to 1. The third then sends the post with Sign, or shows a failure
                    // toast if any upload returned a non-zero status.
                    try {
                        JsonResult uploadResult = (JsonResult) msg.obj;
                        if (uploadResult.getStatus() != 0) {
                            uploadFailed = true;
                        }
                        if (count == 1) {
                            LogTool.p(uploadResult.getMessage());

                            if (uploadFailed) {
                                ParentActivity.hideWaitIngDialog();
                                showToast("图片上传失败");
                            } else {
                                addspoor = WebTool.getIntance().spoorInfo_addSpoor(et_share_content.getText().toString(), Sign, handler);
                            }
                        } else {
                            count--;
                        }
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            }
        }
    };
    // 照片
    TakePhoto.OnSaveListener onSaveListener = new TakePhoto.OnSaveListener() {
        @Override
        public void onSavePhoto(File photoFile) {
            // 已经是当前相册的，不添加
            if (photoFile != null
                    && photoFile.length() > 0
                    && takePhoto.photoFile != null
                    && !filePathList.contains(takePhoto.photoFile)
                    ) {
                adapter.addImage(photoFile.getAbsolutePath());
                adapter.addFile(photoFile);
            }
        }

    };

    AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            // Only a tap on the last cell, while the adapter reports room to add, opens the photo
            // chooser; other cells are ignored.
            if (adapter.CanAdd() && position == adapter.getCount() - 1) {
                takePhoto = new TakePhoto(GeRen_Dongtai_fabu_Fragment.this, iv_pic_choosed, onSaveListener);
                takePhoto.crop = false;
                takePhoto.showChooseTouXiangDialog(
                        getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Intent intent = new Intent();
                                // maxcount is 10 minus the current cell count, so with 4 cells the
                                // picker allows 6.
                                intent.putExtra("maxcount", 9 - adapter.getCount() + 1);
                                // The callback travels to the picker inside the intent via
                                // App.putData; each returned path is added both as a preview image
                                // and as a File to upload.
                                App.putData(intent, new PickAllPhotoFt.OnBackListner() {
                                    public void onback(List<PicData> paramListPicData) {
                                        for (int index = 0; index < paramListPicData.size(); index++) {
                                            adapter.addImage(paramListPicData.get(index).path);
                                            adapter.addFile(new File(paramListPicData.get(index).path));
                                        }
                                    }
                                });
                                ActSkip skip = new ActSkip();
                                skip.goFragment(getActivity(), intent, new PickAllPhotoFt());
                            }
                        });
            }
        }
    };

    public void show_choose_biaoqing() {
        try {
            // The controller is created once and reused on later taps; any exception is logged
            // rather than thrown.
            if (biaoQingContro == null) {
                biaoQingContro = new XinXi_inputFragment.OnlyBiaoQingContro();
            }
            biaoQingContro.showOnlyBiaoQing(
                    parent,
                    et_share_content,
                    getActivity());
        } catch (Exception e) {
            LogTool.s(e);
        }
    }

    /**
     * Reaches this screen inside the launching intent through getIntent_ and is read back with
     * App.getData when the post succeeds; the caller sets faBuListener.
     */
    public static class BackData {
        public interface FaBuListener {
            void onFaBu(boolean result);
        }

        public FaBuListener faBuListener;
    }

    public static Intent getIntent_(BackData backData) {
        Intent intent = App.getIntent(backData);
        return intent;
    }

    /**
     * count and uploadFailed are shared between OnClick_my and handler to track the current upload
     * round, and paramFileList holds the files taken from adapter.GetFile for that round.
     */
    int count = 0;
    boolean uploadFailed = false;
    ArrayList<Object> filePathList = new ArrayList<Object>();

    ArrayList<File> paramFileList = new ArrayList<File>();
}
