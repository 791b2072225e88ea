/*
 * Base fragment whose root view is handed over ready-made in `parent` and whose title bar is wired
 * by `initViews`. That wiring finds the title and left/right buttons and sends their clicks
 * through one shared listener, first to the `OnClick_my` hook and then to the left-button action.
 * The left button works in one of two modes, back or menu, chosen from the host intent. The mode
 * decides what a click does and where `setTitle` puts its text. Back presses pass from a host
 * `ParentActivity` into this fragment's own listener list, newest first, and the first listener
 * that returns true consumes the press. Drawer, toast and wait-dialog helpers forward to the host
 * activity or to static `ParentActivity` methods.
 */
package com.rich.vgo.parent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.NormalFragmentAct;

import java.util.ArrayList;

public class ParentFragment extends Fragment {

    /**
     * Root view that onCreateView returns and that initViews searches for the title bar. It must
     * be set before the fragment's view is created, or the lookups below throw inside the try and
     * are only logged.
     */
    public View parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return parent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Full setup: title bar with the shared click listener, drawer swiping off, and a back
     * listener that always consumes the press through back_click. Because listeners are inserted
     * at the front, any listener a subclass adds later runs before this one.
     */
    public void initViews() {
        initViews(true);
        enableDrawerLayout(false);
        addOnBackPressedListener(new OnBackPressedListener() {

            @Override
            public boolean backPressed() {
                back_click();
                return true;
            }
        });
        InitLeftPromptVisiblity();

        // hide() may have run before the views existed; this reapplies it now that parent can be
        // searched.
        if (hide) {
            hide();
        }

    }

    /**
     * With click false, Common.initViews gets no listener, but the title buttons below still get
     * onClickListener. Each title view may be missing from the layout, so most uses are
     * null-checked.
     */
    public void initViews(boolean click) {
        try {
            Common.initViews(parent, this, click ? onClickListener : null);
            tv_title = (TextView) parent.findViewById(R.id.tv_title);
            btn_title_right = (RelativeLayout) parent
                    .findViewById(R.id.btn_title_right);
            btn_title_right2 = (RelativeLayout) parent
                    .findViewById(R.id.btn_title_right2);
            btn_title_left = (RelativeLayout) parent
                    .findViewById(R.id.btn_title_left);

            if (tv_title != null) {
                tv_title.getPaint().setFakeBoldText(true);
            }
            tv_title_left = (TextView) parent.findViewById(R.id.tv_title_left);
            if (tv_title_left != null) {
                // Keeping the label non-clickable lets taps fall through to btn_title_left, which
                // holds the listener.
                tv_title_left.setClickable(false);
            }
            tv_title_right = (TextView) parent
                    .findViewById(R.id.tv_title_right);
            tv_title_right2 = (TextView) parent
                    .findViewById(R.id.tv_title_right2);
            iv_prompt_icon = (ImageView) parent
                    .findViewById(R.id.iv_prompt_icon);

            // Right buttons start hidden; setters such as setRigthBtnText or setRightBtnVisiblity
            // reveal them.
            if (btn_title_right2 != null) {
                btn_title_right2.setVisibility(View.GONE);
                btn_title_right2.setOnClickListener(onClickListener);
            }
            if (btn_title_right != null) {
                btn_title_right.setVisibility(View.GONE);
                btn_title_right.setOnClickListener(onClickListener);
            }
            if (btn_title_left != null) {
                btn_title_left.setOnClickListener(onClickListener);
            }
            if (btn_title_left != null) {
                btn_title_left.setOnClickListener(onClickListener);
            }
            if (btn_title_right != null) {
                btn_title_right.setOnClickListener(onClickListener);
            }

            // The extra defaults to 0 when absent. Any value above 0 selects menu mode with the
            // "菜单" label; otherwise back mode labels the button with the current title.
            int fromdrawer = getActivity().getIntent().getIntExtra("fromdrawer", 0);
            if (fromdrawer > 0) {
                setLeftBtn_daohang();
                setLeftBtnText("菜单");
            }else {
                setLeftBtn_fanhui();
            }

        } catch (Exception e) {
            LogTool.s(e);
        }

        // Bridge from the host activity's back handling: it walks this fragment's list from the
        // front and returns true at the first listener that consumes the press. It returns false
        // when the list is empty or no listener consumes it.
        Activity act = getActivity();
        if (act instanceof ParentActivity) {
            ((ParentActivity) act)
                    .addOnBackPressedListener(new com.rich.vgo.parent.ParentActivity.OnBackPressedListener() {

                        @Override
                        public boolean onBackPressed() {
                            boolean tem;
                            if (onBackPressedListeners != null && onBackPressedListeners.size() > 0) {
                                for (OnBackPressedListener onBackPressedListener : onBackPressedListeners) {
                                    tem = onBackPressedListener.backPressed();
                                    if (tem) {
                                        return true;
                                    }
                                }
                                return false;
                            } else {
                                return false;
                            }
                        }
                    });
        }
    }

