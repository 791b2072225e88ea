/*
 * Checks the server for a newer app build, shows an update dialog, downloads the package with
 * progress and launches the installer. downNew stores the caller's handler and, when
 * Common.gengxing is set, fetches Common.downNewUrl on a worker thread; the reply lands in
 * handler, which compares version codes and builds the dialog. Pressing update runs begin_gengxin,
 * whose download listener posts byte counts to handler_refresh, and at 100 percent the file goes
 * to installapk. Outcomes of the check reach the caller through gengXinWanCheng as a GengXin value
 * in Message.arg1, and that call also dismisses the dialog.
 */
package com.rich.vgo.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;

import java.io.File;
import java.text.NumberFormat;

public class DownNewClient {
	/**
	 * Result codes delivered in Message.arg1 to the handler given to downNew; for example
	 * meiyou_xinbanben arrives as 1.
	 */
	public static enum GengXin {
		meiyou_xinbanben(1), hulue(2), zhudongquxiao(3), zhudonghulue(4), cuowu(5), wancheng(6);
		public int value;

		GengXin(int value) {
			this.value = value;
		}
	}

	TextView tv_jindu;
	Button btn_quxiao, btn_hulue, btn_genxin;
	ProgressBar progressBar;
	/**
	 * When true, a version code saved as ignored still shows the dialog; the boolean constructor
	 * sets it.
	 */
	public boolean zhudongjiancha = false;
	Dialog dialog;
	/**
	 * Filled from the server reply; begin_gengxin starts only when downurl is non-empty and
	 * fileSize, in bytes, is above zero, and fileSize is also the divisor for progress.
	 */
	String downurl = "";
	double fileSize = 0;
	private Activity activity;
	ImageHelper.DownLoadFileListener downLoadFileListener;
	View vg_progress;

	public DownNewClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Takes the activity from ParentActivity.currAct at construction time, so the dialog attaches
	 * to whichever activity was current then.
	 */
	public DownNewClient(boolean zhudongjiancha) {
		this.zhudongjiancha = zhudongjiancha;
		this.activity = ParentActivity.currAct;
	}

	/**
	 * 下载新版本
	 */
	public void downNew(Handler hd) {
		// The caller's handler is stored before the request starts so the reply can be reported
		// back to it.
		this.endGengxin = hd;
		if (Common.gengxing) {
			WebTool.getIntance().getStringFromUrlInThread(handler, Common.downNewUrl, null);
		} else {
			gengXinWanCheng(GengXin.meiyou_xinbanben);
		}
	}

