/*
 * Shows one customer's detail screen. It reads the BackData stored in the activity intent,
 * requests the detail that matches the customer type, fills the views when the JSON reply arrives
 * and then requests the customer's tags. An embedded dynamic-list fragment loads alongside it. The
 * content area stays invisible until the shared count reaches 2, which normally means both the
 * list's completion callback and setDataToView have run. The buttons open other screens and pass
 * on this customer's list row and parsed detail through App.getIntent.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rq.vgo.yuxiao.view.AdjustGroup;

import java.util.ArrayList;

public class kehu_xiangqing_Fragment extends ParentFragment
{
	View btn_kedan;
	View btn_edit;
	View btn_lianxiren;
	View btn_dongtai;
	TextView tv_beizhu;
	TextView tv_cus_name;
	RatingBar ratingBar;

	TextView tv_jianjie;
	TextView tv_amount;
	TextView tv_phone;
	TextView tv_fax;
	TextView tv_site;
	TextView tv_address;
	TextView tv_updateTime;
	TextView tv_industry;
	TextView tv_payed;
	kehu_dongtai_list_Fragment cus_dynamic_fragment;

	AdjustGroup ad_tags;
	RelativeLayout ll_cus_dynamic;

	kehu_dongtai_fabu_Fragment.BackData backData;

	Data_KeHu_cusComDetail data_keHu_cusComDetail;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState )
	{
		// parent must be inflated before initViews, because hide and the view lookups there go
		// through it.
		parent = inflater
				.inflate(
						R.layout.fragment_kehu_new_xiangqing,
						container, false );
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initUiData()
	{
		// Only a BackData with a non-null cusList_info starts the wait dialog and the request; the
		// visibility line below reads backData.cusList_info.cusType regardless, so all three must
		// be present by this point.
		super.initUiData();
		Object obj = App.getData( getActivity()
		.getIntent() );
		if ( obj != null && obj instanceof kehu_dongtai_fabu_Fragment.BackData )
		{
			this.backData = (kehu_dongtai_fabu_Fragment.BackData) obj;
			if ( backData.cusList_info != null )
			{
				showWaitDialog( 0 );
				GetCusDetails();
			}
		}
		btn_lianxiren.setVisibility( backData.cusList_info.cusType.value == 1 ? View.VISIBLE
				: View.GONE );
	}

	@Override
	public void initViews()
	{
		super.initViews();
		// Hides the content first; show reveals it only once both loads have reported in.
		hide();
		Common.initViews( parent, this, null );
		setTitle( "客户信息" );
		setRigthBtnText( "设置" );

		cus_dynamic_fragment = new kehu_dongtai_list_Fragment();
		FragmentTransaction trans = getActivity().getSupportFragmentManager()
				.beginTransaction();
		trans.replace( R.id.ll_cus_dynamic, cus_dynamic_fragment );
		trans.commit();

		// The embedded list reports completion here, and that counts as one of the two signals
		// needed to reveal the content.
		cus_dynamic_fragment.onComplete = new OnComplete()
		{

			@Override
			public void OnComplete( Activity act )
			{
				count++;
				show();
			}
		};
	}

	/**
	 * Shared load counter: for example, detail filled (1) and then list completed (2) makes the
	 * content visible; onResume's extra setDataToView call also increments it.
	 */
	int count = 0;

	@Override
	public void hide()
	{
		if ( this.parent != null )
			this.parent.findViewById( R.id.content ).setVisibility(
					View.INVISIBLE );
	}

	@Override
	public void show()
	{
		super.show();
		if ( this.parent != null && count >= 2 )
			this.parent.findViewById( R.id.content ).setVisibility(
					View.VISIBLE );
	}

	ArrayList< KeHuTag > tags;
	/**
	 * Holds the request id returned by the last tag query; handlerTag drops replies whose what
	 * differs, so only the newest request is applied.
	 */
	int query;

	private void setTag()
	{
		// Queries tags for this customer's id with the fixed "clientE" argument.
		query = WebTool
				.getIntance()
				.KeHu_querySingleKehuTag(
						backData.cusList_info.getCid(), "clientE",
						handlerTag );
	}

	Handler handlerTag = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			if ( msg.obj != null )
			{
				// Status 0 is taken as success, and a fresh list replaces any previous tags.
				JsonResult jsonResult = (JsonResult) msg.obj;
				if ( query == msg.what )
					if ( jsonResult.getStatus() == 0 )
					{
						tags = new ArrayList< KeHuTag >();
						InitTagDatas( jsonResult, tags );
					}
			}
		}
	};

	/**
	 * 初始化Tag数据
	 */
	private void InitTagDatas( JsonResult jsonResult, ArrayList< KeHuTag > datas )
	{
		// Old tag views are cleared first so reloading after an edit does not duplicate them; each
		// tag's selected map is copied into a new KeHuTag whose tagName labels one TextView.
		ad_tags.removeAllViews();
		Common.initFieldByHashMaps( datas, KeHuTag.class,
				jsonResult.getResultArraylist() );
		for ( KeHuTag kehuTag : datas )
		{
			KeHuTag selcTag = new KeHuTag();
			Common.initFieldByHashMap( selcTag, kehuTag.selected );
			TextView view = new TextView(getActivity());
			view.setBackgroundResource(R.drawable.tag_bg_selector);
			view.setText(selcTag.tagName);
			view.setOnClickListener(onClickListener);
			ad_tags.addView(view);
		}

	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			try
			{
				// The dialog is closed before parsing, so it also closes on a null reply or a
				// parse error, and the error is logged.
				hideWaitIngDialog();
				if ( msg.obj != null )
				{
					String s = (String) msg.obj;
					data_keHu_cusComDetail = Common.initObjWithJsonStr( s,
							Data_KeHu_cusComDetail.class );
					if ( data_keHu_cusComDetail != null )
					{
						// Tags are requested only after the detail has parsed.
						setDataToView();
						setTag();
					}

				}
			}
			catch ( Exception e )
			{
				LogTool.ex( e );
			}
		}
	};

	public void setDataToView()
	{
		// Does nothing until the detail has been parsed, so the early call from onResume is
		// harmless; each complete run increments count.
		if ( data_keHu_cusComDetail != null )
			try
			{

				this.tv_cus_name.setText( this.data_keHu_cusComDetail
						.getResult().getCusName() );
				this.ratingBar.setRating( data_keHu_cusComDetail.getResult()
						.getCusLvl() );
				this.tv_beizhu.setText( this.data_keHu_cusComDetail.getResult()
						.getRemark() );

				// An empty remark hides the row; a null remark throws here, and the catch then
				// skips the remaining fields and the count update.
				if ( data_keHu_cusComDetail.getResult().getRemark().length() < 1 )
					this.tv_beizhu.setVisibility( View.GONE );

				this.tv_amount.setText( Common.addJianGe_t( "订单总额" )
						+ Common.getRightNum( this.data_keHu_cusComDetail
								.getResult().getAmount() ) );
				this.tv_payed.setText( Common.addJianGe_t( "已付金额" )
						+ Common.getRightNum( this.data_keHu_cusComDetail
								.getResult().getPayed() ) );
				this.tv_jianjie.setText( this.data_keHu_cusComDetail
						.getResult().getSummary() );
				this.tv_phone.setText( Common.addJianGe_t( "电话" )
						+ this.data_keHu_cusComDetail.getResult().getPhone() );
				this.tv_fax.setText( Common.addJianGe_t( "传真" )
						+ this.data_keHu_cusComDetail.getResult().getFax() );
				this.tv_site.setText( Common.addJianGe_t( "网址" )
						+ this.data_keHu_cusComDetail.getResult().getSite() );
				this.tv_address.setText( Common.addJianGe_t( "地址" )
						+ this.data_keHu_cusComDetail.getResult().getAddress() );

				String[] ss = getActivity().getResources().getStringArray(
						R.array.industrylist );
				int industry = this.data_keHu_cusComDetail.getResult()
						.getIndustry();
				// Industry codes are 1-based: code 3 shows ss[2], while 0, negative values or
				// values past the array length hide the row.
				if ( industry > 0 && industry <= ss.length )
					this.tv_industry.setText( ss[industry - 1] );
				else
					this.tv_industry.setVisibility( View.GONE );

				// The update time comes from the list row, not from the detail reply.
				if ( backData != null && backData.cusList_info != null )
					this.tv_updateTime.setText( Common
							.addJianGe_t( "更新时间" )
							+ Common.Time_ToString( backData.cusList_info
									.getUpdateTime() ) );

				count++;
				show();
			}
			catch ( Exception e )
			{
				LogTool.ex( e );
			}
	}

	private void GetCusDetails()
	{
		// Personal customers send no request, so their detail views and tags are never filled; a
		// null cusType would throw in the switch.
		switch ( this.backData.cusList_info.cusType )
		{
		case qiye_kehu:
			WebTool.getIntance().KeHu_cusComDetail(
					backData.cusList_info.getCid(), handler );
			break;
		case geren_kehu:
			break;
		case fuwushang_kehu:
			WebTool.getIntance().KeHu_cusServiceDetail(
					backData.cusList_info.getCid(), handler );
			break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		setDataToView();
	}

	public void btn_title_right()
	{
		// The settings screen gets the parsed detail, which is still null if the reply has not
		// arrived yet, along with the list row.
		kehu_edit_qiyekehu_Fragment.BackData backData = new kehu_edit_qiyekehu_Fragment.BackData();
		backData.data_keHu_cusComDetail = data_keHu_cusComDetail;
		backData.cusList_info = this.backData.cusList_info;
		new ActSkip().go_KeHu_shezhi_Act( getActivity(),
				App.getIntent( backData ) );
	}

	public void btn_dongtai()
	{
		kehu_dongtai_fabu_Fragment.BackData bData = new kehu_dongtai_fabu_Fragment.BackData();
		bData.cusList_info = this.backData.cusList_info;
		// After a new dynamic is saved, the embedded list reloads by re-running its initUiData.
		bData.onSaveEndListener = new kehu_lianxiren_jiaren_tianjia_Fragment.BackData.OnSaveEndListener()
		{

			@Override
			public void onSaveEnd( Activity act )
			{
				cus_dynamic_fragment.initUiData();
			}
		};
		new ActSkip().go_kehu_dongtai_fabu_Fragment( getActivity(),
				App.getIntent( bData ) );
	}

	@Override
	public void OnClick_my( View v )
	{
		super.OnClick_my( v );
		// Routes each click by comparing the clicked view with the button fields.
		if ( v.equals( btn_edit ) ) btn_edit();
		else if ( v.equals( btn_lianxiren ) ) btn_lianxiren();
		else if ( v.equals( btn_dongtai ) ) btn_dongtai();
		else if ( v.equals( btn_kedan ) ) btn_kedan();
		else if ( v.equals( btn_title_right ) ) btn_title_right();

	}

	public void btn_lianxiren()
	{
		kehu_lianxiren_list_Fragment.BackData backData1 = new kehu_lianxiren_list_Fragment.BackData();
		backData1.cusList_info = this.backData.cusList_info;
		new ActSkip().go_KeHu_lianxiren_list_Act( getActivity(),
				App.getIntent( backData1 ) );
	}

	public void btn_edit()
	{
		kehu_edit_qiyekehu_Fragment.BackData backData1 = new kehu_edit_qiyekehu_Fragment.BackData();
		backData1.data_keHu_cusComDetail = data_keHu_cusComDetail;
		backData1.cusList_info = this.backData.cusList_info;
		// When the edit screen runs this, the tags are reloaded through setTag so their views
		// reflect the edit.
		backData1.r = new Runnable()
		{

			@Override
			public void run()
			{
				setTag();
			}
		};
		new ActSkip().go_KeHu_edit_qiye_Act( getActivity(),
				App.getIntent( backData1 ) );
	}

	public void btn_kedan()
	{
		KeHu_Order_Fragment.BackData baData1 = new KeHu_Order_Fragment.BackData();
		baData1.data_keHu_cusComDetail = this.data_keHu_cusComDetail;
		baData1.cusList_info = this.backData.cusList_info;
		new ActSkip().go_KeHu_Order_List( getActivity(),
				App.getIntent( baData1 ) );
	}

	/**
	 * Called by the embedded list fragment when it finishes; here it counts toward revealing the
	 * content.
	 */
	public static interface OnComplete
	{
		public void OnComplete( Activity act );
	}
}