    /**
     * Subclass hook run for every click on the shared listener, before any left-button handling.
     */
    public void OnClick_my(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity is captured before the delay, because getActivity can return null once the
        // fragment detaches; the drawer closes 500 ms after pause.
        try {
            final Activity act = getActivity();
            if (act instanceof NormalFragmentAct) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((NormalFragmentAct) act).closeDrawerLayout();
                    }
                }, 500);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public void togleDrawerLayout() {
        Activity act = getActivity();
        if (act instanceof NormalFragmentAct) {
            ((NormalFragmentAct) act).togleDrawerLayout();
        }
    }

    public void enableDrawerLayout(boolean enable) {
        Activity act = getActivity();
        if (act instanceof NormalFragmentAct) {
            ((NormalFragmentAct) act).enableDrawerLayout(enable);
        }
    }

    /**
     * Back mode label: the title text, or "返回" when the title view is missing or empty, with
     * icon_top_back drawn to its left.
     */
    public void setLeftBtn_fanhui() {
        leftBtn_type = leftBtn_type_fanhui;

        String s = "";
        if (tv_title != null) {
            s = tv_title.getText().toString();
        }
        if (TextUtils.isEmpty(s)) {
            s = "返回";
        }
        setLeftBtnContent(s, R.drawable.icon_top_back);
    }

    /**
     * Menu mode shows icon_menu as the label's background rather than as a compound drawable.
     */
    public void setLeftBtn_daohang() {
        leftBtn_type = leftBtn_type_daohang;
        setLeftBtnResouse(R.drawable.icon_menu);
    }

    public void setSubTitle(String s) {
        if (tv_title != null) {
            tv_title.setText(s);
        }
    }

    /**
     * Only titles of 10 or more characters are capped at 10 ems on one line with a trailing
     * ellipsis; nothing here undoes this for a later shorter title.
     */
    public void setTextLength() {
        if (tv_title != null && tv_title.getText().length() >= 10) {
            tv_title.setMaxEms(10);
            tv_title.setSingleLine(true);
            tv_title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setTitleUpDown(boolean isUp) {
        if (tv_title != null) {
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(isUp ? R.drawable.icon_up : R.drawable.icon_down),
                    null);
            // The Boolean tag records the arrow direction, so a subclass can read it in OnClick_my
            // when the title is clicked.
            tv_title.setTag(isUp);

            tv_title.setOnClickListener(onClickListener);
        }
    }

    public void hideTitleCompoundIcon() {
        if (tv_title != null) {
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_title.setOnClickListener(null);
        }
    }

    public final int leftBtn_type_fanhui = 1;
    public final int leftBtn_type_daohang = 2;
    /**
     * Mode read by clickbtn_title_left, setTitle and setLeftPromptVisiblity: 1 is back, 2 is menu.
     */
    public int leftBtn_type = leftBtn_type_fanhui;// 默认返回

    public void clickbtn_title_left() {
        // Menu mode opens the full-screen drawer fragment, back mode finishes the activity, and
        // any other value does nothing.
        if (leftBtn_type == leftBtn_type_daohang) {
            new ActSkip().go_fullScreen_Drawer_Fragment(getActivity(), null);
        } else if (leftBtn_type == leftBtn_type_fanhui) {
            getActivity().finish();
        }
    }

    public RelativeLayout btn_title_left;

    public TextView tv_title_left;

    public RelativeLayout btn_title_right;

    public TextView tv_title_right;

    public RelativeLayout btn_title_right2;
    public TextView tv_title_right2;

    public ImageView iv_prompt_icon;

    /**
     * Called by the back listener from initViews; both modes finish the host activity.
     */
    public void back_click() {
        if (leftBtn_type == leftBtn_type_daohang) {
            getActivity().finish();
        } else if (leftBtn_type == leftBtn_type_fanhui) {
            getActivity().finish();
        }
    }

    public TextView tv_title;

    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            OnClick_my(v);
            // The view is compared to btn_title_left, so only the left button triggers its mode
            // action.
            if (v.equals(btn_title_left)) {
                clickbtn_title_left();
            }
        }
    };

    /**
     * True from hide() until show(); initViews reads it to re-hide.
     */
    boolean hide = false;

    public void setMain_content_hide(int main_content_hide) {
        this.main_content_hide = main_content_hide;
    }

    /**
     * Id of the child to hide or show inside parent; 0 or below means the whole root.
     */
    public int main_content_hide;

    /**
     * With parent still null only the flag is set, and initViews applies it later.
     */
    public void hide() {
        if (parent != null) {
            View view;
            if (main_content_hide > 0) {
                view = parent.findViewById(main_content_hide);
            } else {
                view = parent;
            }

            if (view != null) {
                view.setVisibility(View.GONE);
                view.setFocusable(false);
            }
        }

        hide = true;
    }

    public void show() {
        // Showing content also dismisses the shared wait dialog.
        hideWaitIngDialog();

        if (parent != null) {
            View view;
            if (main_content_hide > 0) {
                view = parent.findViewById(main_content_hide);
            } else {
                view = parent;
            }

            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setFocusable(true);
            }
        }
        hide = false;
    }

    /**
     * In back mode the text goes on the left button beside the back icon, not on tv_title. For
     * example, setTitle("Orders") in back mode sets the left label to "Orders" and leaves the
     * centre title as it was.
     */
    public void setTitle(CharSequence title) {
        if (leftBtn_type == leftBtn_type_fanhui) {
            setLeftBtnContent(title, R.drawable.icon_top_back);
        } else if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setRightBtnVisiblity(int isVisiable) {
        if (btn_title_right != null) {
            btn_title_right.setVisibility(isVisiable);
        }
    }

    public void setRightBtn2Visiblity(int isVisiable) {
        if (btn_title_right2 != null) {
            btn_title_right2.setVisibility(isVisiable);
        }
    }

    public void setLeftPromptVisiblity(int isVisiable) {
        // Ignored in back mode; the prompt icon only changes in menu mode.
        if (iv_prompt_icon != null && leftBtn_type == leftBtn_type_daohang) {
            iv_prompt_icon.setVisibility(isVisiable);
        }
    }

    public void InitLeftPromptVisiblity() {
        if (iv_prompt_icon != null) {
        }
    }

    public void setRightBtn2Text(CharSequence text) {
        if (tv_title_right2 != null) {
            btn_title_right2.setVisibility(View.VISIBLE);
            tv_title_right2.setText(text);
        }
    }

    public void setRigthBtnText(CharSequence text) {
        if (tv_title_right != null) {
            btn_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText(text);
        }

		// Empty text leaves the right button INVISIBLE, keeping its space in the layout, rather
		// than GONE.
		if (text.length() < 1) {
			btn_title_right.setVisibility(View.INVISIBLE);
		}
    }

    public void setLeftBtnVisiblity(int isVisiable) {
        if (btn_title_left != null) {
            btn_title_left.setVisibility(isVisiable);
        }
    }

    public void setLeftBtnText(CharSequence text) {
        if (tv_title_left != null) {
            btn_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setText(text);
        }
    }

    public void setLeftBtnResouse(int resid) {
        if (btn_title_left != null) {
            btn_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setBackgroundResource(resid);
        }
    }

    public void setRightBtnResouse(int resid) {
        if (btn_title_right != null) {
            btn_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setBackgroundResource(resid);
        }
    }

    public void setRightTextColor(int resid) {
        if (btn_title_right != null) {
            btn_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setTextColor(resid);
        }
    }

    public void setRightBtn2Resouse(int resid) {
        if (btn_title_right2 != null) {
            btn_title_right2.setVisibility(View.VISIBLE);
            tv_title_right2.setBackgroundResource(resid);
        }
    }

    /**
     * The background is cleared first so a menu icon set by setLeftBtnResouse doesn't stay behind
     * the back icon. A resid of 0 keeps whatever compound drawable was already there.
     */
    public void setLeftBtnContent(CharSequence s, int resid) {
        if (tv_title_left != null) {
            tv_title_left.setBackgroundResource(0);
            if (resid != 0) {
                Drawable d = App.getApp().getResources().getDrawable(resid);
                tv_title_left.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                tv_title_left.setCompoundDrawablePadding(5);
            }
        }
        setLeftBtnText(s);
    }

    public void showTitleCompoundIcon() {
        if (tv_title != null) {
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.icon_top_xia),
                    null);
        }
    }

    public void initUiData() {

    }

    /** 初始化组件的事件监听 */
    public void initListener() {

    }

    /**
     * backPressed returns true to consume the press and stop the remaining listeners.
     */
    public interface OnBackPressedListener {
        int index = 0;

        boolean backPressed();
    }

    protected ArrayList<OnBackPressedListener> onBackPressedListeners = new ArrayList<OnBackPressedListener>(
            1);

    /**
     * Null or already-present listeners are skipped; new ones go to index 0, so the latest added
     * is asked first.
     */
    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        if (onBackPressedListener != null && !onBackPressedListeners.contains(onBackPressedListener)) {
            onBackPressedListeners.add(0, onBackPressedListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the concrete subclass on each resume.
        LogTool.s("进入了onresume : " + getClass());
    }

    public void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    long backPressedOldTime = 0;


    /**
     * The toast and wait-dialog helpers forward to ParentActivity statics; showToastShort uses the
     * same one-argument overload as showToast.
     */
    public void showToast(String text, int time) {
        ParentActivity.showToast(text, time);
    }

    public void showToast(String text) {
        ParentActivity.showToast(text);
    }

    public void showToastShort(String text) {
        ParentActivity.showToast(text);
    }

    public void showWaitDialog(int id) {
        ParentActivity.showWaitDialog(id);
    }

    public void hideWaitIngDialog() {
        ParentActivity.hideWaitIngDialog();
    }

}
