/*
 * Shows one memo taken from the hosting activity's intent: its time, its text and, if it has a
 * recording, an audio row. Tapping play hands the audio to MediaHelper. The start and stop
 * callbacks run and then reset a frame animation on the speaker icon. Leaving the screen stops
 * playback.
 */
package com.rich.vgo.memorandum;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Memorandum;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

/**
 * 随手记详情：时间、内容，有语音时可播放
 */
public class Memo_Detail_Fragment extends ParentFragment {

	TextView tv_memo_time;
	TextView tv_content;
	RelativeLayout rl_memo_yuyin;
	RelativeLayout btn_play;
	TextView tv_yuyin_length;
	ImageView iv_sound_play;

	Memorandum.InnerData currentData;
	MediaHelper mediaHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_memo_detail, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("随手记");
		mediaHelper = new MediaHelper(getActivity());
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The memo comes from the activity intent under "index", not from the fragment arguments.
		// If it is missing, the screen stays blank.
		currentData = (Memorandum.InnerData) getActivity().getIntent().getSerializableExtra("index");
		if (currentData == null) {
			return;
		}
		// An update time of 0 is treated as never edited, so the creation time is shown instead.
		tv_memo_time.setText(Common.Time_ToString(currentData.getUpdateTime() == 0
				? currentData.getCreateTime() : currentData.getUpdateTime()));
		tv_content.setText(currentData.getContent());
		// An empty audio string means the memo has no recording, and the whole audio row is
		// hidden.
		if (currentData.getAudio().equals("")) {
			rl_memo_yuyin.setVisibility(View.GONE);
		} else {
			rl_memo_yuyin.setVisibility(View.VISIBLE);
			// The length is shown with a trailing apostrophe, so a value of 12 displays as 12'.
			tv_yuyin_length.setText(currentData.getAudioLength() + "'");
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// currentData and the audio are checked again because initUiData may have returned early
		// with no memo loaded.
		if (v.equals(btn_play) && currentData != null && !currentData.getAudio().equals("")) {
			mediaHelper.startPlaying(currentData.getAudio(),
					new MediaHelper.OnStartPlayListener() {
						@Override
						public void onStart() {
							// The animation resource is set first, and the drawable is started
							// only if it really is an AnimationDrawable.
							iv_sound_play.setImageResource(R.anim.memo_yuyin_play);
							Drawable drawable = iv_sound_play.getDrawable();
							if (drawable instanceof AnimationDrawable) {
								((AnimationDrawable) drawable).start();
							}
						}
					}, new MediaHelper.OnStopPlayListener() {
						@Override
						public void onStop() {
							Drawable drawable = iv_sound_play.getDrawable();
							if (drawable instanceof AnimationDrawable) {
								((AnimationDrawable) drawable).stop();
							}
							// The animation is stopped before the static icon is put back, so it
							// does not keep running on a detached drawable.
							iv_sound_play.setImageResource(R.drawable.bw_sound_play);
						}
					});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// mediaHelper is created in initViews during onCreateView, so it already exists whenever
		// onPause runs.
		mediaHelper.stopPlaying();
	}
}
