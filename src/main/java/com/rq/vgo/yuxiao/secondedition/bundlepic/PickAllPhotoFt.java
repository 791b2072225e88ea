/*
 * Lists the device's image folders, one row per media bucket showing the first image found in it
 * and its image count, and opens a per-folder picker when a row is tapped. A CursorLoader queries
 * MediaStore images. onLoadFinished hands the cursor to LoadPicAysnc, which groups rows by bucket
 * id in the background and counts them in the shared map. onPostExecute copies the result into
 * list and binds MyAdapter. The result listener must arrive through the launching intent, and it
 * is forwarded with listPick to PickAlbumFt; a RESULT_OK from that screen closes the host
 * activity.
 */
package com.rq.vgo.yuxiao.secondedition.bundlepic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.imagehelper.util.AsyncTask;
import com.rq.vgo.yuxiao.secondedition.data.Photo;
import com.rq.vgo.yuxiao.secondedition.data.PicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickAllPhotoFt extends ParentFragment {
    ListView listview;
    /**
     * Read from the "maxcount" argument with a default of 9, then forwarded unchanged to the album
     * picker.
     */
    public int maxCount;
    OnBackListner onBackListner;
    public interface OnBackListner {
        void onback( List<PicData> pickList);
    }
    BitmapUtils bUtils;
    BaseAdapter adapter;
    /**
     * One Photo per distinct bucket, in cursor order; MyAdapter reads it directly, so it is only
     * replaced on the UI thread in onPostExecute.
     */
    List<Photo> list;
    /**
     * This fragment only creates and clears it; the same list object is handed to every
     * PickAlbumFt it opens through BackData.
     */
    List<Photo> listPick;
    /**
     * Maps bucket id to image count. It doubles as a "scan started" flag: onLoadFinished scans
     * only while it is null, and onLoaderReset sets it back to null.
     */
    HashMap<String,Integer> map;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.pick_all_photo_layout, container,
                false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the child picker finishes the whole activity; other result codes
        // leave this folder list on screen.
        if (resultCode == Activity.RESULT_OK)
            getActivity().finish();
    }

    @Override
    public void onPause() {
        // bUtils is null when initViews finished early for lack of a listener, hence the checks in
        // every lifecycle method.
        if (bUtils != null)
            bUtils.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bUtils != null)
            bUtils.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (list != null)
            list.clear();
        if (listPick != null)
            listPick.clear();
        if (map != null) {
            map.clear();
        }
        if (bUtils != null)
            bUtils.cancel();
        // Cancelling makes onPostExecute skip its update, so it does not touch lists that were
        // just cleared.
        if (loadPicAysnc != null)
            loadPicAysnc.cancel(true);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            // Any failure to fetch or cast the listener is swallowed and leaves it null, which the
            // next check handles.
            onBackListner=(OnBackListner) App.getData(getActivity().getIntent());
        }catch (Exception ex){}
        // Without a listener the screen closes before bUtils, the lists and the loader are set up.
        if(onBackListner==null){
            showToast("参数错误");
            getActivity().finish();
            return;
        }
        maxCount=getArguments().getInt("maxcount",9);
        bUtils = new BitmapUtils(getActivity());
        bUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // Thumbnails are decoded at most 100x100 in RGB_565 and cached for 10 * 60 * 1000 = 600000
        // ms, ten minutes.
        bUtils.configDefaultBitmapMaxSize(new BitmapSize(100, 100));
        bUtils.configDefaultCacheExpiry(10 * 60 * 1000);
        bUtils.configDiskCacheEnabled(true);
        bUtils.configMemoryCacheEnabled(true);

        setTitle("手机相册");

        list = new ArrayList<Photo>();
        listPick=new ArrayList<>();
        getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes list directly, since getItemId returns the position; the bucket
                // id tells the album screen which folder to show.
                intent.putExtra("extra_bucket_id", list.get(position).bucket_id);
                intent.putExtra("maxcount", maxCount);
                PickAlbumFt.BackData backData=new PickAlbumFt.BackData();
                backData.onBackListner=onBackListner;
                backData.list=listPick;
                App.putData(intent,backData);
                new ActSkip().goFragmentForResult(getActivity(),intent,new PickAlbumFt(),0);
            }
        });
    }

    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Hidden again at the start of onLoadFinished.
            showWaitDialog(0);
            // Uses external images when the SD card check passes, otherwise internal ones. The
            // null projection, selection and sort order request every column and row in the
            // provider's default order.
            CursorLoader cursorLoader = new CursorLoader(
                    getActivity(),
                    ImageHelper.SDCardExist() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    null,
                    null, null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            hideWaitIngDialog();
            // Only the first cursor delivered after creation or a reset starts a scan; later
            // deliveries are ignored while map is non-null.
            if (map == null) {
                map = new HashMap<String, Integer>();
                final Cursor cursor=data;
                // Any earlier scan is cancelled before it is replaced, so it cannot overwrite list
                // with stale results.
                if (loadPicAysnc == null) {
                } else {
                    loadPicAysnc.cancel(true);
                }
                loadPicAysnc = new LoadPicAysnc();
                loadPicAysnc.cursor = cursor;
                loadPicAysnc.execute(0);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (map != null) {
                map.clear();
                map = null;
            }
            if (list != null) {
                list.clear();
            }
            listview.setAdapter(null);
        }
    };
    LoadPicAysnc loadPicAysnc;

    class LoadPicAysnc extends AsyncTask<Object, Object, List<Photo>> {
        Cursor cursor;

        @Override
        protected void onPostExecute(List<Photo> photos) {
            super.onPostExecute(photos);
            // A cancelled or null result leaves the current list and adapter unchanged.
            if (!isCancelled()&&photos!=null) {
                list.clear();
                list.addAll(photos);
                // The adapter is created once; later results reuse it through
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new MyAdapter();
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected List<Photo> doInBackground(Object... params) {
            ArrayList<Photo> temList = new ArrayList<Photo>();
            try {
                // Rewinds to before the first row, because the cursor may have been read before it
                // reached this task.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()&&!isCancelled()) {
                    String buc_id = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    // The first image seen for a bucket becomes its representative row, and later
                    // images only raise the count. Three images in one folder give one Photo and a
                    // count of 1, then 2, then 3.
                    if (!map.containsKey(buc_id)) {
                        Photo photo = new Photo();
                        photo.bucket_id = buc_id;
                        photo.fullPath = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                        // For "/sdcard/DCIM/Camera/a.jpg", path becomes "/sdcard/DCIM/Camera" and
                        // bucket_name becomes "Camera".
                        photo.path = photo.fullPath.substring(0,
                                photo.fullPath.lastIndexOf("/"));
                        photo.bucket_name = photo.path.substring(photo.path.lastIndexOf("/") + 1);
                        photo.name = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        temList.add(photo);
                        map.put(buc_id, 1);
                    } else {
                        map.put(buc_id, map.get(buc_id) + 1);
                    }
                }

            }catch (Exception ex){}
            // An exception ends the scan early, but the buckets collected so far are still
            // returned.
            return temList;
        }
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pick_all_list_item, viewGroup, false);
                holder = new Holder();

                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Photo photo = list.get(position);
            // Shows the folder name with its count, for example "Camera(3)".
            holder.pick_all_text.setText(photo.bucket_name + "(" + String.valueOf(map.get(photo.bucket_id)) + ")");
            // A white placeholder is set before the async load, so a recycled row does not briefly
            // show its previous thumbnail.
            holder.pick_all_head.setImageDrawable(new ColorDrawable(App.getApp().getResources().getColor(R.color.white)));
            bUtils.display(holder.pick_all_head, photo.fullPath);
            return convertView;
        }
    }

    /**
     * Cached in each row's tag so that recycled rows skip the view lookups.
     */
    static class Holder {
        TextView pick_all_text;
        ImageView pick_all_head;

    }
}
