/*
 * Builds and sends an approval request: the user picks an approval type, one recipient, any copy
 * recipients and photos, then taps send. Each picker screen is opened through ActSkip with a
 * callback object. The callback writes the choice back into this fragment's fields and into the
 * shared User.temp object, which later supplies the recipient and copy data for the request.
 * Sending checks the form, then either posts at once through getResult or first uploads the photos
 * in upAttach. In that case the Handler turns a successful upload reply into attachment ids and
 * then calls getResult. The inner adapter drives the photo grid, with an empty-string entry at the
 * end standing for the add button.
 */
package com.rich.vgo.luocheng.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.Shenpi_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.data.IndustryData;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.io.File;
import java.util.ArrayList;

public class Shenpi_New_CreeatFragment extends ParentFragment {

	View fragment_shenpi_choose, fragment_shenpi_accept, fragment_shenpi_send, fragment_shenpi_update;
	// 图片选择器
	TakePhoto takePhoto;

	ArrayList<Object> filePathList = new ArrayList<Object>();
	ImageView iv_pic_choosed;
	GridView gridview_pic_choosed;
	TextView shenpileixing;
	TextView jieshouren;
	TextView chaosongren;
	EditText new_content;
	EditText new_title;
	String sign;
	int creatId;
	OnBackListner onbackListner;
	/**
	 * Files to upload. After the first saved photo this field is reassigned to the adapter's own
	 * list, so deletions made in the grid show up here as well.
	 */
	ArrayList<File> paramFileList = new ArrayList<>();
	Shenpi_New_Adapter adapter;
	/**
	 * Server ids of uploaded attachments. The Handler fills it and getResult sends it with the
	 * request.
	 */
	ArrayList<Integer> attachList = new ArrayList<Integer>();
	ArrayList<DepartMent_renInfo.InnerData> chaosongInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>();
	/**
	 * Holds the single chosen recipient. Sending is refused while it is empty.
	 */
	ArrayList<DepartMent_renInfo.InnerData> jieshouArrayListInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>(1);

