/*
 * Shows a grid of the images in one media-store bucket, lets the user tick up to maxCount of them,
 * and hands back compressed copies through a callback. The BackData read from the hosting
 * activity's intent supplies both the callback and listPick, the already-picked photos, and this
 * screen adds to and removes from that list. A CursorLoader queries the bucket, LoadPicAysnc turns
 * the cursor into Photo objects off the main thread and marks those already in listPick, and
 * MyAdapter shows them through SemaphoreImageLoader. On confirm, SavePicAsync re-encodes each
 * picked photo into the image cache, passes the resulting PicData list to the callback, and
 * finishes the activity.
 */
package com.rq.vgo.yuxiao.secondedition.bundlepic;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.imagehelper.util.AsyncTask;
import com.rq.vgo.yuxiao.secondedition.data.Photo;
import com.rq.vgo.yuxiao.secondedition.data.PicData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择相册内图片页面,返回数据列表:List<PicData>
 */
public class PickAlbumFt extends ParentFragment {
    BaseAdapter adapter;
    /**
     * list holds every photo of the bucket in cursor order and is indexed by Holder.pos. listPick
     * holds the chosen photos, matched to list entries by path rather than by object identity.
     */
    List<Photo> list;
    List<Photo> listPick;
    GridView pick_album_grid;
    String bucket_id;
    BackData backData;
    Button pick_photo_preview_btn, pick_photo_confirm_btn;

    private SemaphoreImageLoader mImageLoader;//图片加载器
    LoadPicAysnc loadPicAysnc;
    SavePicAsync savePicAsync;
    /**
     * Upper limit on picks, read from the "maxcount" argument with 9 as the default.
     */
    int maxCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.pick_album_layout,container,false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void OnClick_my(View v) {
        if(pick_photo_preview_btn==v){

        }else if(pick_photo_confirm_btn==v){
            // An empty selection only shows a toast; the screen stays open.
            if(listPick.size()==0){
                showToast("没有选择图片");
            }else{
                retunFunc();
            }
        }else if(btn_title_right==v){
            getActivity().finish();
        }
    }


    public void retunFunc(){
            // Without a list or a callback nothing is saved and the activity just closes. A save
            // still running is cancelled first, and a cancelled task returns early in
            // onPostExecute, so only the newest task delivers a result.
            if(listPick!=null && backData.onBackListner!=null){
                if(savePicAsync!=null){
                    savePicAsync.cancel(true);
                }
                savePicAsync=new SavePicAsync();
                savePicAsync.execute(0);
            }else{
                getActivity().finish();
            }
    }

    @Override
    public void initViews() {
        super.initViews();
        setRigthBtnText("取消");
        setTitle("返回");
        mImageLoader = SemaphoreImageLoader.getInstance(3, SemaphoreImageLoader.Type.LIFO);
        list = new ArrayList<>();
        // Any failure reading BackData, including a wrong type from App.getData, shows a toast and
        // closes the activity before a loader starts. The fragment must have arguments, because
        // getArguments is dereferenced below.
        try {
            backData = (BackData) App.getData(getActivity().getIntent());
            listPick = backData.list;
        } catch (Exception e) {
            showToast("读取错误");
            getActivity().finish();
            return;
        }
        if (backData == null) {
            showToast("读取错误");
            getActivity().finish();
        }else {
            maxCount=getArguments().getInt("maxcount",9);
            bucket_id = getArguments().getString("extra_bucket_id");
            // Loader id 0 on the activity's support LoaderManager; the bucket query is built in
            // onCreateLoader.
            getActivity().getSupportLoaderManager().initLoader(0,null,loaderCallbacks);
        }
    }

    class LoadPicAysnc extends AsyncTask<Object, Object, List<Photo>> {
        Cursor cursor;

