/*
 * Backs a list of posts shown in a ListView, with each post held as an InnerData in one shared
 * SpoorInfo that InitDatas either rebuilds or merges into from a JsonResult. Each row is inflated
 * once with a Holder as its tag, and Holder.initData fills it from the post at that position.
 * Tapping comment opens the emoticon-only input, which reports back through BackData, and tapping
 * like hands the post to BackDataLike. Deleting one's own post asks for confirmation, calls the
 * server, and drops the post locally only when the reply status is 0. Holding the post body past
 * the long-press timeout copies its text.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.Data.SpoorInfo.Comment;
import com.rich.vgo.Data.SpoorInfo.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_inputFragment;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;
import com.rq.vgo.yuxiao.view.IntentSpan;
import com.rq.vgo.yuxiao.view.ShowAllClickGridView;
import com.rq.vgo.yuxiao.view.ShowAllListView;

import org.xml.sax.XMLReader;

public class Ada_dongtai_geren extends ParentListAdapter {
    /**
     * When true, rows whose owner is the logged-in user show the delete control, and the publisher
     * name falls back to the user's real name.
     */
    public boolean isSelf;
    /**
     * Single backing store for every row; getCount, getItem, the id getters and removeDatas all
     * read its datas list.
     */
    SpoorInfo spoorInfo = new SpoorInfo();
    ListView listView;
    /**
     * Passed to the emoticon controller on every call to show_choose_biaoqing.
     */
    View parent;

    public Ada_dongtai_geren(Activity activity, ListView listView, View parent, BackData backData, BackDataLike backDataLike) {
        super(activity);
        this.backDataLike = backDataLike;
        this.backData = backData;
        this.activity = activity;
        this.listView = listView;
        this.parent = parent;
    }

    boolean ScrollLock = true;



    Activity activity;

    /**
     * Creates the emoticon-only controller on first use and reuses it afterwards; any exception
     * from showing it is logged rather than thrown to the touch handler.
     */
    public void show_choose_biaoqing(Comment comment) {
        try {
            if (biaoQingContro == null) {
                biaoQingContro = new XinXi_inputFragment.OnlyBiaoQingContro();
            }
            biaoQingContro.showOnlyBiaoQing(parent, null, activity, comment, backData);
        } catch (Exception e) {
            LogTool.s(e);
        }
    }

    /**
     * Handed to SpoorInfo when parsing, so tapping a name span inside a comment opens the emoticon
     * input for that comment.
     */
    IntentSpan.OnNameClickListner onNameClickListner = new IntentSpan.OnNameClickListner() {
        @Override
        public void onClick(Comment comment) {
            show_choose_biaoqing(comment);
        }
    };
    /**
     * Builds a fresh Comment whose index is the position of the post's last comment, or -1 when
     * there are none (three comments give index 2). It returns false so the touch is not consumed.
     */
    OnTouchListener commentClickListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                InnerData innerData = (InnerData) v.getTag();
                Comment comment = new Comment();
                comment.index = innerData.commentDatas.size() == 0 ? -1 : innerData.commentDatas.size() - 1;
                comment.spoorId = innerData.spoorId;
                comment.innerData = innerData;
                show_choose_biaoqing(comment);
            }
            return false;
        }
    };
    /**
     * The like action is handled only by the caller's BackDataLike; if none was given, the tap
     * does nothing.
     */
    OnTouchListener likeClickListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                InnerData innerData = (InnerData) v.getTag();
                if (backDataLike != null) {
                    backDataLike.run(innerData);
                }
            }
            return false;
        }
    };


    /**
     * With isadd false the shared SpoorInfo is re-parsed in place. Otherwise a temporary SpoorInfo
     * is parsed and only posts not already present (by InnerData equality) are added. With isfirst
     * each one is inserted at index 0 in turn, so new posts [A, B] end up as B, A, then the old
     * posts. A failure part way through is swallowed, leaving whatever was already merged, and the
     * list is refreshed in every case.
     */
    public void InitDatas(Boolean isadd, JsonResult jsonResult, boolean isfirst) {
        if (!isadd) {
            spoorInfo.initWithJsonResult(jsonResult, activity, onNameClickListner);
        } else {
            try {
                SpoorInfo temp = new SpoorInfo();
                temp.initWithJsonResult(jsonResult, activity, onNameClickListner);
                if (temp.datas.size() > 0) {
                    for (InnerData innerData : temp.datas) {
                        if (!spoorInfo.datas.contains(innerData)) {
                            if (isfirst) {
                                spoorInfo.datas.add(0, innerData);

                            } else {
                                spoorInfo.datas.add(innerData);
                            }

                        }
                    }
                }

            } catch (Exception e) {

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first post's spoorId, or 0 when the list is empty, because the index exception
     * is caught.
     */
    public int getFirtId() {
        int i = 0;
        try {
            i = spoorInfo.datas.get(0).getSpoorId();

        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Same as getFirtId but for the last post; returns 0 on an empty list.
     */
    public int getLastId() {
        int i = 0;
        try {
            i = spoorInfo.datas.get(getCount() - 1).getSpoorId();

        } catch (Exception e) {
        }
        return i;
    }

    BackData backData;

    /**
     * Receives the Comment chosen through the emoticon-only input.
     */
    public static interface BackData {
        public void run(Comment comment);
    }

    BackDataLike backDataLike;

    public static interface BackDataLike {
        public void run(InnerData innerData);
    }

    /**
     * Resolves each img source in post HTML to a bundled emoticon. The file name is cut at its
     * first dot, so a source ending in "abc.png" looks up "abc". The bitmap is scaled to a 30dp
     * square, and null is returned if any step fails.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            try {
                Bitmap bitmap = BitmapFactory.decodeResource(App.getApp().getResources(),
                        BiaoQing.getIntance().getResourceId(Common.getFileName(source).split("\\.")[0]));
                Bitmap scalebitmap = Bitmap.createScaledBitmap(bitmap, Common.dip2px(30), Common.dip2px(30), true);

                drawable = new BitmapDrawable(App.getApp().getResources(), scalebitmap);


                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Only the unscaled bitmap is recycled; the scaled copy is the one the drawable
                // holds.
                bitmap.recycle();
            } catch (Exception e) {

            }
            return drawable;
        }
    };
    /**
     * Its handleTag does nothing, so tags Html does not know are dropped with no special handling.
     */
    Html.TagHandler tagHandler = new MxgsaTagHandler();

    /**
     * 在内部类中自定义标签处理器
     */
    static class MxgsaTagHandler implements Html.TagHandler {
        private int sIndex = 0;
        private int eIndex = 0;

        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
        }
    }

    static class CHolder {
        View cView;
        InnerData innerData;

    }


    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    private int currentUserId;

    @Override
    public int getCount() {
        return spoorInfo.datas.size();
    }

    @Override
    public ParentListData getItem(int position) {
        return spoorInfo.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates the row layout, lets Common.initViews fill a new Holder from it, and stores the
     * Holder as the view's tag for initViewData to read back.
     */
    @Override
    public View initView(int position) {
        Holder holder = new Holder();
        View mView = activity.getLayoutInflater().inflate(
                R.layout.item_dongtai_geren, null);
        Common.initViews(mView, holder, null);
        mView.setTag(holder);
        return mView;
    }

    /**
     * A failure while binding one row is logged so the rest of the list still draws.
     */
    @Override
    public void initViewData(int position, View convertView) {
        try {
            Holder holder = (Holder) convertView
                    .getTag();
            holder.initData(convertView, position);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    XinXi_inputFragment.OnlyBiaoQingContro biaoQingContro;

    /**
     * Row view references plus the post currently bound. initData receives the same view whose tag
     * is this holder.
     */
    class Holder {
        View listitem_msg;
        ImageView iv_dongtai_user;
        TextView tv_dongtai_info;
        TextView tv_dongtai_date;
        TextView tv_dongtai_pubuser;
        ImageView dong_comment;
        TextView dong_like;
        GridView gv_dongtai_pic;
        //内部评论列表
        ShowAllListView comment_listview;
        //内部点赞列表
        ShowAllClickGridView like_grid;

        TextView tv_delete;

        Ada_geren_dongtai_gridview adapter;
        InnerData currentData;


        /**
         * Rebinds every part of the row to the post at position: listeners, comment and like
         * adapters, like label, avatar, picture grid, delete control, body text, date and
         * publisher name.
         */
        public void initData(View v, int position) {
            currentData = (InnerData) getItem(position);
            // Records the time of ACTION_DOWN. On ACTION_UP, if at least the system long-press
            // timeout has passed, it copies the post text and consumes the event. For example,
            // holding 700ms against a 500ms timeout copies, while a quick tap returns false. DOWN
            // and other actions return true, so the view keeps receiving the gesture up to UP.
            OnTouchListener onCopyListener = new OnTouchListener() {
                long downTime;


                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            long time = downTime;
                            if (System.currentTimeMillis() - time >= ViewConfiguration.getLongPressTimeout()) {
                                Common.copyToClip(currentData.getContent());
                                return true;
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    }
                    return true;
                }
            };
            // Same object as this, since initViewData calls initData on the holder taken from v's
            // tag.
            Holder holder = (Holder) v.getTag();
            v.setOnTouchListener(onCopyListener);
            holder.tv_dongtai_info.setOnTouchListener(onCopyListener);
            holder.gv_dongtai_pic.setOnTouchListener(onCopyListener);
            // The comment and like adapters live on each InnerData, so every post brings its own
            // lists to whichever row shows it.
            holder.comment_listview.setAdapter(currentData.cAdapter);
            holder.like_grid.setAdapter(currentData.lAdapter);
            // The count appears only when nonzero: 3 likes on a post not yet liked gives "赞(3)",
            // and none gives "赞".
            String zan;
            if (currentData.likeDatas.size() == 0) {
                zan = "";
            } else {
                zan = "(" + currentData.likeDatas.size() + ")";
            }
            holder.dong_like.setText(currentData.isLiked ? "取消赞" + zan : "赞" + zan);

            holder.dong_like.setCompoundDrawables(currentData.isLiked ? Common.getDrawableByID(activity, R.drawable.zanplay) : Common.getDrawableByID(activity, R.drawable.zan), null, null, null);
            //获取用户信息
            if (currentData.getHead() != null) {
                // Loads the mid-size avatar in the background. When a result arrives it is rounded
                // with radius 10 before being shown; a null result leaves the image unchanged.
                ImageHelper.a0_getInstance().a3_loadImageFromUrl(currentData.getMidHead(), getClass().toString(), new Handler() {
                       @Override
                       public void handleMessage(Message msg) {
                           super.handleMessage(msg);
                           if (msg.obj != null) {
                               ImageHelper.MyImage image = (ImageHelper.MyImage) msg.obj;

                               Bitmap bbb = Common.toRoundCorner(image.bitmap, 10);
                               holder.iv_dongtai_user.setImageBitmap(bbb);
                           }
                       }
                   }
                );
            }

            //初始化图片GridView
            initGridView(holder);
            // The delete control is visible only on one's own page and only for posts whose owner
            // id equals the logged-in user's id; otherwise it is hidden.
            if (isSelf && currentData.getObjId() == Datas.getUserinfo().getUserId()) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //询问是否删除
                            showDeleDialog(currentData);
                        }
                        return false;
                    }
                });

            } else {
                tv_delete.setVisibility(View.GONE);
            }

            // Text containing emoticon codes is turned into emoticon spans. Other text is parsed
            // as HTML with clickable links, and its img tags are resolved by imgGetter.
            if (BiaoQing.getIntance().hasFace(currentData.getContent())) {
                holder.tv_dongtai_info.setText(BiaoQing.getIntance().getSpanString(currentData.getContent(), false));
            } else {
                holder.tv_dongtai_info.setMovementMethod(LinkMovementMethod.getInstance()); // 设置可点击
                holder.tv_dongtai_info.setClickable(true);
                holder.tv_dongtai_info.setText(Html.fromHtml(currentData.getContent(), imgGetter, tagHandler));
            }


            holder.tv_dongtai_date.setText(Common.getDaysBetweenDate(currentData.getTime()));


            // A null name falls back to the logged-in user's real name, but the next check
            // overwrites this with the raw name whenever isSelf is false.
            holder.tv_dongtai_pubuser.setText(currentData.getName() == null ? Datas.getUserinfo().getRealName() : currentData.getName());
            if (!isSelf) {
                holder.tv_dongtai_pubuser.setText(currentData.getName());
            }

            // The shared comment and like listeners read the post back from the view tag, so the
            // tag must be reset on each bind.
            holder.dong_comment.setTag(currentData);
            holder.dong_comment.setOnTouchListener(commentClickListener);
            holder.dong_like.setTag(currentData);
            holder.dong_like.setOnTouchListener(likeClickListener);
            // Tapping the avatar opens that user's personal feed, passing id, head and name.
            // Nothing happens when the post belongs to the logged-in user.
            holder.iv_dongtai_user.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (Datas.getUserinfo().getUserId() != currentData.getObjId()) {
                            Intent intent = new Intent();
                            intent.putExtra("userid", currentData.getObjId());
                            intent.putExtra("head", currentData.getHead());
                            intent.putExtra("name", currentData.getName());
                            new ActSkip().go_GeRen_Dongtai_Fragment(activity, intent);
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Sets the picture grid height by rows of three: 1–3 pictures give 80dp, 4–6 give 160dp,
         * and 7–9 give 240dp. None hides the grid, and counts above 9 match no branch, leaving the
         * grid as it was.
         */
        private void initGridView(Holder holder) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) gv_dongtai_pic.getLayoutParams();
            int count = currentData.getAttach().size();
            if (count == 0) {
                gv_dongtai_pic.setVisibility(View.GONE);
            } else if (count > 0 & count < 4) {
                gv_dongtai_pic.setVisibility(View.VISIBLE);
                lParams.height = Common.dip2px(80);
                gv_dongtai_pic.setLayoutParams(lParams);
            } else if (count > 3 & count < 7) {
                gv_dongtai_pic.setVisibility(View.VISIBLE);
                lParams.height = Common.dip2px(160);
                gv_dongtai_pic.setLayoutParams(lParams);
            } else if (count > 6 & count < 10) {
                gv_dongtai_pic.setVisibility(View.VISIBLE);
                lParams.height = Common.dip2px(240);
                gv_dongtai_pic.setLayoutParams(lParams);
            }

            // The picture adapter is created once per holder and attached once; later binds only
            // swap its data.
            if (adapter == null) {
                adapter = new Ada_geren_dongtai_gridview(activity);
                holder.gv_dongtai_pic.setAdapter(adapter);
            }
            adapter.initData(currentData.getAttach());
        }
    }


    /**
     * Asks for confirmation, then requests deletion by spoorId. The post is removed locally only
     * when the reply status is 0, and the server message is logged whenever a reply object
     * arrives.
     */
    public void showDeleDialog(final InnerData currentData) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("删除")
                .setMessage("确定删除这条分享吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        WebTool.getIntance().spoorInfo_deleteSpoor(currentData.getSpoorId(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.obj != null) {
                                    JsonResult jsonResult = (JsonResult) msg.obj;
                                    if (jsonResult.getStatus() == 0) {
                                        removeDatas(currentData);
                                    }
                                    LogTool.p(jsonResult.getMessage());
                                }
                            }
                        });


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Removes the post by equality and refreshes the list.
     */
    public void removeDatas(InnerData data) {
        spoorInfo.datas.remove(data);
        notifyDataSetChanged();
    }

}
