/*
 * Builds a full-width popup with a call button and a text-message button. Both report to the
 * single listener the caller passes in, which has to tell them apart by view id.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rich.vgo.R;

/**
 * 联系人手机号的弹出菜单：拨打电话、发送短信
 */
public class CusCallPopWindow extends PopupWindow
{
	public CusCallPopWindow( Activity context, View.OnClickListener itemsOnClick )
	{
		super( context );
		View menuView = context.getLayoutInflater().inflate( R.layout.pop_kehu_call, null );
		// 拨打电话
		menuView.findViewById( R.id.btn_phone_call ).setOnClickListener( itemsOnClick );
		// 发送短信
		menuView.findViewById( R.id.btn_send_msg ).setOnClickListener( itemsOnClick );

		setContentView( menuView );
		setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		setFocusable( true );
		setOutsideTouchable( true );
		// A fully transparent background means the popup draws no backdrop of its own, and having
		// a background lets outside touches dismiss it on older platform versions.
		setBackgroundDrawable( new ColorDrawable( 0x00000000 ) );
	}
}
