/*
 * Loads the address passed as the intent extra "url" into wv_doc once the layout has been
 * inflated. onKeyDown makes a back key step through the page history first. It returns true only
 * when it used the key, so the caller can fall back to its own back handling otherwise.
 */
package com.rich.vgo.document;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

/**
 * webview 用于显示一个网页
 */
public class WebView extends ParentFragment {
    android.webkit.WebView wv_doc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.doc_webview, container,
                false);
        initViews();
        initUiData();
        return parent;
    }


    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initUiData() {
        super.initUiData();
        wv_doc.loadUrl(getActivity().getIntent().getStringExtra("url"));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_doc.canGoBack()) {
            wv_doc.goBack(); // goBack()表示返回WebView的上一页面
            ret = true;

        }
        return ret;
    }
}
