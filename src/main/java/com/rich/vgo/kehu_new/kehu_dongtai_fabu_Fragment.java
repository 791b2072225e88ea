/*
 * Builds and posts a visit record for one customer, made of text, picture attachments, a voice
 * clip, a chosen contact, a chosen order and a located address. initUiData reads the BackData from
 * the host activity's intent, which decides whether the contact button shows and whether a contact
 * is preset. When pictures are present, publishing first uploads them under a sign value; a zero
 * status on that reply then posts the record with the same sign. With no pictures the record is
 * posted at once. A zero status on the record reply, when a save listener is set, calls its
 * onSaveEnd and finishes the activity.
 */
package com.rich.vgo.kehu_new;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Cus_Statistical;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_add_dongtai;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rq.vgo.yuxiao.secondedition.bundlepic.PickAllPhotoFt;
import com.rq.vgo.yuxiao.secondedition.data.PicData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class kehu_dongtai_fabu_Fragment extends ParentFragment {
	GridView gv_cus_dynamic_add_pic;
	TextView et_content;
	ImageView iv_pic_choosed;
	TakePhoto takePhoto;

	View btn_talk, btn_play;

	TextView tv_time;
	ImageView iv_record_delete;
	View btn_order, btn_linkman;
	View btn_local;
	TextView tv_loc;
	ImageView img_loc;
	TextView tv_cus_add_dynamic_linkman;
	TextView tv_cus_add_dynamic_order;

	MediaHelper mediaHelper = new MediaHelper(getActivity());
	/**
	 * Keeps the file only when it is non-empty, so an empty recording leaves any earlier clip in
	 * place; the time is milliseconds turned into whole seconds, e.g. 4500 gives 4 and the label
	 * shows 4'.
	 */
	MediaHelper.OnRecoderListener onRecoderListener = new MediaHelper.OnRecoderListener() {

		@Override
		public void onRecoder(File file, long time) {

			if (file != null) {
				if (file.length() > 0) {
					luYingFile = file;
					if (time > 0) {
						audiotime = (int) time / 1000;
						tv_time.setText(audiotime + "'");
					}
				}
			}
		}
	};
	BackData backData;

	/**
	 * Payload read from the activity intent through App.getData: cusList_info supplies the
	 * customer id and type, a positive lid presets the contact, and onSaveEndListener is called
	 * after a successful post.
	 */
	public static class BackData {
		kehu_lianxiren_jiaren_tianjia_Fragment.BackData.OnSaveEndListener onSaveEndListener;
		CusList_Info cusList_info;
		int lid;
		String linkman;
		Cus_Statistical.Result cusStatistical;
	}

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setTitle("发布新拜访记录");
		setRigthBtnText("发布");

		adapter = new Ada_geren_add_dongtai(getActivity());
		gv_cus_dynamic_add_pic.setAdapter(adapter);
		gv_cus_dynamic_add_pic.setOnItemClickListener(OnItemClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflation must come first because initViews binds views from parent.
		parent = inflater.inflate(R.layout.fragment_kehu_new_add_dongtai, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Hands the record button to mediaHelper, whose results arrive in onRecoderListener.
		mediaHelper.setControBtn(btn_talk, onRecoderListener, true);

		Object o = App.getData(getActivity().getIntent());
		if (o != null) {
			if (o instanceof BackData) {
				backData = (BackData) o;
				//客户类型为2或3时不显示联系人按钮
				if (backData.cusList_info != null) {

					// Customer types 2 and 3 hide the contact button and switch the order button
					// to the rounded background.
					if (backData.cusList_info.cusType.value == 2) {
						btn_linkman.setVisibility(View.GONE);
						btn_order.setBackgroundResource(R.drawable.bg_yuanjiao);
					} else if (backData.cusList_info.cusType.value == 3) {
						btn_linkman.setVisibility(View.GONE);
						btn_order.setBackgroundResource(R.drawable.bg_yuanjiao);
					}
				}

				// A preset contact is locked: its text and button are made unclickable, so
				// SecletLinkman cannot replace it.
				if (backData.lid > 0) {
					this.lid = backData.lid;
					linkman = backData.linkman;
					tv_cus_add_dynamic_linkman.setClickable(false);
					btn_linkman.setClickable(false);
					tv_cus_add_dynamic_linkman.setText(linkman);
				}

			}
		}
	}


	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			addDongTai();

		} else if (v.equals(btn_play)) {
			if (luYingFile != null) {
				mediaHelper.startPlaying(luYingFile.getAbsolutePath());
			}

		} else if (v.equals(btn_linkman) || v.equals(tv_cus_add_dynamic_linkman)) {
			SecletLinkman();

		} else if (v.equals(iv_record_delete)) {
			// Only drops the clip reference and label; audiotime keeps its last value but is sent
			// only alongside a file.
			luYingFile = null;
			tv_time.setText("");
		} else if (v.equals(btn_local)) {
			GetLocation();

		} else if (v.equals(btn_order) || v.equals(tv_cus_add_dynamic_order)) {
			SecletOrder();
		}
	}

	/**
	 * addatach and addrecent hold the request ids WebTool returns; the handler compares msg.what
	 * with addatach to tell the upload reply from the record reply.
	 */
	int addatach;
	int addrecent;
	int audiotime;
	String content;
	int cid;
	int cusType;
	int lid = 0;
	String linkman = "";
	String address = "";
	int orderId = 0;
	String orderName = "";
	/**
	 * Stays empty unless pictures were uploaded; it ties the uploaded attachments to the record
	 * posted afterwards.
	 */
	String sign = "";
	File luYingFile;

	Handler handler_addDongTai = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				ParentActivity.hideWaitIngDialog();
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (msg.obj != null) {
					showToast(jsonResult.getMessage());
				}
				// Upload reply: a non-zero status stops here, so the record itself is never
				// posted.
				if (msg.what == addatach) {
					if (jsonResult.getStatus() != 0)
						return;
					addrecent = WebTool.getIntance().KeHu_addRecent(
							cid, cusType, lid, linkman, orderId, orderName, luYingFile, audiotime, content, address, sign, handler_addDongTai);

				} else {
					// Record reply: success closes the screen only when a save listener was passed
					// in.
					if (jsonResult.getStatus() == 0) {
						if (backData.onSaveEndListener != null) {
							backData.onSaveEndListener.onSaveEnd(getActivity());
							getActivity().finish();
						}
					}
				}
			} catch (Exception e) {
				com.rich.vgo.tool.LogTool.ex(e);
			}

		}
	};

	/**
	 * Does nothing unless BackData and its customer info are present; the picture list comes from
	 * the grid adapter.
	 */
	public void addDongTai() {
		if (backData != null) {
			if (backData.cusList_info != null) {
				cid = backData.cusList_info.getCid();
				cusType = backData.cusList_info.cusType.value;
				content = et_content.getText().toString();
				paramFileList = adapter.GetFile();
				showWaitDialog(0);
				if (paramFileList.size() != 0) {
					// The sign is the current milliseconds modulo 1,000,000, e.g. 98765432123
					// gives 432123.
					sign = (System.currentTimeMillis() % 1000000) + "";
					addatach = WebTool.getIntance().uploadAttachListToServer(sign,
							WebTool.Type_FuJian.kehudynamic, paramFileList, handler_addDongTai);
				} else {
					addrecent = WebTool.getIntance().KeHu_addRecent(
							cid, cusType, lid, linkman, orderId, orderName, luYingFile, audiotime, content, address, sign, handler_addDongTai);
				}
			}
		}
	}

	//定位
	private void GetLocation() {
		// Locates only while no address is stored, so once a fix is found further taps do nothing.
		if (address.equals("")) {
			ParentActivity.showWaitDialog(0);
			final LocationManagerProxy    mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
			// Requests updates from the "lbs" provider, passing 8000 and 10 as the update interval
			// and distance.
			mAMapLocationManager.requestLocationUpdates("lbs",8000, 10,
					new AMapLocationListener() {

						@Override
						public void onStatusChanged(String provider, int status,
													Bundle extras) {

						}

						@Override
						public void onProviderEnabled(String provider) {

						}

						@Override
						public void onProviderDisabled(String provider) {

						}

						@Override
						public void onLocationChanged(AMapLocation location) {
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
								// The address sent with the record is city plus district, while
								// the label shows the extras' description.
								address = location.getCity() + location.getDistrict();
								String str = ("定位成功:(" + geoLng + "," + geoLat
										+ ")" + "\n精    度    :"
										+ location.getAccuracy() + "米"
										+ "\n定位方式:" + location.getProvider()
										+ "\n城市编码:" + cityCode + "\n位置描述:"
										+ desc + "\n省:" + location.getProvince()
										+ "\n市:" + location.getCity() + "\n区(县):"
										+ location.getDistrict()
										+ "\n城市编码:"
										+ location.getCityCode() + "\n区域编码:"
										+ location.getAdCode());
								tv_loc.setText(desc);
								img_loc.setImageResource(R.drawable.kehu_loacation_pressed);
								ParentActivity.hideWaitIngDialog();
								// Removing the listener after the first non-null fix makes this a
								// single lookup.
								mAMapLocationManager.removeUpdates(this);
							}
						}

						@Override
						public void onLocationChanged(Location location) {
						}
					});
		}
	}

	/**
	 * Opens the chooser in mode 1 (contacts); relies on backData set by initUiData for the
	 * customer, and the callback stores the picked lid and name for the post.
	 */
	private void SecletLinkman() {
		KeHu_Choose_LinkMan_Fragment.BackData data = new KeHu_Choose_LinkMan_Fragment.BackData();
		data.cusList_info = this.backData.cusList_info;
		data.type = 1;
		data.onSaveListener = new KeHu_Choose_LinkMan_Fragment.onSaveListener() {
			@Override
			public void onSaveListener(int lid, String linkman) {
				kehu_dongtai_fabu_Fragment.this.lid = lid;
				kehu_dongtai_fabu_Fragment.this.linkman = linkman;
				tv_cus_add_dynamic_linkman.setText(kehu_dongtai_fabu_Fragment.this.linkman);
			}
		};

		new ActSkip().go_KeHu_Choose_Linkman_Fragment(getActivity(), App.getIntent(data));
	}

	/**
	 * Same chooser in mode 2 (orders); the callback's integer is stored as orderId, not as the
	 * customer id.
	 */
	private void SecletOrder() {
		KeHu_Choose_LinkMan_Fragment.BackData data = new KeHu_Choose_LinkMan_Fragment.BackData();
		data.cusList_info = this.backData.cusList_info;
		data.type = 2;
		data.onSaveListener = new KeHu_Choose_LinkMan_Fragment.onSaveListener() {
			@Override
			public void onSaveListener(int cid, String orderName) {
				tv_cus_add_dynamic_order.setText(orderName);
				orderId = cid;
				kehu_dongtai_fabu_Fragment.this.orderName = orderName;
			}
		};

		new ActSkip().go_KeHu_Choose_Linkman_Fragment(getActivity(), App.getIntent(data));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// takePhoto gets the result before the superclass; any exception is logged.
			takePhoto.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	Ada_geren_add_dongtai adapter;
	ArrayList<Object> filePathList = new ArrayList<Object>();
	ArrayList<File> paramFileList = new ArrayList<File>();

	//点击最后一格（添加）时选择图片
	AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The add cell is the grid's last item and reacts only while the adapter still accepts
			// pictures.
			if (adapter.CanAdd()) {
				if (position == adapter.getCount() - 1) {

					takePhoto = new TakePhoto(kehu_dongtai_fabu_Fragment.this, iv_pic_choosed, onsaveListener);
					takePhoto.crop = false;
					takePhoto.showChooseTouXiangDialog(getActivity(), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The count includes the add cell, so with 3 pictures getCount is 4
							// and 9 - 4 + 1 = 6 more may be picked, up to 9 in total.
							intent.putExtra("maxcount",
									9 - adapter.getCount() + 1);
							App.putData(intent,
									new PickAllPhotoFt.OnBackListner() {
										@Override
										public void onback(List<PicData> pics) {
											// Each picked picture goes into the adapter twice: its
											// path for display and its File for upload.
											for (PicData s : pics) {
												adapter.addImage(s.path);
												adapter.addFile(new File(s.path));
											}
										}
									});
							ActSkip skip = new ActSkip();
							skip.goFragment(getActivity(), intent,
									new PickAllPhotoFt());
						}
					});

				}
			}
		}
	};

	/**
	 * Camera or single-photo result: adds the saved image to the grid and the upload list.
	 */
	TakePhoto.OnSaveListener onsaveListener = new TakePhoto.OnSaveListener() {

		@Override
		public void onSavePhoto(File imagefile) {
			if (takePhoto.photoFile != null
					&& !filePathList.contains(takePhoto.photoFile)) {
				adapter.addImage(imagefile.getAbsolutePath());
				adapter.addFile(imagefile);
			}
		}
	};

}
