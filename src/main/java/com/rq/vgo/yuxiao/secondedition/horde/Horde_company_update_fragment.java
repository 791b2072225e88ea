/*
 * Lets the user change which companies belong to an existing horde by ticking them in a paged list
 * of circle attest records. The horde comes from the activity's intent data. Each loaded page goes
 * through the adapter, which drops records with isCreate 1 and ticks those already attested; on a
 * refresh it also prepends an entry for the circle's own company. Each tap updates the checks map.
 * The title button merges checks into the current company list and sends the update, then reloads
 * the horde, copies its companies back into detailInfo and finishes with RESULT_OK.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleMemberInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeCompany;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Horde_company_update_fragment extends ParentFragment {

    /**
     * Horde being edited, read in initUiData. The save step reads its name, cover and companies,
     * then writes the reloaded companies and member statistics back into it.
     */
    HordeDetailInfo
        detailInfo;
    /**
     * Keyed by requestComId, so ticking and then unticking the same entry leaves no trace. It is
     * cleared on every refresh.
     */
    HashMap<Integer, CircleMemberInfo>
        checks = new HashMap<Integer, CircleMemberInfo>();
    HandlerHelper
        handlerHelper = new HandlerHelper();
    PTRAdapter
        adapter;
    PTRController
        controller;
    ListView
        listview;
    PullToRefreshListView normalist;
    TextView
        empty_tv;
    CircleInfo circleInfo;
    boolean isCircleCreate;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_horde_company_choose_layout, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Builds the new list: each current company is kept unless its id is in checks, and newly
        // ticked entries are appended. Example: companies are 5 and 7, and the user unticks 7 and
        // ticks 9, so pending is {7, 9}. Company 5 is kept, 7 is removed from pending and dropped,
        // and 9 is left with hordeAttestId <= 0 and appended, giving [5, 9].
        if (v == btn_title_right) {
            final ArrayList<HordeCompany>
                temp = new ArrayList<HordeCompany>();
            HashMap<Integer, CircleMemberInfo>
                pending = new HashMap<Integer, CircleMemberInfo>(checks);
            for (int i = 0; i < detailInfo.companies.size(); i++) {
                HordeDetailInfo.HordeCompanyInfo
                    companyInfo = detailInfo.companies.get(i);
                CircleMemberInfo
                    circleMemberInfo = pending.remove((int) companyInfo.comId);
                if (circleMemberInfo == null) {
                    HordeCompany
                        hordeCompany = new HordeCompany();
                    hordeCompany.comId = (int) companyInfo.comId;
                    hordeCompany.comLogo = companyInfo.comLogo;
                    hordeCompany.comName = companyInfo.comName;
                    temp.add(hordeCompany);
                }
            }
            for (Map.Entry<Integer, CircleMemberInfo> entry : pending.entrySet()) {
                CircleMemberInfo
                    circleMemberInfo = entry.getValue();
                // Attested entries still left here are unticked ones whose company is not in
                // detailInfo.companies. They add nothing; only unattested, newly ticked entries
                // are appended.
                if (circleMemberInfo.hordeAttestId <= 0) {
                    HordeCompany
                        hordeCompany = new HordeCompany();
                    hordeCompany.comId = (int) circleMemberInfo.requestComId;
                    hordeCompany.comLogo = circleMemberInfo.requestComLogo;
                    hordeCompany.comName = circleMemberInfo.requestComName;
                    temp.add(hordeCompany);
                }
            }


            // The fetch is registered inside the update's onResult, so it only starts once the
            // update has replied. The server's reloaded list, not temp, becomes
            // detailInfo.companies.
            handlerHelper.addFire("update", new HandlerHelper.Fire() {
                @Override public void onResult(JsonResult result) {
                    handlerHelper.addFire("get", new HandlerHelper.Fire() {
                        @Override public void onResult(JsonResult result) {
                            HordeDetailInfo
                                hordeDetailInfo = new HordeDetailInfo();
                            hordeDetailInfo.initWithJsonResult(result.getResult());
                            // Only these two fields are replaced, so the name, cover and ids
                            // already in detailInfo stay as they were.
                            detailInfo.companies = hordeDetailInfo.companies;
                            detailInfo.statisticsMember = hordeDetailInfo.statisticsMember;
                            showToast("更新成功");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                        @Override public int OnFire(Handler handler) {
                            ParentActivity.showWaitDialog(0);
                            return WebTool.getIntance().busi_hordeFindById((int) detailInfo.id, handler);
                        }
                    });
                }

                @Override public int OnFire(Handler handler) {
                    ParentActivity.showWaitDialog(0);
                    // Name and cover are resent unchanged from detailInfo; only the company list
                    // differs from the saved horde.
                    return WebTool.getIntance().buzi_hordeUpdate((int) detailInfo.id, detailInfo.hordeName, null, detailInfo.hordeImageBack, temp, handler);
                }
            });

        }
    }


    @Override public void initViews() {
        super.initViews();
        setRigthBtnText("完成");
    }

    @Override public void initUiData() {
        super.initUiData();

        detailInfo = (HordeDetailInfo) App.getIntentData(getActivity());
        // setDatas reads circleInfo to build the first row on each refresh.
        circleInfo = (CircleInfo) getArguments().getSerializable("circleInfo");
        isCircleCreate = getArguments().getBoolean("isCreate");
        // Returns right after finish() when no horde was passed, so the controller and list below
        // are never set up.
        if (detailInfo == null) {
            showToast("参数错误");
            getActivity().finish();
            return;
        }
        PTRController.FireInterface
            inc = new PTRController.FireInterface() {
            // Refresh and load-more send the same query; only the page values the controller
            // passes differ.
            @Override public int onRefresh(int page, int pageNum, Handler handler) {
                return WebTool.getIntance().buzi_circleAttestFind((int) detailInfo.circleId, (int) detailInfo.id, 1, -1, null, -1, -1, page, pageNum, handler);
            }

            @Override public int onLoad(int page, int pageNum, Handler handler) {
                return WebTool.getIntance().buzi_circleAttestFind((int) detailInfo.circleId, (int) detailInfo.id, 1, -1, null, -1, -1, page, pageNum, handler);
            }
        };

        adapter = new MemberAdapter();
        controller = new PTRController();
        listview = controller.init(normalist, inc, adapter, "dataList", CircleMemberInfo.class, true, empty_tv);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap is recorded in checks when it moves an entry away from its attested state
            // (ticking an unattested one, unticking an attested one). It is removed when the entry
            // moves back.
            @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    CircleMemberInfo
                        member = (CircleMemberInfo) parent.getItemAtPosition(position);
                    member.isCheck = !member.isCheck;
                    // checks holds the companies whose membership differs from the saved state
                    if (member.isCheck) {
                        if (member.hordeAttestId <= 0) {
                            checks.put((int) member.requestComId, member);
                        } else {
                            checks.remove((int) member.requestComId);
                        }
                    } else {
                        if (member.hordeAttestId > 0) {
                            checks.put((int) member.requestComId, member);
                        } else {
                            checks.remove((int) member.requestComId);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Holds one row's views; set draws the company name and picks the checkbox image from isCheck.
     */
    static class Holder {
        TextView
            tv_com_name;
        ImageView
            iv_check;

        public void set(CircleMemberInfo info) {
            tv_com_name.setText(info.requestComName);
            iv_check.setImageResource(info.isCheck ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        }
    }

    class MemberAdapter extends PTRAdapter {

        /**
         * Prepends an entry for the circle's own company. It is marked attested (hordeAttestId 1)
         * when its id is already among the horde's companies, so it can be ticked or unticked like
         * any loaded record.
         */
        @Override public void setDatas(List list) {
            CircleMemberInfo
                circleMemberInfo = new CircleMemberInfo();
            circleMemberInfo.requestComId = circleInfo.comId;
            circleMemberInfo.requestComName = circleInfo.comName;
            for (HordeDetailInfo.HordeCompanyInfo companyInfo : detailInfo.companies) {
                if (companyInfo.comId == circleInfo.comId) {
                    circleMemberInfo.hordeAttestId = 1;
                }
            }

            list.add(0, circleMemberInfo);
            // The prepended entry goes in before filter, so its tick is also derived from
            // hordeAttestId.
            filter(list, true);
            super.setDatas(list);
        }

        @Override public void addDatas(List list) {
            filter(list, false);
            super.addDatas(list);
        }

        /**
         * Removes entries whose isCreate is 1 and resets each remaining tick to its attested
         * state. On a refresh it also clears checks, since every tick checks tracked has just been
         * reset. On load-more checks is kept, so ticks made on earlier pages survive.
         */
        private void filter(List list, boolean isRefresh) {
            if (isRefresh) {
                checks.clear();
            }
            Iterator<CircleMemberInfo>
                iterator = list.iterator();
            while (iterator.hasNext()) {
                CircleMemberInfo
                    member = iterator.next();
                if ((int) member.isCreate == 1) {
                    iterator.remove();
                } else {
                    member.isCheck = (member.hordeAttestId > 0);
                }
            }
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Holder
                holder = null;
            // Inflates only for new rows; a recycled row reuses the Holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horde_company_list_item, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.set((CircleMemberInfo) getItem(position));
            return convertView;
        }


    }
}
