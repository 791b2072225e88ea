/*
 * Shows the customer list in three tabs (company, individual and service-provider customers) plus
 * a search panel. When the launching intent carries a kehu_dongtai_fabu_Fragment.BackData, it
 * instead shows a single list of one salesperson's customers. Tab clicks and lifecycle calls set
 * Index and either show a cached list or call a Get*List method, which sends a paged request
 * through WebTool and stores the returned request id. The shared handler matches msg.what against
 * those ids, appends the parsed page to that tab's cache and hands the page to the adapter. The
 * page and pageSize fields are shared by all tabs and by the pull-to-refresh and load-more
 * listeners.
 */
package com.rich.vgo.kehu_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.util.ArrayList;

public class kehu_main_Fragment extends ParentFragment {
    View btn_qiye, btn_gedan, btn_fuwushang;
    View btn_sousuo;

    /**
     * Which view is active: 1 company, 2 individual, 3 service provider, 4 search panel. onResume
     * and both list listeners read it to decide what to reload; the default 0 matches no case.
     */
    protected int Index;

    /**
     * Request ids returned by the WebTool query calls, compared with msg.what in handler to route
     * each response to its cache; all three are 0 until their first request.
     */
    protected int Com_Cus = 0;
    protected int Person_Cus = 0;
    protected int Service = 0;

    MyListView listView;
    Ada_kehu_main adapter;
    RelativeLayout rl_kehu_search;
    RelativeLayout re_topbar;

    RelativeLayout rl_searchby_whr,rl_searchby_order;


    /**
     * Per-tab caches holding every page loaded so far; null means the tab must be fetched again,
     * which onResume forces for all three.
     */
    ArrayList<CusList_Info> com_Cus_List_Infos;
    ArrayList<CusList_Info> Person_Cus_List_Infos;
    ArrayList<CusList_Info> Service_List_Infos;
    ArrayList<CusList_Info> SalersCus_List_Infos;


    /**
     * Paging state shared by all tabs; ResetPage restores 1 and 5 on every tab switch.
     */
    int page = 1;
    int pageSize = 5;

    /**
     * Set when the fragment was opened for one salesperson; GetCusList then sends no request.
     */
    boolean isSalersCus = false;

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
        setTitle("客户");
        setRigthBtnText("新建");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_kehu_new_main, container,
                false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        Object obj = App.getData(getActivity().getIntent());
        if (obj != null && obj instanceof kehu_dongtai_fabu_Fragment.BackData) {
            kehu_dongtai_fabu_Fragment.BackData data = (kehu_dongtai_fabu_Fragment.BackData) obj;

            // In salesperson mode the top bar and the new button are hidden and InitListview is
            // not called, so the list gets no refresh or load-more listeners.
            isSalersCus = true;
            re_topbar.setVisibility(View.GONE);
            setTitle(data.cusStatistical.getUSERNAME() + "的客户");
            setRightBtnVisiblity(View.GONE);

            WebTool.getIntance().Cus_querySalerCus(data.cusStatistical.getUSER_ID(), handler);
        } else {
            isSalersCus = false;
            // InitListview runs before the first load so the listeners exist; Btn_Com_Cus finds
            // the cache null and only sends a request, so it does not need the adapter yet.
            InitListview();
            Btn_Com_Cus(page, pageSize);
        }

        // The adapter is created after the first request is sent; only the handler and the
        // cached-tab branches use it.
        if (adapter == null) {
            adapter = new Ada_kehu_main(getActivity(), listView);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);

        if (v.equals(btn_qiye)) {
            ResetPage();
            Btn_Com_Cus(page, pageSize);
        } else if (v.equals(btn_gedan)) {
            ResetPage();
            Btn_GeDan(page, pageSize);
        } else if (v.equals(btn_fuwushang)) {
            ResetPage();
            btn_fuwushang(page, pageSize);

        } else if (v.equals(btn_title_right)) {
            new ActSkip().go_KeHu_Add_Cus_ChooseType(getActivity(), null);
        } else if (v.equals(btn_sousuo)) {
            // Index 4 records the search panel so onResume reopens it instead of a list.
            Index = 4;
            rl_kehu_search.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (v.equals(rl_searchby_whr)) {
            GoToCusStatistical();
        } else if (v.equals(rl_searchby_order)) {
            ActToSearch();
        }
    }