	IndustryData industryData = new IndustryData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.shenpi_new_creeatfragment, container, false);
		// super.initViews must have set gridview_pic_choosed before this runs, since initViews
		// calls setAdapter on it right away.
		initViews();
		return parent;
	}

	public void initViews() {
		super.initViews();
		setLeftBtnContent("新建审批" , R.drawable.icon_top_back );
		this.setRigthBtnText("发送");

		// The new adapter starts with only the add placeholder, so getCount is 1 before any photo
		// is picked.
		adapter = new Shenpi_New_Adapter(getActivity());
		gridview_pic_choosed.setAdapter(adapter);
		gridview_pic_choosed.setOnItemClickListener(OnItemClickListener);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);

		// Each row's container and its text view open the same picker.
		if (v == fragment_shenpi_choose || v == shenpileixing) {
			ChooseIndustry();
		} else if (v == jieshouren || v == fragment_shenpi_accept) {
			chooseJieShouRen();
		} else if (v == chaosongren || v == fragment_shenpi_send) {
			chooseChaoSongRen();
		} else if (v == fragment_shenpi_update) {
			// getCount includes the placeholder. With 5 photos the count is 6, so the toast shows.
			// With 4 photos the count is 5, so the photo dialog opens.
			if (adapter.CanAdd() && adapter.getCount() > 5) {
				showToast("只能上传5张");
			} else {
				takePhoto = new TakePhoto(Shenpi_New_CreeatFragment.this, iv_pic_choosed, onSaveListener);
				takePhoto.crop = false;
				takePhoto.showChooseTouXiangDialog(getActivity());
			}
		} else if (v == this.btn_title_right) {
			// Checks run in order: title and body, then type, then recipient. The first failure
			// shows a toast and returns without sending.
			if (TextUtils.isEmpty(new_title.getText().toString())
					|| TextUtils.isEmpty(new_content.getText().toString())) {
				showToastShort("标题或正文不能为空");
				return;
			}
			if (TextUtils.isEmpty(industryData.getIndustryName())) {
				showToastShort("请选择审批类型");
				return;
			}
			if (jieshouArrayListInnerDatas.size() == 0) {

				showToastShort("接收人不能为空");
				return;
			}

			// With no files, the request goes out directly and attachList is still empty.
			if (paramFileList.size() == 0) {
				getResult(User.temp.getTargetLoginId(), User.temp.getTargetUserId(), User.temp.getTagerName(),
				User.temp.getHead(), new_title.getText().toString(), industryData.getIndustryCode(),
				new_content.getText().toString(), User.temp.getCopyStr());
			} else {
				upAttach();
			}
		}
	}

	private void ChooseIndustry() {
		Shenpi_Choose_Industry_Fragment.Data data = new Shenpi_Choose_Industry_Fragment.Data();
		data.choosedInduData = industryData;
		// The previous choice is handed to the picker. A null choice leaves both the type and its
		// label unchanged.
		data.onChoosedListener = new Shenpi_Choose_Industry_Fragment.OnChoosedListener() {

			@Override
			public void onChoose(IndustryData ChoosedData) {
				if (ChoosedData != null) {
					industryData = ChoosedData;
					industryData.setIndustryCode(ChoosedData.getIndustryCode());
					shenpileixing.setText(industryData.getIndustryName());
				}
			}
		};

		ActSkip skip = new ActSkip();
		skip.go_Shenpi_Choose_Industry_Fragment(getActivity(), Shenpi_Choose_Industry_Fragment.getIntent_(data));

	}

	public void chooseJieShouRen() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		// Single choice. The current user's id is passed to addHuLue.
		data.isDanXuan = true;
		data.title = "接收人";
		data.choosedDatas = jieshouArrayListInnerDatas;
		data.addHuLue(Datas.getUserinfo().getUserId());
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
				jieshouArrayListInnerDatas = chooseInnerDatas;
				// Only the first chosen person is used, and their name and ids are copied into
				// User.temp for the send. The head is overwritten only when the new one is
				// non-empty. A null or empty choice resets the list to empty, so sending will be
				// refused.
				if (jieshouArrayListInnerDatas != null && !jieshouArrayListInnerDatas.isEmpty()) {
					jieshouren.setText(chooseInnerDatas.get(0).getName());
					User.temp.setTagerName(chooseInnerDatas.get(0).getName());
					User.temp.setTargetLoginId(chooseInnerDatas.get(0).getLoginId());
					User.temp.setTargetUserId(chooseInnerDatas.get(0).getUserId());
					if (!TextUtils.isEmpty(chooseInnerDatas.get(0).getHead())) {
						User.temp.setHead(chooseInnerDatas.get(0).getHead());
					}
				} else {
					jieshouArrayListInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>(1);
				}
				// The callback closes the picker activity itself.
				activity.finish();
			}
		};
		ActSkip skip = new ActSkip();
		skip.go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}

	public void chooseChaoSongRen() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.title = "抄送人";
		data.choosedDatas = chaosongInnerDatas;
		data.addHuLue(Datas.getUserinfo().getUserId());
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
				ArrayList<String> list = new ArrayList<String>();
				// All chosen people are joined into one string by Common.listToInfos and stored as
				// a one-element list.
				list.add(Common.listToInfos(chooseInnerDatas, true));

				User.temp.setCopyStr(list);
				chaosongInnerDatas = chooseInnerDatas;
				if (chaosongInnerDatas != null)
					chaosongren.setText(Common.listToString(chaosongInnerDatas));
				activity.finish();
			}
		};
		ActSkip skip = new ActSkip();
		skip.go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}

	/**
	 * Registers a "new" job with HandlerHelper. OnFire posts the request through Verify_insert
	 * with attachList and the copy list. onResult acts only on status 0: it shows a toast, clears
	 * the name and copy list in User.temp, and closes the activity. Any other status does nothing
	 * here.
	 */
	public void getResult(final int loginId, final int userId, final String name, final String head, final String title,
			final int type, final String content, final ArrayList<String> list) {
		HandlerHelper helper = new HandlerHelper();
		helper.addFire("new", new HandlerHelper.Fire() {
			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().Verify_insert(loginId, userId, name, head, title, type, content,
						attachList, list, handler);
			}

			@Override
			public void onResult(JsonResult jsonResultObject) {
				if (jsonResultObject.getStatus() == 0) {
					showToastShort("发送成功");
					User.temp.setTagerName(null);
					User.temp.setCopyStr(null);
					getActivity().finish();
				}
			}
		});
	}

	// 附件
	public void upAttach() {
		// Upload tag built from the last six digits of the current millisecond time. For example,
		// a time ending in 123456 gives "123456".
		sign = System.currentTimeMillis() % 1000000 + "";
		ParentActivity.showWaitDialog(0);
		// The returned value is kept so the Handler can match msg.what against it.
		attachUpload = WebTool.getIntance().uploadAttachListToServer(sign, WebTool.Type_FuJian.zuji, paramFileList, handler);
	}

	int attachUpload = 0;
	ArrayList<Integer> attachsTimes = new ArrayList<>();
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with a null obj or a different what is ignored, but the wait dialog is
			// still hidden.
			if (msg.obj != null) {
				if (attachUpload == msg.what) {
					JsonResult jsonResult = (JsonResult) msg.obj;
					if (jsonResult != null && jsonResult.getStatus() == 0) {
						// Ids are taken as consecutive from the returned value. A result of 40
						// with 3 files gives 40, 41 and 42.
						for (int i = 0; i < paramFileList.size(); i++) {
							if (i == 0)
								attachList.add(jsonResult.getResultInt());
							else
								attachList.add(jsonResult.getResultInt() + i);
						}
						// The request is sent only after the attachment ids are in place.
						getResult(User.temp.getTargetLoginId(), User.temp.getTargetUserId(), User.temp.getTagerName(),
								User.temp.getHead(), new_title.getText().toString(), industryData.getIndustryCode(),
								new_content.getText().toString(), User.temp.getCopyStr());
					} else {
						showToastShort("附件上传失败");
					}
				}
			}

			ParentActivity.hideWaitIngDialog();
		}
	};

	AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {

			// Only a tap on the last cell, the placeholder, opens the photo dialog. It uses the
			// same count-over-5 limit as the upload button.
			if (adapter.CanAdd() && position == adapter.getCount() - 1) {
				if (adapter.getCount() > 5) {
					showToast("只能上传5张");
				} else {
					takePhoto = new TakePhoto(Shenpi_New_CreeatFragment.this, iv_pic_choosed, onSaveListener);
					takePhoto.crop = false;
					takePhoto.showChooseTouXiangDialog(getActivity());
				}
			}
		}
	};
	TakePhoto.OnSaveListener onSaveListener = new TakePhoto.OnSaveListener() {
		@Override
		public void onSavePhoto(File photoFile) {
			// A null or empty file hides the whole grid and adds nothing.
			if (photoFile == null || photoFile.length() <= 0) {
				gridview_pic_choosed.setVisibility(View.GONE);
				return;
			} else {
				gridview_pic_choosed.setVisibility(View.VISIBLE);
			}

			// The path goes to the adapter for display and the File goes into the adapter's upload
			// list. paramFileList is then pointed at that same list.
			if (takePhoto.photoFile != null && !filePathList.contains(takePhoto.photoFile)) {
				adapter.addImage(takePhoto.newPhotoPath);
				adapter.addFile(photoFile);
				paramFileList = adapter.GetFile();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any exception, including one from takePhoto still being null, is logged, and
			// super.onActivityResult is then skipped.
			takePhoto.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	/**
	 * filePaths holds display paths with a trailing "" as the add button. paramFileList here is
	 * the adapter's own upload list, separate from the fragment field until the fragment reassigns
	 * that field to it.
	 */
	public class Shenpi_New_Adapter extends BaseAdapter {
		Activity activity;
		ArrayList<Object> filePaths = new ArrayList<Object>();
		ArrayList<File> paramFileList = new ArrayList<>();

		public Shenpi_New_Adapter(Activity activity) {
			this.activity = activity;
			// 末尾的空路径作为添加按钮
			filePaths.add("");
		}

		/**
		 * Adopts the caller's list and appends the placeholder to that list.
		 */
		public void setImageResouce(ArrayList<Object> filePaths) {
			this.filePaths = filePaths;
			// 追加添加按钮占位
			filePaths.add("");
			notifyDataSetChanged();
		}

		public void addImage(Object object) {
			// Moves the placeholder to the end. ["a",""] plus "b" becomes ["a","","b"], then
			// ["a","b"], then ["a","b",""].
			filePaths.add(object);
			// 删除加载''
			filePaths.remove("");
			filePaths.add("");
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return filePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return filePaths.get(position);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored rather than passed to the superclass.
			if (observer != null)
				super.unregisterDataSetObserver(observer);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Cells are recycled. The Holder filled by Common.initViews is stored in the view tag
			// and reused.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_dongtai_gridview, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.initData(convertView, position);
			return convertView;
		}

		public void addFile(File file) {
			paramFileList.add(file);
			notifyDataSetChanged();
		}

		public void RemoveFile(int position) {
			paramFileList.remove(position);
			notifyDataSetChanged();
		}

		public ArrayList<File> GetFile() {
			return paramFileList;
		}

		public boolean CanAdd() {
			// True while fewer than 9 files are held.
			return paramFileList.size() < 9 ? true : false;
		}

		class Holder {
			ImageView iv_picture;
			ImageView iv_delete;
			TextView tv_add;
			int position;
			String filepath;

			public void initData(View rootView, int position) {
				Holder holder = (Holder) rootView.getTag();
				this.position = position;
				filepath = getItem(this.position).toString();
				Log.i("filepath", position + "====" + filepath);
				// With more than 9 entries, the placeholder is removed from the list and this cell
				// is left unbound.
				if (getCount() > 9) {
					filePaths.remove("");
				} else {
					ImageHelper.a0_getInstance().a1_loadImageFromUrl(filepath, getClass().getName(), holder.iv_picture);

					// This is a reference comparison. The placeholder entries are the interned
					// literal "", so they match here.
					if (filepath != "") {
						holder.iv_delete.setVisibility(View.VISIBLE);
						holder.tv_add.setVisibility(View.GONE);
						holder.iv_delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 删除图片
								filePaths.remove(filepath);
								RemoveFile(Holder.this.position);
								// 删除后补回添加按钮占位
								if (filePaths.get(getCount() - 1) != "") {
									filePaths.add("");
								}
							}
						});
					} else {
						// The placeholder cell shows the add icon and text, with no delete button.
						holder.iv_picture.setImageResource(R.drawable.edd_pic);
						holder.iv_delete.setVisibility(View.GONE);
						holder.tv_add.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * String callback. The fragment keeps one in onbackListner.
	 */
	public interface OnBackListner {
		public void onback(String str);
	}
}
