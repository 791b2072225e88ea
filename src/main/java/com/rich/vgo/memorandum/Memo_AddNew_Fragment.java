/*
 * Drives the new-memo screen: the user types text and may attach one voice recording, then saves
 * through a server sync call whose reply arrives on the fragment's handler. The creation second
 * taken in initUiData names the recording file and goes into the memo JSON. Leaving with unsaved
 * input asks whether to save, discard or stay. A status of 0 closes the activity. Any other status
 * adds the memo to the shared local store and records the same request JSON and recording in the
 * shared operation list.
 */
package com.rich.vgo.memorandum;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.MemoOperate;
import com.rich.vgo.Data.Memorandum;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Memo_AddNew_Fragment extends ParentFragment {

	TextView tv_addmemo_time;
	EditText tv_content;
	
	String currentTime;
	File newFile;
	String filePath = "";
	int creatTime;
	int fileLength = 0;
	int addmemo;
	
	MediaHelper mediaHelper;
	View btn_luyin;
	RelativeLayout btn_play;
	RelativeLayout btn_del;
	TextView tv_notice;
	RelativeLayout rl_memo_yuyin;
	TextView tv_yuyin_length;
	ImageView iv_sound_play;
	String memoJson = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_memo_add, container, false);
		// initUiData must come first, because initViews puts currentTime into the time label.
		initUiData();
		initViews();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Back presses go through the same unsaved-input check as the left title button; returning
		// true consumes the press.
		addOnBackPressedListener(new OnBackPressedListener() {
		@Override
			public boolean backPressed() 
			{ 
				clickbtn_title_left(); 
				return true; 
			}
		}); 
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		setTitle("增加随手记");
		setRigthBtnText("保存");
		tv_addmemo_time.setText(currentTime);
		
		tv_content.setFocusable(true);
		tv_content.requestFocus();
		mediaHelper = new MediaHelper(getActivity(), 2*60*1000);
		// Recording is driven from btn_luyin, and each finished take is delivered to
		// onRecoderListener.
		mediaHelper.setControBtn(btn_luyin,onRecoderListener,true);
		tv_notice.setVisibility(View.GONE);
		
	}
	
	MediaHelper.OnRecoderListener onRecoderListener = new MediaHelper.OnRecoderListener() {
		
		@Override
		public void onRecoder(File paramFile, long time) {
			// Takes with no file or zero length are ignored; a take of 45300 ms shows 45' and
			// stores fileLength 45.
			if(paramFile != null && time > 0){
				tv_yuyin_length.setText(time / 1000 +"'");
				filePath = paramFile.getPath();
				File file = new File(filePath);
				// Moving the take to luyin/<creation second>.amr under the cache path ties the
				// file name to this memo's creation time.
				newFile = new File(Common.getCachePath()+"/luyin/"+creatTime+".amr");
				file.renameTo(newFile);
				filePath = newFile.getPath();
				fileLength = (int) (time / 1000);
				rl_memo_yuyin.setVisibility(View.VISIBLE);
				btn_del.setVisibility(View.VISIBLE);
				tv_notice.setVisibility(View.VISIBLE);
				
			}
			
		}
	};
	@Override
	public void initUiData() {
		super.initUiData();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		currentTime = formatter.format(curDate);
		// Creation time in whole epoch seconds, truncated to int.
		creatTime = (int) (System.currentTimeMillis() / 1000);
		
	}
	public void setEditTextLineSpacing() {
		
        TextPaint mTextPaint = tv_content.getPaint();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float f = (float) (Math.ceil(fm.descent - fm.top) + 2);
        

        // Extra spacing of 5 plus a line-height multiplier of 4.
        tv_content.setLineSpacing(5.0f, 4.0f);
    }
	// 动态取得字体的高度
	public int getFontHeight(float fontSize)
	{
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height from top to descent, rounded up, plus 2; for example, top -20.5 and descent 5.2
		// give ceil(25.7) + 2 = 28.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_play)) {
			// Plays only while a recording is attached; the start and stop callbacks swap the icon
			// to the play animation and back.
			if(filePath != ""){
				mediaHelper.startPlaying(filePath,
						new MediaHelper.OnStartPlayListener() {
							@Override
							public void onStart() {
								iv_sound_play.setImageResource(R.anim.memo_yuyin_play);
								((AnimationDrawable) iv_sound_play.getDrawable()).start();
							}
						},new MediaHelper.OnStopPlayListener() {
							
							@Override
							public void onStop() {
								((AnimationDrawable) iv_sound_play.getDrawable()).stop();
								iv_sound_play.setImageResource(R.drawable.bw_sound_play);
							}
						});
			}
		}else if (v.equals(btn_del)) {
			// Detaching only clears the path, so a save then sends no file, and the empty-input
			// checks treat the memo as having no recording.
			filePath = "";
			tv_yuyin_length.setText("0'");
			rl_memo_yuyin.setVisibility(View.GONE);
			tv_notice.setVisibility(View.GONE);
		}else if (v.equals(btn_title_right)) 
		{
			// A memo needs text or a recording; with neither, saving is refused with a toast.
			if (tv_content.getText().toString().length() == 0 && filePath.equals("")) {
				showToast("还未填写内容");
			}else {
				saveMemo(tv_content.getText().toString());
			}
		}
	}
	
	@Override
	public void clickbtn_title_left() {
		
		// With nothing entered the screen closes at once; otherwise the dialog offers leaving
		// without saving, closing the dialog, or saving.
		if (tv_content.getText().toString().length() == 0 && filePath.equals("")) {
			super.clickbtn_title_left();
		}else {
			final Dialog dialog = new Dialog(getActivity(), R.style.dialog2);
			dialog.setContentView(R.layout.mem_save_dialog);
			TextView view =(TextView) dialog.findViewById(R.id.tv_title);
			TextView btn_quxiao = (TextView) dialog.findViewById(R.id.btn_quxiao);
			TextView btn_sure = (TextView) dialog.findViewById(R.id.btn_yes);
			TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
			btn_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Memo_AddNew_Fragment.super.clickbtn_title_left();
				}
			});
			btn_quxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					saveMemo(tv_content.getText().toString());
				}
			});
			dialog.show();
		}
	
	}
	public void saveMemo(String json){
		// Builds the memo JSON from the text, the creation second and the recording length in
		// seconds, and keeps it in memoJson so a failed save can record the same request.
		memoJson = Common.MemoToString(json, creatTime, 0, fileLength, 1);
		LogTool.s("json=="+ memoJson);
		ParentActivity.showWaitDialog(0);
		// The returned id is kept in addmemo so the handler can match the reply by msg.what;
		// newFile is sent only while a recording is attached.
		addmemo = WebTool.getIntance().memo_synMemo(memoJson, filePath.equals("") ? null : newFile, handler);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any playback when the screen goes to the background.
		mediaHelper.stopPlaying();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without a result are ignored entirely, including for the wait dialog.
			if (msg.obj != null) {
				JsonResult result = (JsonResult) msg.obj;
				if (addmemo == msg.what) {
					if ( result.getStatus() == 0) {
						LogTool.p("添加成功");
						// getActivity() is null once the fragment is detached, and finishing is
						// skipped in that case.
						if (getActivity() != null) {
							getActivity().finish();
						}
					}else {
						Memorandum.InnerData item = new Memorandum.InnerData();
						item.setContent(Memo_AddNew_Fragment.this.tv_content.getText().toString());
    					// Unlike creatTime, this local copy stores the creation time in
    					// milliseconds.
    					item.setCreateTime(System.currentTimeMillis());
    					Datas.memoData.AddMemoItem(item);
						LogTool.p(result.getMessage());
						MemoOperate memoOperate = Datas.memoOperate;
						
						// MemoOperate.InnerData is an inner class, so it is created through the
						// shared memoOperate instance.
						com.rich.vgo.Data.MemoOperate.InnerData operateData = memoOperate.new InnerData();
						operateData.setMemo(memoJson);
						if (!filePath.equals("")) {
							operateData.setFile(newFile);
						}
						Datas.memoOperate.AddOperateItem(operateData);
					}
				}
				// The wait dialog is hidden for any message that carries a result, whether or not
				// its id matches.
				ParentActivity.hideWaitIngDialog();
			}
		}

	};
}
