/*
 * Shows the service terms: once the layout is set, initViews titles the screen and fills a black
 * TextView with the text of the vgolisense.txt asset.
 */
package com.rich.vgo.login;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServiceAndAgreement extends ParentActivity {
	TextView mJustifiedText;
	public static final String ENCODING = "UTF-8";
	@Override
	public void initViews() {
		super.initViews();
		setTitle("服务条款");
		setLeftBtnContent("返回", R.drawable.icon_top_back);
		mJustifiedText = (TextView) findViewById(R.id.justified_text);
		// Sets the TextView colors
		mJustifiedText.setTextColor(Color.BLACK);
		// A bare number here is taken as scaled pixels.
		mJustifiedText.setTextSize(18);
		// Set the text
		mJustifiedText.setText(getFromAssets("vgolisense.txt"));
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_lisense);
		initViews();
		initListener();
	}

	/**
	 * Reads the asset line by line and ends every line with a newline, the last one included. text
	 * is set only after the whole file is read, so an IOException at any point returns the empty
	 * string.
	 */
	public String getFromAssets(String fileName) {
		String text = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			text = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
}
