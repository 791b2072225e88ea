/*
 * Loads a circle's QR code image from the server and lets the title's right button share an
 * invitation link to that circle. initUiData reads the circle id and name from the arguments,
 * creates the handler and fires WebTool.company_qrcode, keeping the returned request id in
 * sharQrCode. The handler acts only on the reply whose what matches that id, and stores the image
 * URL as the tag of iv_qrcode. While that tag is null, the share button fires the request again
 * instead of sharing.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareQrCodeDialog;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CircleQrCodeFragment extends ParentFragment {
    int circleId;
    Handler handler;
    /**
     * Holds the id of the most recent QR request; replies carrying any other what are ignored.
     */
    int sharQrCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_circle_qrcode, container, false);
        initViews();
        initUiData();
        return parent;
    }

    String circleName;

    @Override
    public void initUiData() {
        // The circle id arrives under the "shareRange" argument key; getArguments() must not be
        // null here.
        circleId = getArguments().getInt("shareRange");
        circleName = getArguments().getString("circleName");
        setTitle(circleName + "二维码");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    JsonResult json = (JsonResult) msg.obj;
                    if (json != null && sharQrCode == msg.what) {
                        // Status 0 is the only reply that displays the image and sets the tag.
                        if (json.getStatus() == 0) {
                            String qrCodeUrl = Common.displayPicUrl(json.getResultString(), null);
                            // A non-null tag is what lets the share button build a link instead of
                            // retrying.
                            iv_qrcode.setTag(qrCodeUrl);
                            ImageLoader.getInstance().displayImage(qrCodeUrl, iv_qrcode);
                        }
                    }
                } catch (Exception e) {

                }
                // Runs for every message, matched or not, so the wait dialog opened by a retry
                // closes even when loading fails.
                ParentActivity.hideWaitIngDialog();
            }

        };
        sharQrCode = WebTool.getIntance().company_qrcode(circleId, Common.Php_url + Common.QrCodeCicleEndString, handler);
    }

    ImageView iv_qrcode;

    @Override
    public void initViews() {
        super.initViews();
        setRigthBtnText("转发");

    }

    @Override
    public void OnClick_my(View v) {

        if (v == btn_title_right) {
            String qrCodeUrl = (String) iv_qrcode.getTag();
            if (iv_qrcode.getTag() == null) {
                // A retry shows the wait dialog that the handler hides when a reply arrives.
                ParentActivity.showWaitDialog(0);
                showToast("获取会员圈二维码中");
                sharQrCode = WebTool.getIntance().company_qrcode(circleId, Common.Php_url + Common.QrCodeCicleEndString, handler);

            } else {
                String title = "快速加入会员圈";
                String talk = "星辰商圈" + circleName + "会员圈诚邀您的加入";
                // For comId 12 and circleId 7 this yields the QR base URL followed by
                // comId=12&comName=<encoded name>&circleId=7.
                String url = Common.Php_url + Common.QrCodeCicleEndString + "comId=" + Datas.getUserinfo().getComId() + "&";
                try {
                    url += "comName=" + URLEncoder.encode(Datas.getUserinfo().getComName(), "utf-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the comName pair is left out but circleId is still
                    // appended.
                    e.printStackTrace();
                }
                url += "circleId=" + circleId;
                ShareQrCodeDialog.getIntance().showChooseShareDialog(getActivity(), title, talk, url);
            }

        }
    }
}
