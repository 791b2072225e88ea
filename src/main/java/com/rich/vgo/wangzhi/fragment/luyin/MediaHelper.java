/*
 * Records push-to-talk voice clips and plays audio files or web URLs. setControBtn attaches a
 * touch listener: finger down starts an AMR recording and a counting thread, and finger up stops
 * the recording. The file and its duration then go to OnRecoderListener, unless the finger had
 * slid off the button. When the time limit is reached, the counting thread posts to chaoshi, which
 * replays the down event as a release so the normal stop path runs. The slid-off state lives in a
 * tag on btn_contro and drives both the popup hint and isCancle. Playback uses one static
 * MediaPlayer shared by every instance, with stop listeners kept in a static map.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ThreadManager;
import com.rich.vgo.tool.WebTool;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音工具
 */
public class MediaHelper {
	static final String cachePath = Common.getCachePath() + "/luyin/";

	MediaRecorder mRecorder;
	/**
	 * Static, so starting playback in any MediaHelper stops whatever another instance was playing.
	 */
	static MediaPlayer mPlayer;// 音频文件播放类
	/**
	 * Output file for recordings; startRecoder falls back to it when given no path, stopRecoder
	 * reads it to send or delete the clip, and getRandomPath overwrites it.
	 */
	String path = cachePath + "tem.amr";

	public static interface OnRecoderListener {
		public MediaRecorder recoder = null;

		public void onRecoder(File file, long time);
	}

	public interface OnStartPlayListener {
		public void onStart();
	}

	public interface OnStopPlayListener {
		public Object obj = null;

		public void onStop();
	}

	/**
	 * Recording limit in milliseconds, 60000 unless the two-argument constructor sets another
	 * value.
	 */
	long timeToStop = 60 * 1000;
	Context context;
	ThreadManager.MyThread myThread = new ThreadManager.MyThread();
	OnRecoderListener onRecoderListener;
	/**
	 * Maps each player to its stop callback so stopPlaying can fire onStop; entries are removed on
	 * stop, completion or error.
	 */
	static HashMap<MediaPlayer, OnStopPlayListener> mediaStopListeners = new HashMap<>();

