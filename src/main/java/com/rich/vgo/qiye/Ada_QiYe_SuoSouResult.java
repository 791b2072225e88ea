package com.rich.vgo.qiye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.InvatationInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

/**
 * 搜索到的公司列表适配器
 */
public class Ada_QiYe_SuoSouResult extends BaseAdapter {
    ArrayList<CompanyInfo> comDatas = new ArrayList<CompanyInfo>();
    ArrayList<InvatationInfo> invDatas = new ArrayList<InvatationInfo>();
    Activity activity;
    public static int Show_Type = 0;
    public static int Type_QiYe = 1;
    public static int Type_Inv = 2;

    public Ada_QiYe_SuoSouResult(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setQiyeSearchListData(ArrayList<CompanyInfo> Datas) {
        if (comDatas != null)
            comDatas.clear();
        comDatas = Datas;
        notifyDataSetChanged();
    }

    public void setInvListData(ArrayList<InvatationInfo> invDatas) {
        if (this.invDatas != null)
            this.invDatas.clear();
        this.invDatas = invDatas;
        notifyDataSetChanged();
    }

    public void AddInvDataItem(InvatationInfo data) {
        invDatas.add(data);
        notifyDataSetChanged();
    }

    public void SetShowType(int type) {
        Show_Type = type;
        notifyDataSetChanged();
    }

    public void setInvListNull() {
        invDatas = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int result = 0;
        switch (Show_Type) {
            case 1:
                if (comDatas != null)
                    result = comDatas.size();
                break;
            case 2:
                Log.i("invDatas  size", "invDatas  size====" + invDatas.size());
                result = invDatas.size();
                break;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        switch (Show_Type) {
            case 1:
                result = comDatas.get(position);
                break;
            case 2:
                Log.i("invDatas", "" + String.valueOf(invDatas.get(position)));
                result = invDatas.get(position);
                break;
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Holder holder = null;
        if (v == null) {
            holder = new Holder();
            v = activity.getLayoutInflater().inflate(R.layout.item_qiye_sousuo_list, null);
            Common.initViews(v, holder, null);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        holder.initData(position, v);
        return v;
    }

    class Holder {
        ImageView iv_com_logo, iv_right;
        TextView tv_com_name, tv_msg, tv_createtime, tv_result;
        Button btn_chuli;
        RelativeLayout rl_btn;
        InvatationInfo currentInvData;
        CompanyInfo currentComData;
        int position, acceptInv, refuseInv, cancelJoinApp;

        public Holder() {
            super();
        }

        public void initData(int position, View v) {
            final Holder holder = (Holder) v.getTag();
            this.position = position;
            if (Show_Type == Type_QiYe) {
                rl_btn.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                currentComData = (CompanyInfo) getItem(position);
                if (currentComData == null)
                    return;
                tv_createtime.setText(Common.Time_shortToString(currentComData.getCreatetime()));
                tv_com_name.setText(currentComData.getComName());
                iv_com_logo.setImageResource(R.drawable.company_def_picture);
                if (currentComData.getLogo() != null) {
                    String path = currentComData.getLogo();
                    ImageHelper.a0_getInstance().a1_loadImageFromUrl(path, Ada_QiYe_SuoSouResult.class + "",
                            iv_com_logo);
                }
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        new ActSkip().go_QiYe_Detail(activity, intent);
                    }
                });
            } else if (Show_Type == Type_Inv) {
                iv_right.setVisibility(View.GONE);
                rl_btn.setVisibility(View.VISIBLE);
                currentInvData = (InvatationInfo) getItem(position);
                if (currentInvData == null)
                    return;
                Log.i("currentInvData", "currentInvData====" + currentInvData.getInvType());
                if (currentInvData.getInvType() == 1) {
                    tv_msg.setText("邀请你加入企业");
                    tv_createtime.setText(Common.Time_shortToString(currentInvData.getInvTime()));
                    tv_com_name.setText(currentInvData.getComName());
                } else if (currentInvData.getInvType() == 2) {
                    tv_msg.setText("已提交申请");
                    tv_createtime.setText(Common.Time_shortToString(currentInvData.getAppTime()));
                    tv_com_name.setText(currentInvData.getComName());
                    btn_chuli.setText("撤销");
                }
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            JsonResult jsonResult = (JsonResult) msg.obj;
                            if (msg.what == cancelJoinApp) {
                                if (jsonResult.getStatus() == 0) {
                                    holder.btn_chuli.setVisibility(View.GONE);
                                    tv_result.setText("已撤销");
                                }
                            } else if (msg.what == acceptInv) {
                                holder.btn_chuli.setVisibility(View.GONE);
                                tv_result.setText("已接受");

                                Datas.getUserinfo().setComId(currentInvData.getComId());
                                new ActSkip().go_QiYeMainFragment(activity, null);
                                activity.finish();
                            } else if (msg.what == refuseInv) {
                                holder.btn_chuli.setVisibility(View.GONE);
                                tv_result.setText("已拒绝");
                            }
                        }
                    }
                };

                btn_chuli.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (currentInvData.getInvType() == 1) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("来自" + currentInvData.getComName() + "的邀请")
                                    .setMessage("接受或拒绝来自" + currentInvData.getComName() + "的邀请")
                                    .setPositiveButton("接受", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            acceptInv = WebTool
                                                    .getIntance()
                                                    .company_acceptInv(
                                                            currentInvData.getInviteId(),
                                                            handler);
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            refuseInv = WebTool.getIntance()
                                                    .company_refuseInv(
                                                            currentInvData.getInviteId(),
                                                            handler);
                                        }
                                    }).show();
                        } else if (currentInvData.getInvType() == 2) {
                            cancelJoinApp = WebTool.getIntance()
                                    .company_cancelJoinApp(currentInvData.getAppId(),
                                            handler);
                        }
                    }
                });
            }
            Handler handler = new Handler() {
            };
        }

    }
}
