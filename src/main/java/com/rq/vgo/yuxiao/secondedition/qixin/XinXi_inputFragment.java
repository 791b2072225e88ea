/*
 * Chat input bar for text, emoji, photos and hold-to-talk voice, plus static helpers reused for
 * emoji-only input. Each send path ends in faSong, which packs type, content and duration into a
 * FaSongData and hands it to the listener from setFaSongListener. Emoji picks travel through
 * onInputListeners, to which initViews adds a listener that inserts into et_input via
 * inputBiaoQing. The bar switches between text mode, the emoji panel re_bottom, and voice mode,
 * where the record button replaces the text field. OnlyBiaoQingContro shows an emoji popup over
 * another screen, optionally with its own field and send button.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.wangzhi.adapter.Ada_dongtai_geren;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天底部输入栏：文字、表情、图片、按住说话
 */
public class XinXi_inputFragment extends ParentFragment {

	EditText et_input;
	View btn_fasong, btn_biaoqing, btn_tupian, btn_yuyin;
	Button btn_luyin;
	View re_bottom;
	ViewPager viewPager_biaoqing;
	ImageView imgv_tupian;

	/**
	 * Receiver of every outgoing message; when it is null, faSong sends nothing.
	 */
	FaSongListener faSongListener;
	/** 表情输入的监听，表情适配器点击表情时回调 */
	public ArrayList<InputListener> onInputListeners = new ArrayList<InputListener>();

	/**
	 * The photo picker created by the latest photo tap; onActivityResult forwards results to it.
	 */
	TakePhoto takePhoto;
	MediaHelper mediaHelper;
	/** 当前是否是语音输入 */
	boolean isYuyin = false;

	public enum InputType {
		wenzi, tupian, yuyin
	}

	/**
	 * 要发送的内容：文字时 content 为 CharSequence，图片、语音时为 File；time 为语音时长（毫秒）
	 */
	public static class FaSongData {
		public InputType type;
		public Object content;
		public long time;
	}

	public interface FaSongListener {
		void doFaSong(FaSongData faSongData);
	}

	public interface InputListener {
		void doInput(FaSongData faSongData);
	}

	public void setFaSongListener(FaSongListener faSongListener) {
		this.faSongListener = faSongListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_input, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		Common.initViews(parent, this, onClickListener);
		// The bar starts in text mode with the emoji panel and the photo preview hidden.
		re_bottom.setVisibility(View.GONE);
		imgv_tupian.setVisibility(View.GONE);
		showYuyin(false);

		// Emoji insertion into et_input is registered as a listener, so an emoji chosen on the
		// pager lands at this field's cursor.
		onInputListeners.add(new InputListener() {
			@Override
			public void doInput(FaSongData faSongData) {
				inputBiaoQing(et_input, faSongData);
			}
		});
		viewPager_biaoqing.setAdapter(newBiaoQingAdapter(viewPager_biaoqing));

		mediaHelper = new MediaHelper(getActivity());
		// btn_luyin drives recording; the callback sends only an existing file with a positive
		// duration.
		mediaHelper.setControBtn(btn_luyin, new MediaHelper.OnRecoderListener() {
			@Override
			public void onRecoder(File file, long time) {
				// A missing file or a zero duration is reported as too short instead of being
				// sent.
				if (file != null && file.exists() && time > 0) {
					faSong(InputType.yuyin, file, time);
				} else {
					showToast("录音时间太短");
				}
			}
		}, true);
	}