    private void GoToCusStatistical() {
        new ActSkip().go_KeHu_Cus_Statistical_Fragment(getActivity(), null);
    }

    private void ResetPage() {
        page = 1;
        pageSize = 5;
    }

    private void Btn_Com_Cus(int page, int pageSize) {

        ShowListView();
        Index = 1;

        if (com_Cus_List_Infos == null) {
            GetCusList(page, pageSize);
        } else {
            // A cached tab is shown from a copy of its cache, and page becomes the number of pages
            // it spans: 12 rows with pageSize 5 give (12 + 4) / 5 = 3, so the next load-more asks
            // for page 4; an empty cache gives 0, raised to 1.
            adapter.setListDatas(new ArrayList<CusList_Info>(com_Cus_List_Infos), page);
            this.page = Math.max(1, (com_Cus_List_Infos.size() + this.pageSize - 1) / this.pageSize);
        }
    }

    private void Btn_GeDan(int page, int pageSize) {
        ShowListView();
        Index = 2;

        if (Person_Cus_List_Infos == null) {
            GetPerList(page, pageSize);
        } else {
            adapter.setListDatas(new ArrayList<CusList_Info>(Person_Cus_List_Infos), page);
            this.page = Math.max(1, (Person_Cus_List_Infos.size() + this.pageSize - 1) / this.pageSize);
        }
    }

    private void btn_fuwushang(int page, int pageSize) {
        ShowListView();
        Index = 3;

        if (Service_List_Infos == null) {
            GetSerList(page, pageSize);
        } else {
            adapter.setListDatas(new ArrayList<CusList_Info>(Service_List_Infos), page);
            this.page = Math.max(1, (Service_List_Infos.size() + this.pageSize - 1) / this.pageSize);
        }
    }


    private void GetCusList(int page, int pageSize) {
        showWaitDialog(0);
        if (!isSalersCus) {
            // Page 1, or a dropped cache, starts a fresh list so a refresh replaces rather than
            // extends it; later pages append to the existing one.
            if (page == 1 || com_Cus_List_Infos == null) {
                com_Cus_List_Infos = new ArrayList<CusList_Info>();
            }
            Com_Cus = WebTool.getIntance().KeHu_queryCusCom(page, pageSize,
                    handler);
        }
    }

    private void GetPerList(int page, int pageSize) {
        showWaitDialog(0);
        if (page == 1 || Person_Cus_List_Infos == null) {
            Person_Cus_List_Infos = new ArrayList<CusList_Info>();
        }
        Person_Cus = WebTool.getIntance().KeHu_queryCusPerson(page, pageSize,
                handler);
    }

    private void GetSerList(int page, int pageSize) {
        showWaitDialog(0);
        if (page == 1 || Service_List_Infos == null) {
            Service_List_Infos = new ArrayList<CusList_Info>();
        }
        Service = WebTool.getIntance().KeHu_queryCusService(page, pageSize,
                handler);
    }


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only a non-null result hides the wait dialog; a non-zero status leaves every list
            // unchanged.
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                if (jsonResult.getStatus() == 0) {
                    // setCusType is applied to the whole cache after the page is appended; the
                    // page given to the adapter holds the same objects, since addAll copies
                    // references.
                    if (msg.what == Com_Cus) {

                        InitListDatas(jsonResult, com_Cus_List_Infos);
                        CusList_Info.setCusType(com_Cus_List_Infos,
                                CusList_Info
                                        .CusType.qiye_kehu);
                    } else if (msg.what == Person_Cus) {

                        InitListDatas(jsonResult, Person_Cus_List_Infos);
                        CusList_Info.setCusType(Person_Cus_List_Infos,
                                CusList_Info
                                        .CusType.geren_kehu);
                    } else if (msg.what == Service) {

                        InitListDatas(jsonResult, Service_List_Infos);
                        CusList_Info.setCusType(Service_List_Infos,
                                CusList_Info
                                        .CusType.fuwushang_kehu);
                    } else {
                        // Any other id goes to the one-argument InitListDatas, which replaces the
                        // list instead of appending.
                        InitListDatas(jsonResult);
                    }
                }