	/**
	 * Notifies the caller first, then dismisses any dialog; a dismiss failure is swallowed after
	 * the message has already been sent.
	 */
	private void gengXinWanCheng(GengXin g) {
		if (endGengxin != null) {
			Message message = endGengxin.obtainMessage();
			message.arg1 = g.value;
			endGengxin.sendMessage(message);
		}
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	private Handler endGengxin;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Replies that arrive after the activity is gone or finishing are dropped without
			// sending a result, since no dialog can be shown on it.
			if (activity == null) {
				return;
			}
			if (activity != null) {
				if (activity.isFinishing()) {
					return;
				}
			}

			try {
				JsonResult jsonResult = (JsonResult) msg.obj;
				// Only status 0 is handled here; other statuses leave the dialog and the caller
				// untouched. A missing key throws inside the try and is reported as cuowu.
				if (jsonResult.getStatus() == 0) {
					int currcode = Common.getBanbenCode();
					int newcode = Integer.valueOf(jsonResult.get(f_code).toString());
					// Example: installed code 12 and server code 13 continue to the dialog; 13 and
					// 13 report meiyou_xinbanben.
					if (currcode >= newcode) {// 没有新版本可以更新
						gengXinWanCheng(GengXin.meiyou_xinbanben);
						return;
					} else {// 有新版本
						String info = jsonResult.get(f_info).toString();
						final String code = jsonResult.get(f_code).toString();

						String oldCode = Common.getShare(f_code);
						// A code the user ignored earlier, saved by btn_hulue, suppresses the
						// dialog and reports hulue unless zhudongjiancha is true.
						if (oldCode != null && oldCode.length() > 0 && oldCode.equals(code)
								&& (!zhudongjiancha)) {
							// 忽略
							gengXinWanCheng(GengXin.hulue);
							return;
						}
						boolean qiangzhi = false;
						// A leading @ in info marks a forced update: the marker is stripped, and
						// below the dialog becomes non-cancelable and loses its cancel and ignore
						// buttons.
						if (info.startsWith("@")) {
							qiangzhi = true;
							info = info.substring(1);
						}

						fileSize = Double.valueOf(jsonResult.get(f_filesize).toString());// 大小，单位byte

						// Bytes to megabytes with one decimal, e.g. 5,452,595 bytes / 1024 / 1024
						// = 5.2 M.
						double fileSize_tem = fileSize / 1024 / 1024d;// 大小，单位M
						NumberFormat numberFormat = NumberFormat.getInstance();
						numberFormat.setMaximumFractionDigits(1);// 设置保留1位小数
						String mststr = "版本名称: " + jsonResult.get(f_codename) + "\n版本大小: "
                                + numberFormat.format(fileSize_tem) + "M" + "\n更新时间: "
                                + jsonResult.get(f_time) + "\n" + "更新内容: \n" + info;
						downurl = jsonResult.get(f_downurl).toString();

						// A dialog from an earlier check is closed before a new one replaces it.
						if (dialog != null) {
							dialog.dismiss();
						}

						if (activity != null) {
							if (activity.isFinishing()) {
								return;
							}
						}
						if (activity == null) {
							return;
						}
						dialog = new Dialog(activity, R.style.dialog);
						dialog.setContentView(R.layout.dialog_genxinbanben);

						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(qiangzhi ? false : true);
						// Back or cancel stops a running download and reports zhudongquxiao;
						// getDownLoadFileListener creates a listener if none exists, so this works
						// even before any download started.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								getDownLoadFileListener().setStop(true);
								gengXinWanCheng(GengXin.zhudongquxiao);
							}
						});
						TextView tv_info = (TextView) dialog.findViewById(R.id.tv_info);
						TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
						tv_jindu = (TextView) dialog.findViewById(R.id.tv_jindu);
						btn_quxiao = (Button) dialog.findViewById(R.id.btn_quxiao);
						btn_hulue = (Button) dialog.findViewById(R.id.btn_hulue);
						btn_genxin = (Button) dialog.findViewById(R.id.btn_genxin);
						progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
						vg_progress = dialog.findViewById(R.id.vg_progress);

						tv_info.setText(Html.fromHtml(mststr));

						View.OnClickListener onClickListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.equals(btn_quxiao)) {
									gengXinWanCheng(GengXin.zhudongquxiao);
								} else if (v.equals(btn_hulue)) {
									// Saving the code makes later checks for this same version,
									// when zhudongjiancha is false, report hulue.
									Common.putShare(f_code, "" + code);
									gengXinWanCheng(GengXin.zhudonghulue);
								} else if (v.equals(btn_genxin)) {
									// The tag toggles the button: null means idle, so the click
									// starts a download; a non-null tag means downloading, so the
									// click stops it and resets the progress view.
									if (btn_genxin.getTag() == null) {
										btn_genxin.setText("停止更新");
										btn_genxin.setTag("gengxin");
										if (vg_progress != null) {
											vg_progress.setVisibility(View.VISIBLE);
										}

										progressBar.setProgress(0);
										begin_gengxin();

									} else {
										btn_genxin.setText("立即更新");
										btn_genxin.setTag(null);
										vg_progress.setVisibility(View.GONE);
										progressBar.setProgress(0);
										getDownLoadFileListener().setStop(true);
									}
								}
							}
						};
						btn_genxin.setOnClickListener(onClickListener);
						btn_hulue.setOnClickListener(onClickListener);
						btn_quxiao.setOnClickListener(onClickListener);

						if (qiangzhi) {
							tv_title.setText("你有新的版本需要更新,旧的版本已经停止使用");
							btn_quxiao.setVisibility(View.GONE);
							btn_hulue.setVisibility(View.GONE);
						}
						dialog.show();
					}
				}
			} catch (Throwable e) {
				LogTool.ex(e);
				gengXinWanCheng(GengXin.cuowu);

			}
		};

	};

	Handler handler_refresh = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.arg1;
			// Percent of bytes received, e.g. 500,000 of 2,000,000 bytes gives 25; the long cast
			// keeps i * 100 from overflowing int for files past about 21 MB. An arg1 of -1 is
			// forced to 100, and the result is clamped to 0..100.
			int persent = (int) ((long) i * 100 / fileSize);
			if (i == -1) {
				persent = 100;
			}
			if (persent < 0) {
				persent = 0;
			}
			if (persent > 100) {
				persent = 100;
			}
			progressBar.setProgress(persent);
			if (tv_jindu != null) {
				tv_jindu.setText(persent + "%");
			}

			// Reaching 100 hands the downloaded File from the listener on to installapk.
			if (persent == 100) {// 下载完毕调用安装程序
				Message message = new Message();
				message.obj = msg.obj;
				installapk.sendMessage(message);
			}

		}
	};

	Handler installapk = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				File file = (File) msg.obj;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The package MIME type makes the system open the installer for the file; the
				// update dialog is closed first.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				ParentActivity.currAct.startActivityForResult(intent, 0);
			} catch (Exception e) {
				LogTool.ex(e);
			}

		}
	};

	/**
	 * Creates the listener lazily, so the cancel and stop paths always get a non-null listener to
	 * call setStop on.
	 */
	public ImageHelper.DownLoadFileListener getDownLoadFileListener() {
		if (downLoadFileListener == null) {
			initDownLoadFileListener();
		}
		return downLoadFileListener;
	}

	public void initDownLoadFileListener() {
		downLoadFileListener = new ImageHelper.DownLoadFileListener() {
			// 是否中断
			public volatile boolean stop = false;

			@Override
			public void downLoad(int currLoadSize, File file) {
				// Progress is dropped when no dialog views exist or the stop flag is true;
				// otherwise it is posted to handler_refresh, so the UI update runs through that
				// handler instead of on the download thread.
				if (progressBar == null) {
					return;
				}
				if (stop) {
					return;
				}
				Message message = handler_refresh.obtainMessage();
				message.arg1 = currLoadSize;
				message.obj = file;
				handler_refresh.sendMessage(message);
			}
		};
	}

	/**
	 * JSON keys read from the update-check reply.
	 */
	private String f_status = "status", f_code = "code", f_codename = "codename", f_downurl = "downurl",
			f_filesize = "filesize", f_time = "time", f_info = "info";

	public void begin_gengxin() {
		// A fresh listener is installed on each start, so its stop flag begins false.
		initDownLoadFileListener();

		if ((downurl != null) & (downurl.length() > 0) && fileSize > 0) {
			ThreadManager.execute(new Runnable() {

				@Override
				public void run() {
					getDownLoadFileListener().setStop(false);
					ImageHelper.loadFile(downurl, Common.getCachePath(), false, getDownLoadFileListener());
				}
			});
		}
	}
}