	/**
	 * Turns the saved down event into ACTION_UP and dispatches it to the button, so a timed-out
	 * recording ends through the same touch path as a real release, on the handler's thread
	 * instead of the counting thread.
	 */
	Handler chaoshi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				LogTool.p("录音时间过长,自动发送");
				Object[] objects = (Object[]) msg.obj;
				View v = (View) objects[0];
				MotionEvent event = (MotionEvent) objects[1];
				event.setAction(MotionEvent.ACTION_UP);
				v.dispatchTouchEvent(event);
			} catch (Exception e) {
				LogTool.s(e);
			}
		}
	};

	public MediaHelper(Context c) {
		this.context = c;
	}

	public MediaHelper(Context c, int time) {
		this.context = c;
		this.timeToStop = time;
	}

	public String getRandomPath() {
		Common.checkDir(cachePath);// 确保文件夹存在
		// Builds the name from the product of two random doubles, e.g. 0.5 * 0.4 gives cachePath +
		// "0.2.amr", and stores it in path so the next recording uses it.
		return path = cachePath + Math.random() * Math.random() + ".amr";
	}

	
	
	PopupWindow popupWindow;
	
	/**
	 * 根据手指位置切换取消发送的提示
	 */
	public void showCancleView(View v, MotionEvent event) {
		// Release hides the hint popup; press shows it in the normal "slide up to cancel" state.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (popupWindow != null)
				if (popupWindow.isShowing())
					popupWindow.dismiss();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			showDialog(v , false);
		}
		
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		// Raw coordinates and the global visible rect are both in screen terms, so this tests
		// whether the finger is still over the button. The popup text is redrawn only when the
		// state flips, not on every move.
		if (rect.contains((int)event.getRawX(), (int)event.getRawY())) {
			if (getYiChu()) {
				LogTool.s("移出变为进入");
				showDialog(v, false);
			}
			setYiChu(false);
		} else {
			if (!getYiChu()) {
				LogTool.s("移进变为移出");
				showDialog(v, true);
			}
			setYiChu(true);
		}

	}

	View btn_contro;

	public void setYiChu(boolean yichu) {
		try {
			// The flag lives on btn_contro's tag, so before setControBtn assigns the button this
			// throws and is only logged.
			btn_contro.setTag(33554432, yichu);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	public boolean getYiChu() {

		try {
			Object yichu = btn_contro.getTag(33554432);
			if (yichu != null) {
				return (boolean) yichu;
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		// With no stored flag, or on failure, the finger counts as slid off.
		return true;
	}

	/**
	 * Cancels only while a popup exists; with showWaitDialog off no popup is ever made, so every
	 * recording is sent.
	 */
	public boolean isCancle(){
		if(popupWindow != null){
			try {
				return getYiChu();
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
		return false;
	}
	
	public void showDialog(View btn_contro, boolean isYiChu) {
		if (popupWindow == null) {
			// Built once and reused; not focusable, so touches keep reaching the button beneath
			// it.
			popupWindow = new PopupWindow(ParentActivity.currAct);

			View v = ParentActivity.currAct.getLayoutInflater().inflate(
					R.layout.dialog_talkloading,
					null);
			popupWindow.setContentView(v);
			popupWindow.setWidth(Common.dip2px(150));
			popupWindow.setHeight(Common.dip2px(150));
			popupWindow.getBackground().setAlpha(0);
			popupWindow.setFocusable(false);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(btn_contro, Gravity.CENTER, 0, 0);
		}
		TextView tv_talk_loding = (TextView) popupWindow.getContentView().findViewById(
				R.id.tv_talk_loding);
		final ImageView imgv_loading = (ImageView) popupWindow.getContentView().findViewById(
				R.id.imgv_loading);
		if (isYiChu) {
			tv_talk_loding.setText("松开手指,取消发送");
			tv_talk_loding.setTextColor(App.getApp().getResources().getColor(R.color.talk_loading_songkai));
			imgv_loading.setImageResource(R.drawable.talk_stop_sendicon);
		} else {
			tv_talk_loding.setText("向上滑动,取消发送");

			tv_talk_loding.setTextColor(App.getApp().getResources().getColor(R.color.talk_loading_yichu));
			imgv_loading.setImageResource(R.anim.talk_send);
			// Posted so the drawable is attached before it runs; stop then start restarts the
			// animation from its first frame.
			imgv_loading.post(new Runnable() {
				@Override
				public void run() {
					try {
						Drawable drawable = imgv_loading.getDrawable();
						if (drawable != null && drawable instanceof AnimationDrawable) {
							((AnimationDrawable) drawable).stop();
							((AnimationDrawable) drawable).start();
						}
					} catch (Exception e) {
						LogTool.s(e);
					}
				}
			});
		}

	}

	public void setControBtn(View button, OnRecoderListener l) {
		setControBtn(button, l, false);
	}

	long currRecoderTime = 0;
	public long getCurrRecoderTime() {
		return currRecoderTime;
	}

	public void setCurrRecoderTime(long currRecoderTime) {
		this.currRecoderTime = currRecoderTime;
	}

	public void setControBtn(final View button, OnRecoderListener l, final boolean showWaitDialog) {
		this.onRecoderListener = l;
		btn_contro = button;
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				// Marked pressed on every touch event and cleared only on release.
				v.setPressed(true);
				if (showWaitDialog) {
					showCancleView(v, event);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					stopRecoder();
					myThread.stopAll();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Passing null records to the path field.
					startRecoder(null);
					myThread.start(new Runnable() {
						@Override
						public void run() {
							long time_begin = System.currentTimeMillis();
							currRecoderTime = 0;
							while (ThreadManager.MyThread.checkNoStop()) {
								try {
									if (currRecoderTime >= timeToStop) {
										break;
									}
									Thread.sleep(1000);
									long time_ = System.currentTimeMillis();
									currRecoderTime = (time_ - time_begin);
									// Warns only in the last ten seconds: with a 60-second limit
									// it toasts at 51 to 59 seconds elapsed, e.g. 52 s shows 8
									// seconds left.
									if (currRecoderTime / 1000 > timeToStop / 1000 - 10
											&& currRecoderTime / 1000 < timeToStop / 1000) {
										showToast("录音还剩" + (timeToStop / 1000 - (currRecoderTime / 1000))
												+ "秒");
									}
								} catch (Exception e) {
									LogTool.s(e);
									// An exception here, such as an interrupted sleep, returns
									// without posting the automatic release.
									return;
								}
							}
							Message message = new Message();
							Object[] objects = new Object[] { button, event };
							message.obj = objects;
							chaoshi.sendMessage(message);
						}
					});
				}
				return false;
			}
		});

	}

	public void setOnRecoderListener(OnRecoderListener onRecoderListener) {
		this.onRecoderListener = onRecoderListener;
	}

	public String parsePath(String path) {
		String rPath = "";
		if (path != null) {
			if (path.startsWith("http://")) {
				LogTool.s(cachePath);
				String filePath = WebTool.getIntance().loadFile(path, cachePath);
				rPath = filePath;
			} else {
				rPath = path;
			}

		}
		return rPath;
	}

	public MediaPlayer startPlaying(final String path_, OnStartPlayListener onstartPlayListener,
			OnStopPlayListener onStopPlayListener) {
		LogTool.s("准备播放" + path_);
		MediaPlayer mp;
		try {
			final String finalUrl;
			// An empty path falls back to a new random path.
			if (path_.length() < 1) {
				finalUrl = getRandomPath();
			} else {
				finalUrl = path_;
			}

			// Stops the shared player first, which also fires its registered onStop.
			if(mPlayer != null){
				stopPlaying();
			}
			
			System.out.println("startPlaying");
			mPlayer = new MediaPlayer();
			if (onStopPlayListener != null) {
				setStopPlayListener(mPlayer, onStopPlayListener);
			}
			Timer t = new Timer();// 設置定時器
			// Loading runs on a Timer thread because parsePath may download the file. onStart
			// below fires as soon as this is scheduled, before playback really begins.
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					try {
						String path = MediaHelper.this.parsePath(finalUrl);
						File file = new File(path);
						// A missing or empty file plays nothing and fires no stop callback.
						if (file.exists() && file.length() >= 1) {
							FileInputStream fis = new FileInputStream(path);
							Common.setPlaySoundVolume(0.8f);
							mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mPlayer.setDataSource(fis.getFD());
							mPlayer.setVolume(1, 1);
							
							
							mPlayer.prepare();
							mPlayer.start();
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			};
			t.schedule(tt, 0);// 開始播放
			LogTool.s("开始播放");
			if (onstartPlayListener != null) {
				onstartPlayListener.onStart();
			}
			mp = mPlayer;
		} catch (Exception e) {
			System.out.println(e);
			showToast("开始播放失败");
			// On failure the caller still gets a player object, but it is unconfigured.
			mp = new MediaPlayer();
		}
		return mp;
	}

	public MediaPlayer startPlaying(String url) {
		return startPlaying(url, null, null);
	}

	public MediaRecorder startRecoder(String path_) {
		MediaRecorder mr;
		if (path_ == null) {
			path_ = "";
		}
		try {
			// Null was turned into "" above, so both null and empty use the path field.
			if (path_.length() < 1) {
				path_ = path;
			}
			// Stopping an earlier recorder runs stopRecoder, which may hand that clip to the
			// listener.
			if (mRecorder != null) {
				stopRecoder();
			}
			System.out.println("startRecoder");
			Common.checkDir(cachePath);
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path_);
			mRecorder.prepare();
			mRecorder.start();
			mr = mRecorder;
		} catch (Exception e) {
			LogTool.s(e);
			showToast("开始录音失败");
			mr = new MediaRecorder();
		}
		return mr;
	}

	public MediaPlayer stopPlaying() {
		MediaPlayer mp;
		try {
			System.out.println("stopPlaying");
			mPlayer.stop();

			// A listener already removed on completion or error gives null here, so onStop is not
			// repeated. A null mPlayer throws and is caught below.
			OnStopPlayListener onStopPlayListener = mediaStopListeners.get(mPlayer);
			if (onStopPlayListener != null) {
				onStopPlayListener.onStop();
			}
			mediaStopListeners.remove(mPlayer);
			LogTool.s("停止播放");
			mp = mPlayer;
		} catch (Exception e) {
			System.out.println(e);
			mp = new MediaPlayer();
		}
		return mp;
	}

	public void setStopPlayListener(final MediaPlayer md, final OnStopPlayListener onStopPlayListener) {
		md.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onStopPlayListener != null) {
					onStopPlayListener.onStop();
				}
				mediaStopListeners.remove(md);
			}
		});
		md.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (onStopPlayListener != null) {
					onStopPlayListener.onStop();
				}
				mediaStopListeners.remove(md);
				// Returning false lets MediaPlayer treat the error as unhandled.
				return false;
			}
		});
		mediaStopListeners.put(md, onStopPlayListener);
	}

	public void showToast(String string_) {
		ParentActivity.showToast(string_);
	}

	public void stopRecoder() {
		try {
			System.out.println("stopRecoder");
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				// 只有在未取消时才发送录音
				if (!isCancle() && this.onRecoderListener != null) {
					if (currRecoderTime < 1)
						currRecoderTime = 0;
					File f = new File(path);
					if (f.length() < 1) {
						Common.checkDir(cachePath);
					}
					onRecoderListener.onRecoder(new File(path), currRecoderTime);
				} else {
					File f = new File(path);
					f.delete();
				}
			}
		} catch (Exception e) {
			System.out.println(e);
			showToast("结束录音失败");
		} finally {
			// Reached with a recorder still set only when stop threw before the release above.
			if (mRecorder != null) {
				mRecorder.release();
			}
			mRecorder = null;
		}
	}

}