                hideWaitIngDialog();
            }
        }
    };


    public void InitListDatas(JsonResult jsonResult,
                              ArrayList<CusList_Info> datas) {
        // Parses only the new page, appends it to the tab cache, and gives the adapter just that
        // page with the current page number.
        ArrayList<CusList_Info> pageDatas = new ArrayList<CusList_Info>();
        Common.initFieldByHashMaps(pageDatas, CusList_Info.class,
                jsonResult.getDataList());
        datas.addAll(pageDatas);
        adapter.setListDatas(pageDatas, page);
    }


    public void InitListDatas(JsonResult jsonResult) {
        // Builds a fresh list from getResultArraylist rather than getDataList; nothing is appended
        // or cached per tab.
        SalersCus_List_Infos = new ArrayList<>();
        Common.initFieldByHashMaps(SalersCus_List_Infos, CusList_Info.class,
                jsonResult.getResultArraylist());
        adapter.setListDatas(SalersCus_List_Infos, page);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Drops all three caches so returning to the fragment refetches the current tab with page
        // and pageSize as they stand. With page above 1, the Get*List call starts a new cache
        // holding only that page.
        com_Cus_List_Infos = null;
        Person_Cus_List_Infos = null;
        Service_List_Infos = null;

        switch (Index) {
            case 1:
                Btn_Com_Cus(page, pageSize);
                break;
            case 2:
                Btn_GeDan(page, pageSize);
                break;
            case 3:
                btn_fuwushang(page, pageSize);
                break;
            case 4:
                rl_kehu_search.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
        }
    }


    private void ActToSearch() {
        Intent intent = new Intent();
        new ActSkip().go_KeHu_Search_Fragment(getActivity(), intent);
    }


    public void ShowListView() {
        rl_kehu_search.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }


    private void InitListview() {
        // init listview
        MyListViewDefaultContro.init(true, true, 4, getActivity(), listView,
                new MyListViewDefaultContro.Listener_Refresh() {
                    @Override
                    public void refresh(MyListView lvContro) {
                        // Pull-to-refresh reloads everything loaded so far in one request: page 3
                        // with pageSize 5 becomes page 1 with pageSize 15, and pageSize stays 15
                        // until ResetPage. Index 4 has no case, so nothing is sent.
                        switch (Index) {
                            case 1:
                                if (page > 1) {
                                    pageSize = page * pageSize;
                                    page = 1;
                                }
                                GetCusList(page, pageSize);
                                break;
                            case 2:
                                if (page > 1) {
                                    pageSize = page * pageSize;
                                    page = 1;
                                }
                                GetPerList(page, pageSize);
                                break;
                            case 3:
                                if (page > 1) {
                                    pageSize = page * pageSize;
                                    page = 1;
                                }
                                GetSerList(page, pageSize);
                                break;
                        }
                    }
                }, new MyListViewDefaultContro.Listener_Refresh() {
                    @Override
                    public void refresh(MyListView lvContro) {
                        // Load-more increments the shared page before sending, so the page number
                        // the handler passes to the adapter matches the page requested.
                        switch (Index) {
                            case 1:
                                GetCusList(++page, pageSize);
                                break;
                            case 2:
                                GetPerList(++page, pageSize);
                                break;
                            case 3:
                                GetSerList(++page, pageSize);
                                break;
                        }

                    }
                });
    }
}
