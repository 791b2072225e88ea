/*
 * Binds conversation rows from HashMap items on top of ParentSimpleAdapter: the base class fills
 * the row, and getView then chooses which content section to show. Items whose isfile entry reads
 * "true" are files, and their content entry becomes a url on the interface server. The value from
 * getWenJianHouZui then selects either a voice section that plays on click or an image section
 * with a 100 by 100 thumbnail. All other items show only the text section.
 */
package com.rich.vgo.wangzhi.adapter.xinxi;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rich.vgo.parent.ParentSimpleAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import java.util.HashMap;

@Deprecated
public class Ada_xinxi_duihua_buyaode extends ParentSimpleAdapter{

	public Ada_xinxi_duihua_buyaode(Activity context) {
		 
		super(context);
	}
	
	public static final String s_talkUser = "talkUser";

	public static final String s_isfile = "isfile";  
	public static final String s_tv_mingcheng = "tv_mingcheng";
	public static final String s_tv_content = "tv_content";
	public static final String s_tv_time = "tv_time";

	public static final String s_img_tupian = "img_tupian";
	public static final String s_re_tupian = "re_tupian";
	
	public static final String s_re_yuyin = "re_yuyin";
	public static final String s_re_tv = "re_tv";
	public static final String s_img_touxiang = "img_touxiang";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		View view = super.getView(position, convertView, parent);
		
	  	HashMap data = getItem(position);
	  	// The row may be reused, so the click handler from an earlier voice item is removed first.
	  	view.setOnClickListener(null);
	  	view.setClickable(false);
		
	 	// The isfile entry must be present. Its toString is compared with "true", so both Boolean
	 	// true and the string "true" match.
	 	String isFile = data.get(s_isfile).toString();
		if("true".equals(isFile)){
			
			// All sections start hidden, so only the one matched below becomes visible.
			getChildView_byId(view, s_re_tv).setVisibility(View.GONE);
			getChildView_byId(view, s_re_tupian).setVisibility(View.GONE);
			getChildView_byId(view, s_re_yuyin).setVisibility(View.GONE);
			
			final String url = Common.Server_Interface_url+data.get(s_tv_content);
			final String houzui = Common.getWenJianHouZui(""+data.get(s_tv_content));
			// With no extension, the row returns with every content section hidden.
			if(houzui==null){
				return view;
			}
			
			if(".amr".equals(houzui.toLowerCase())||
					".mp3".equals(houzui.toLowerCase())||
					".wav".equals(houzui.toLowerCase())){
	   	  				
	   	  		getChildView_byId(view, s_re_yuyin).setVisibility(View.VISIBLE);
	    				
	    		view.setOnClickListener(new OnClickListener() {
							 
					@Override
					public void onClick(View v) {
 	   	  				// Each click builds its own MediaHelper and plays the url.
 	   	  				MediaHelper m = new MediaHelper(activity);
	   	  				m.startPlaying(url);
					}
				});
			}else if(".png".equals(houzui.toLowerCase())||
					
					".jpg".equals(houzui.toLowerCase())||
					".gif".equals(houzui.toLowerCase())){
				try {
	   	  				
	   	  				getChildView_byId(view, s_re_tupian).setVisibility(View.VISIBLE);
	    				
	    				// The view found under the image key is cast to ImageView, and any
	    				// exception in this block is logged rather than thrown.
	    				ImageView img = (ImageView)getChildView_byId(view, s_img_tupian);
	    				
	    				if(img!=null){
	    					ImageHelper.a0_getInstance().a1_loadImageFromUrl(
	    							url,Ada_xinxi_duihua_buyaode.this.toString(), img,100,100);
	    				}
	    				
	    			} catch (Exception e) {
	    				LogTool.ex(e);
	    			}
			}
			
			
		}else{
			
 			// Text items set all three visibilities explicitly, because the reused row may last
 			// have shown a file.
 			getChildView_byId(view, s_re_tv).setVisibility(View.VISIBLE);
 			getChildView_byId(view, s_re_tupian).setVisibility(View.GONE);
 			getChildView_byId(view, s_re_yuyin).setVisibility(View.GONE);
 			
 		}
		
		return view;
	}
	
}
