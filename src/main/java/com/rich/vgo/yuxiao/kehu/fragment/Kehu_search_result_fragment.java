/*
 * Shows one filtered customer search as a paged list, for either enterprise or personal customers,
 * using criteria handed over in the Activity intent as a Data object. initViews reads that Data,
 * wires pull-to-refresh to refreshData and load-more to loadMoreData, picks the customer type and
 * fires the first refresh. Each request stores its WebTool request id in queryCus or loadMore. The
 * handler matches msg.what against those ids and passes successful responses to InitListDatas,
 * which converts the rows, feeds the adapter and moves the page counter. The right title button
 * calls the back listener and closes the screen.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.Ada_kehu_main;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Kehu_search_result_fragment extends ParentFragment
{
    MyListView lv;
    Ada_kehu_main adapter;
    
    Data data;
    RelativeLayout header;
    
    /**
     * page is the next page load-more will ask for; it starts at 1, becomes at least 2 after the
     * first non-empty refresh, and grows by one per non-empty load-more.
     */
    int page=1,pageSize=10;
    /**
     * Request ids returned by WebTool; the handler compares them with msg.what to tell a refresh
     * reply from a load-more reply.
     */
    int queryCus,loadMore;
    
    /**
     * Scratch list filled from the raw response; it is recreated before each request and cleared
     * once converted.
     */
    ArrayList<New_CusList_Info> temp_Infos;
    /**
     * Rows converted from the latest response, rebuilt on every reply and tagged with type by the
     * handler.
     */
    ArrayList<CusList_Info> com_Cus_List_Infos;
    
    CusList_Info.CusType type;
    
    int valueOrder;
    int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	parent=inflater.inflate(R.layout.fragment_kehu_search_result_list, container, false);
    	initViews();

        return parent;
    }

    @Override
    public void initViews()
    {
    	super.initViews();
    	
    	try
    	{
    		// Any exception or a null Data finishes the activity before the list and adapter are
    		// set up, so every later method assumes data is not null.
    		data=(Data) App.getData(getActivity().getIntent());
    	}catch(Exception e)
    	{
    		showToastShort("参数错误");
    		getActivity().finish();
    		return;
    	}
        if(data==null)
        {
            showToastShort("参数错误");
            getActivity().finish();
            return;
        }
    	else
    	{
    		setTitle("筛选");
    		setRigthBtnText("重筛");
    		setLeftBtn_fanhui();
    		// The first listener (pull-to-refresh) reloads from page 1, and the second (load-more)
    		// fetches the page counter's page.
    		MyListViewDefaultContro.init(true, true, 10, getActivity(), lv, new MyListViewDefaultContro.Listener_Refresh()
    		{
				
				@Override
				public void refresh(MyListView myListView)
				{
                    refreshData();
				}
			}, new MyListViewDefaultContro.Listener_Refresh()
    		{
				
				@Override
				public void refresh(MyListView myListView)
				{
					loadMoreData();
				}
			});
    		adapter=new Ada_kehu_main(getActivity(), lv);
    		lv.setAdapter(adapter);

    		// Stored so the handler can stamp each converted row with the customer kind.
    		if (data.isQiye)
    		{
    			type=CusList_Info.CusType.qiye_kehu;
    		}else
    		{
    			type=CusList_Info.CusType.geren_kehu;
    		}

            refreshData();
    	}
    }
    
    @Override
    public void refreshData()
    {
    	// A refresh reloads everything already shown in one request from page 1. Example: after
    	// one refresh and one load-more page is 3, so ps=(3-1)*10=20 covers the two pages loaded
    	// so far; with page 1 or 2 it stays 10.
    	int ps=10;
    	if (page>1)
    	{
    		ps=(page-1)*pageSize;
    	}
    	temp_Infos=new ArrayList<>();
        if (data.isQiye)
        {
            // A missing search name becomes an empty string and a missing order falls back to
            // column "cid" descending.
            queryCus = WebTool.getIntance()
                    .searchEnterpriseClients(
                            1
                            , ps
                            , data.searchName == null ? "" : data.searchName
                            , data.orderTypeData == null ? "cid" : data.orderTypeData.protName
                            , data.orderTypeData == null ? "desc" : data.orderTypeData.upDown
                            , data.all
                            , data.isSelf, data.tags, data.salers
                            ,handler );
        }else
        {
        	queryCus = WebTool.getIntance()
                    .searchPersonClients(
                            1,
                            ps, data.searchName == null ? "" : data.searchName
                            , data.orderTypeData == null ? "cid" : data.orderTypeData.protName
                            , data.orderTypeData == null ? "desc" : data.orderTypeData.upDown, data.all
                    , data.isSelf, data.tags, data.salers
                    ,handler);
        }
    }
    /**
     * Asks for page `page` at pageSize rows; page only advances in InitListDatas when rows come
     * back, so an empty reply makes the next load-more retry the same page.
     */
    protected void loadMoreData()
    {
        temp_Infos=new ArrayList<>();
        if (data.isQiye)
        {
            loadMore = WebTool.getIntance()
                    .searchEnterpriseClients(
                            page
                            , pageSize
                            , data.searchName == null ? "" : data.searchName
                            , data.orderTypeData == null ? "cid" : data.orderTypeData.protName
                            , data.orderTypeData == null ? "desc" : data.orderTypeData.upDown
                            , data.all
                            , data.isSelf, data.tags, data.salers
                            , handler);
        }else
        {
            loadMore = WebTool.getIntance()
                    .searchPersonClients(
                            page
                            , pageSize
                            , data.searchName == null ? "" : data.searchName
                            , data.orderTypeData == null ? "cid" : data.orderTypeData.protName
                            , data.orderTypeData == null ? "desc" : data.orderTypeData.upDown, data.all
                            , data.isSelf, data.tags, data.salers
                            , handler);
        }
    }

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		switch (v.getId())
		{
		case R.id.btn_title_right:
			// "重筛" lets the caller react through backListner before this screen closes.
			if (data.backListner!=null)
			{
				data.backListner.onback();
			}
			getActivity().finish();
			break;

		default:
			break;
		}
	}
    
    /**
     * Messages without an object, with an unknown request id or with a non-zero status are
     * ignored.
     */
    Handler handler=new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		super.handleMessage(msg);
    		if (msg.obj!=null)
    		{
    			JsonResult jsonResult=(JsonResult)msg.obj;
    			
    			if (queryCus==msg.what || msg.what==loadMore)
    			{
    				if (jsonResult.getStatus()==0)
    				{
    					InitListDatas(jsonResult, temp_Infos, msg.what);
    					// Must run after InitListDatas, because that call replaces
    					// com_Cus_List_Infos with a new list.
    					CusList_Info.setCusType(com_Cus_List_Infos, type);
    				}
    			}
    		}
    	};
    };
    
    public void InitListDatas(JsonResult jsonResult,ArrayList<New_CusList_Info> datas,int what)
    {
    	// The response's "clients" list of maps is copied field by field into New_CusList_Info
    	// objects appended to datas.
    	Common.initFieldByHashMaps(datas, New_CusList_Info.class, (ArrayList<HashMap<String, Object>>)jsonResult.getResult().get("clients"));

        com_Cus_List_Infos = new ArrayList<>();
        for( New_CusList_Info info : datas ) {
            Common.initFieldByHashMaps( info.salerList, SalerTeam.Saler.class, info.salers );
            CusList_Info cusList_Info = new CusList_Info();
            cusList_Info.setCid( info.CID );
            cusList_Info.setCusLvl( info.CUS_LVL );
            cusList_Info.setCusName( info.CUS_NAME );
            cusList_Info.setUpdateTime( info.UPDATE_TIME );
            // AMOUNT arrives as text; Double.parseDouble throws on null or non-numeric values, and
            // that exception would leave handleMessage.
            cusList_Info.setAmount( Double.parseDouble( info.AMOUNT ) );
            cusList_Info.setSaler( Common.listToString( info.salerList ) );
            com_Cus_List_Infos.add(cusList_Info);
        }


    	// A refresh reply goes to the adapter with mode 1 and a load-more reply with mode 2. After
    	// a non-empty refresh page is raised to at least 2 but never lowered, so a refresh at page
    	// 3 keeps 3.
    	if (queryCus==what)
    	{
    		adapter.setListDatas(com_Cus_List_Infos, 1);
    		if (datas.size()>0)
    		{
    			page= page>1?page:2;
    		}
    	}else if (loadMore==what)
    	{
    		adapter.setListDatas(com_Cus_List_Infos, 2);
    		if (datas.size()>0)
    		{
    			page++;
    		}
    	}
    	// Clears temp_Infos so stale rows never mix into the next reply.
    	datas.clear();
    	
    }
    /**
     * Filter criteria from the search screen; the package-private fields are set by callers in
     * this package before the Data is put into the intent.
     */
    public static class Data
    {
    	OnbackListner backListner;
    	String searchName;
        boolean all;
    	OrderTypeData orderTypeData;
    	List<KeHuTag> tags;
    	List<SalerTeam.Saler> salers;
    	boolean isSelf;
    	boolean isQiye;
    }


    /**
     * Called just before this screen finishes when the user asks to filter again.
     */
    public interface OnbackListner
    {
        void onback();
    }
}