	/**
	 * 表情页的适配器
	 */
	protected PagerAdapter newBiaoQingAdapter(ViewPager viewPager) {
		return new Xinxi_input_biaoqing_Adapter(this, viewPager);
	}

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_fasong)) {
			// Whitespace-only input is not sent and the field keeps its text; otherwise the
			// untrimmed text is sent and the field is cleared.
			String text = et_input.getText().toString();
			if (text.trim().length() > 0) {
				faSong(InputType.wenzi, text, 0);
				et_input.setText("");
			}
		} else if (v.equals(btn_biaoqing)) {
			// Acts as a toggle: a second tap closes the panel. Opening it leaves voice mode and
			// hides the keyboard so the panel takes its place.
			if (bottomIsShown()) {
				hideTupian();
			} else {
				showYuyin(false);
				hideKeyboard(et_input);
				re_bottom.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(btn_tupian)) {
			hideTupian();
			// A new picker is made per tap; onSavePhoto sends the uncropped file, and a null file
			// sends nothing.
			takePhoto = new TakePhoto(this, imgv_tupian, new TakePhoto.OnSaveListener() {
				@Override
				public void onSavePhoto(File file) {
					if (file != null) {
						faSong(InputType.tupian, file, 0);
					}
				}
			});
			takePhoto.crop = false;
			takePhoto.showChooseTouXiangDialog(getActivity());
		} else if (v.equals(btn_yuyin)) {
			hideTupian();
			// Closes the emoji panel first, then flips between voice and text mode.
			showYuyin(!isYuyin);
		} else if (v.equals(et_input)) {
			// Tapping into the text field closes the emoji panel.
			hideTupian();
		}
	}

	/**
	 * time only carries a value for voice; text and photos pass 0.
	 */
	void faSong(InputType type, Object content, long time) {
		if (faSongListener != null) {
			FaSongData faSongData = new FaSongData();
			faSongData.type = type;
			faSongData.content = content;
			faSongData.time = time;
			faSongListener.doFaSong(faSongData);
		}
	}

	/**
	 * 切换语音输入和文字输入
	 */
	void showYuyin(boolean yuyin) {
		isYuyin = yuyin;
		btn_luyin.setVisibility(yuyin ? View.VISIBLE : View.GONE);
		et_input.setVisibility(yuyin ? View.GONE : View.VISIBLE);
		btn_fasong.setVisibility(yuyin ? View.GONE : View.VISIBLE);
		// Entering voice mode hides the keyboard because the text field is gone.
		if (yuyin) {
			hideKeyboard(et_input);
		}
	}

	/**
	 * 表情栏是否显示
	 */
	public boolean bottomIsShown() {
		// The null check lets callers use this before the view exists.
		return re_bottom != null && re_bottom.getVisibility() == View.VISIBLE;
	}

	public void hideTupian() {
		if (re_bottom != null) {
			re_bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// takePhoto is null until a photo has been requested, so results arriving earlier are
		// ignored here.
		if (takePhoto != null) {
			takePhoto.onActivityResult(requestCode, resultCode, data);
		}
	}

	static void hideKeyboard(View v) {
		// Any exception is logged rather than thrown.
		try {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			LogTool.s(e);
		}
	}

	/**
	 * 把表情加到光标处，content 为 "-1" 时删除光标前的一个表情或字
	 */
	public static void inputBiaoQing(EditText et, FaSongData faSongData) {
		// A null field, null data or null content does nothing.
		if (et == null || faSongData == null || faSongData.content == null) {
			return;
		}
		Editable editable = et.getText();
		// Selection positions can be -1 when the field has no selection; clamping to 0 then makes
		// the edit happen at the start.
		int start = Math.max(et.getSelectionStart(), 0);
		int end = Math.max(et.getSelectionEnd(), 0);
		if ("-1".equals(faSongData.content.toString())) {
			// With a range selected, the delete marker removes the whole range, whichever
			// direction it was made in.
			if (start != end) {
				editable.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				int from = start - 1;
				// An emoji is one ImageSpan over its whole token, so a span ending exactly at the
				// cursor moves the deletion start to its beginning. E.g. "ab[em_3]" with the
				// cursor at 8 has a span over 2..8 and deletes 2..8, while plain "abc" with the
				// cursor at 3 deletes only 2..3.
				for (ImageSpan span : editable.getSpans(start - 1, start, ImageSpan.class)) {
					if (editable.getSpanEnd(span) == start) {
						from = editable.getSpanStart(span);
					}
				}
				editable.delete(from, start);
			}
		} else {
			// Replaces a selected range with the emoji, or inserts at the cursor when start equals
			// end; min and max cover a backward selection.
			editable.replace(Math.min(start, end), Math.max(start, end), (CharSequence) faSongData.content);
		}
	}

	/**
	 * 只有表情的输入：发布动态时往输入框里加表情；回复评论时弹出带输入框的回复栏
	 */
	public static class OnlyBiaoQingContro {
		/**
		 * Kept so that a second call while it is showing dismisses it instead of stacking another
		 * popup.
		 */
		PopupWindow popupWindow;

		public void showOnlyBiaoQing(View parent, EditText et, Activity activity) {
			showOnlyBiaoQing(parent, et, activity, null, null);
		}

		/**
		 * @param et 为空时显示自带的输入框和发送按钮，发送时把内容放到 comment.reContent 再交给 backData
		 */
		public void showOnlyBiaoQing(View parent, EditText et, Activity activity,
				final SpoorInfo.Comment comment, final Ada_dongtai_geren.BackData backData) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}
			View view = activity.getLayoutInflater().inflate(R.layout.popup_only_biaoqing, null);
			final EditText et_input = (EditText) view.findViewById(R.id.et_input);
			View btn_fasong = view.findViewById(R.id.btn_fasong);
			View re_input = view.findViewById(R.id.re_input);
			GridView gv_biaoqing = (GridView) view.findViewById(R.id.gv_biaoqing);

			// Emojis go to the caller's field when one is given, otherwise to the popup's own
			// field.
			final EditText target = et != null ? et : et_input;
			if (et != null) {
				re_input.setVisibility(View.GONE);
				hideKeyboard(et);
			} else {
				re_input.setVisibility(View.VISIBLE);
				// A comment with a nonzero author means replying to a person, named by real name,
				// or by nickname when the real name is empty; otherwise the hint reads as a plain
				// comment.
				if (comment != null && comment.author != 0) {
					String name = TextUtils.isEmpty(comment.real_name) ? comment.nickname : comment.real_name;
					et_input.setHint("回复" + name);
				} else {
					et_input.setHint("评论");
				}
				btn_fasong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = et_input.getText().toString();
						// Blank or whitespace-only text is ignored and the popup stays open.
						if (text.trim().length() < 1) {
							return;
						}
						hideKeyboard(et_input);
						popupWindow.dismiss();
						// The text reaches the caller only through comment.reContent and backData;
						// if either is null, the popup just closes.
						if (comment != null && backData != null) {
							comment.reContent = text;
							backData.run(comment);
						}
					}
				});
			}

			final BiaoQingGridAdapter adapter = new BiaoQingGridAdapter(activity);
			gv_biaoqing.setAdapter(adapter);
			gv_biaoqing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> p, View v, int position, long id) {
					inputBiaoQing(target, adapter.getFaSongData(position));
				}
			});

			// Focusable only when it has its own field (et == null), so that field can get the
			// keyboard; with an outside field the popup stays unfocusable.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, et == null);
			// A background set together with outside-touchable lets touches outside the popup
			// dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);
			// ADJUST_RESIZE makes room for the keyboard under the popup's input.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 全部表情（含删除键）
	 */
	static class BiaoQingGridAdapter extends BaseAdapter {
		Activity activity;

		BiaoQingGridAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Count and items are read from the shared BiaoQing list on each call.
			return BiaoQing.getIntance().getBiaoqings().size();
		}

		@Override
		public HashMap getItem(int position) {
			return BiaoQing.getIntance().getBiaoqings().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_biaoqing, null);
			}
			((ImageView) convertView.findViewById(R.id.img_biaoqing))
					.setImageResource((Integer) getItem(position).get(BiaoQing.s_res_value));
			return convertView;
		}

		FaSongData getFaSongData(int position) {
			HashMap datas = getItem(position);
			// The key holds the emoji number; a negative number marks the delete key.
			int resName = Integer.valueOf(datas.get(BiaoQing.s_res_key).toString());
			FaSongData faSongData = new FaSongData();
			faSongData.type = InputType.wenzi;
			if (resName < 0) {
				faSongData.content = "-1";
			} else {
				// The text is an "[em_N]" token, e.g. 12 gives "[em_12]" (7 chars), covered by an
				// ImageSpan of the emoji image. The field shows a picture while the text keeps the
				// token, and inputBiaoQing relies on the span covering the whole token to delete
				// it in one step.
				String biaoqingStr = "[em_" + resName + "]";
				SpannableString spannableString = new SpannableString(biaoqingStr);
				spannableString.setSpan(new ImageSpan(activity, (Integer) datas.get(BiaoQing.s_res_value)), 0,
						biaoqingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				faSongData.content = spannableString;
			}
			return faSongData;
		}
	}
}
