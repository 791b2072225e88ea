/*
 * Adds a follow-up record, with an optional place, to the contact given by
 * KeHu_XinXi_Fragment.lid. Tapping rl_loc toggles the place: with no address it shows a wait
 * dialog and requests AMap location updates, whose callback stores city plus district in the
 * static address and shows the location description; with an address it clears it and stops the
 * updates. The static AddRecent reads the static content field and posts it with address, so it
 * works only after a view of this fragment has been created.
 */
package com.rich.vgo.kehu;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class KeHu_AddRecent_Fragment extends ParentFragment {
	static EditText et_addrecent_content;
	TextView tv_loc;
	ImageView img_loc;
	RelativeLayout rl_loc;

	static String address = "";

	private LocationManagerProxy locationManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater
				.inflate(R.layout.fragment_kehu_addrecent, container, false);
		// address is static, so it is cleared here to keep an earlier screen's place from being
		// sent.
		address = "";
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void onDestroy() {
		// Stops updates still running so the listener is not called after the fragment is gone.
		if (locationManager != null) {
			locationManager.removeUpdates(aMapLocationListener);
			locationManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		// Non-clickable children let taps reach rl_loc, which handles the toggle.
		tv_loc.setClickable(false);
		img_loc.setClickable(false);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(rl_loc)) {
			if (address.equals("")) {
				ParentActivity.showWaitDialog(0);
				locationManager = LocationManagerProxy
						.getInstance(getActivity());
				// Updates come at most every 8000 ms or 10 m of movement and keep coming until a
				// second tap or onDestroy removes them.
				locationManager.requestLocationUpdates(
						"lbs", 8000L, 10.0F,
						aMapLocationListener);
			} else {
				address = "";
				if (locationManager != null) {
					locationManager.removeUpdates(aMapLocationListener);
				}
				tv_loc.setText("点击获取当前地理位置");
				img_loc.setImageResource(R.drawable.kehu_location_dft);
			}

		}

	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	AMapLocationListener aMapLocationListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			// The wait dialog is hidden on every callback, including one with a null location.
			ParentActivity.hideWaitIngDialog();
			if (location != null) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String cityCode = "";
				String desc = "";
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					cityCode = locBundle.getString("citycode");
					desc = locBundle.getString("desc");
				}
				// The stored place is city then district with no separator; the text shown is the
				// "desc" extra instead.
				address = location.getCity() + location.getDistrict();
				String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
						+ "\n精    度    :" + location.getAccuracy() + "米"
						+ "\n定位方式:" + location.getProvider() + "\n城市编码:"
						+ cityCode + "\n位置描述:" + desc + "\n省:"
						+ location.getProvince() + "\n市:" + location.getCity()
						+ "\n区(县):" + location.getDistrict() + "\n城市编码:"
						+ location.getCityCode() + "\n区域编码:"
						+ location.getAdCode());
				tv_loc.setText(desc);
				img_loc.setImageResource(R.drawable.kehu_loacation_pressed);
			}
		}
	};

	/**
	 * 添加跟踪记录
	 */
	public static void AddRecent() {
		String content = et_addrecent_content.getText().toString();
		// Empty content only shows a toast and nothing is sent; the reply's message is just
		// logged.
		if (content.equals("")) {
			ParentActivity.showToast("信息不能为空");
		} else {
			WebTool.getIntance().KeHu_addRecent(KeHu_XinXi_Fragment.lid,
					content, address, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.obj != null) {
								JsonResult js = (JsonResult) msg.obj;
								LogTool.p(js.getMessage());
							}
						}
					});
		}
	}
}