        @Override
        protected void onPostExecute(List<Photo> result) {
            super.onPostExecute(result);
            // A cancelled task or a null result leaves the grid untouched.
            if (isCancelled() || result == null) {
                return;
            }
            list.addAll(result);
            // The adapter is created with the first batch; any later batch only triggers
            // notifyDataSetChanged.
            if(adapter==null){
                adapter=new MyAdapter();
                pick_album_grid.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            if(list.size()>20){
                showToast("图片过多，请稍等片刻");
            }
        }

        @Override
        protected List<Photo> doInBackground(Object... params) {
            ArrayList<Photo> temList = new ArrayList<>();
            try {
                // Rewinding to -1 makes moveToNext start at the first row, whatever position the
                // cursor was left at.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    if (isCancelled()) {
                        break;
                    }
                    Photo photo = new Photo();
                    String buc_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    photo.bucket_id = buc_id;
                    photo.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    photo.fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    photo.originPath=photo.fullPath;
                    // path is the folder part before the last slash; for example,
                    // /sdcard/DCIM/a.jpg gives /sdcard/DCIM.
                    String path = photo.fullPath.substring(0, photo.fullPath.lastIndexOf("/"));
                    photo.path = path;
                    // Photos already in listPick are matched by originPath, ignoring case, so they
                    // reappear ticked.
                    for (Photo pickedPhoto:listPick) {
                        if(photo.fullPath.equalsIgnoreCase(pickedPhoto.originPath)){
                            photo.isChecked=true;
                            break;
                        }
                    }
                    temList.add(photo);
                }
            } catch (Exception e) {
            }
            return temList;
        }
    }


    /**
     * 加载图片游标
     */
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks=new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Uses external storage images when the SD card exists and internal ones otherwise,
            // keeping only rows whose BUCKET_ID equals bucket_id, passed as a string.
            CursorLoader cursorLoader = new CursorLoader(getActivity(), ImageHelper.SDCardExist() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{"" + bucket_id}, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Cursor cursor = data;
            // Rows are read only while list is empty, so a second cursor delivery does not
            // duplicate them; an earlier reading task is cancelled first.
            if (list.size() > 0) {

            } else {
                if(loadPicAysnc!=null){
                    loadPicAysnc.cancel(true);
                }
                loadPicAysnc = new LoadPicAysnc();
                loadPicAysnc.cursor = cursor;
                loadPicAysnc.execute(0);
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * 图片点击选中/取消选中处理
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because getView rewrites holder.pos on every bind, the tag maps a recycled cell to
            // its current list entry.
            final Holder holder = (Holder) v.getTag();
            final Photo photo = list.get(holder.pos);
            boolean isChecked = photo.isChecked;
            // Example: with maxCount 9 and 9 photos picked, tapping an unticked photo only shows
            // the toast, while tapping a ticked one still unticks it.
            if (isChecked == false && listPick.size() >= maxCount) {
                showToast("一次只能选择" + maxCount + "张哦");
            } else {
                photo.isChecked = !isChecked;
                // The icon update is posted through the view's message queue, so setImageResource
                // runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        holder.pick_album_check.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.pick_album_check.setImageResource(photo.isChecked ? R.drawable.selected_play : R.drawable.selected_no);
                            }
                        });
                    }
                }).start();
                // Unticking removes the first listPick entry whose originPath equals fullPath
                // exactly; ticking appends the Photo itself.
                if (isChecked == true) {
                    for (Iterator<Photo> iterator = listPick.iterator(); iterator.hasNext();) {
                        Photo pickedPhoto = iterator.next();
                        if (pickedPhoto.originPath.equals(photo.fullPath)) {
                            iterator.remove();
                            break;
                        }
                    }

                } else {
                    listPick.add(photo);
                }
            }
        }
    };

    /**
     * 缓存控件的容器
     */
    static class Holder {
        ImageView pick_album_iv;
        ImageView pick_album_check;
        int pos;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_album_list_item, parent, false);
                holder = new Holder();
                Common.initViews(convertView,holder,null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.pos = position;
            Photo photo = list.get(position);
            holder.pick_album_check.setImageResource(photo.isChecked ? R.drawable.selected_play : R.drawable.selected_no);
            // A white placeholder is set first so a recycled cell does not keep showing its
            // previous image while the new one loads.
            holder.pick_album_iv.setImageResource(R.color.white);
            mImageLoader.loadImage(photo.fullPath, holder.pick_album_iv);
            convertView.setOnClickListener(onClickListener);
            return convertView;
        }
    }

    /**接收数据类*/
    public static  class BackData{
        /**
         * onBackListner receives the saved PicData list; list is the starting selection, which
         * this screen changes in place.
         */
        PickAllPhotoFt.OnBackListner onBackListner;
        List<Photo> list;
    }

    // -----------------------------------  图片操作  ------------------------------------------------------------------

    class SavePicAsync extends AsyncTask<Object, Object, List<PicData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog(0);
        }

        @Override
        protected void onPostExecute(List<PicData> result) {
            super.onPostExecute(result);
            hideWaitIngDialog();
            if (isCancelled()) {
                return;
            }
            // The callback gets the PicData list before the activity ends; -1 is the value of
            // Activity.RESULT_OK.
            backData.onBackListner.onback(result);
            getActivity().setResult(-1);
            getActivity().finish();
        }


        @Override
        protected List<PicData> doInBackground(Object... params) {
            List<PicData> tempList = new ArrayList<>();
            for (Photo photo : listPick) {
                // Each picked photo is decoded with 800 and 800 as size arguments; photos that
                // fail to decode are skipped, and each bitmap is recycled once it is written.
                Bitmap bitmap = Common.decodeBitmap(new File(photo.fullPath),
                        800,800);
                if (bitmap == null) {
                    continue;
                }
                File file = saveImageToLocal(bitmap,90);
                if (file != null && file.exists()) {
                    PicData picData=new PicData();
                    // path points to the new cache copy, and url keeps the original file path.
                    picData.path=file.getAbsolutePath();
                    picData.url = photo.fullPath;
                    tempList.add(picData);
                }
                bitmap.recycle();
            }
            return tempList;
        }

        public File saveImageToLocal(Bitmap bitmap, int zhiliang) {
            File file = null;
            ImageHelper.FileHelper filehelper = ImageHelper.getFileHelper(new File(ImageHelper.cachePath));
            // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; above it, lastModifiedFile is
            // deleted before writing, so each save removes at most one file.
            if (filehelper.directorySize > 1024 * 1024 * 20) {
                Log.d("vgo",filehelper.lastModifiedFile.delete() ? "删除图片成功" : "删除图片失败");
            }
            try {
                // The millisecond name is appended straight to cachePath, so cachePath has to end
                // with a path separator.
                String endX = System.currentTimeMillis() + ".jpg";
                file = new File(ImageHelper.cachePath + endX);
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, zhiliang, fos);
                fos.close();
            } catch (Exception e) {
                // The File is returned even after a failure; the caller's exists() check drops a
                // file that was never created.
                LogTool.ex(e);
            }
            return file;

        }
    }
}
