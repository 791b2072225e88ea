/*
 * Shows the customer-service staff handed over through the host activity's intent as a list of
 * avatar-and-name rows, and opens a chat with whichever one is tapped. initViews does all the
 * work. It reads the list through App.getData and closes the activity with a toast when that
 * yields nothing. Otherwise it binds a KefuAda adapter whose click handler copies the chosen entry
 * into a RecvUser for Qixin_Fragment.talkTo.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.data.ProductInfo;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.List;

/**
 * 显示客服列表，选择客服联系
 */
public class ChooseServerPeopleFragment extends ParentFragment {
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated into parent before initViews runs, because initViews puts
        // the adapter on lv.
        parent = inflater.inflate(R.layout.fragment_normal_listview, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("联系客服");
        List<ProductInfo.ServerPerson> datas = null;
        try {
            // The unchecked cast and any failure inside App.getData are swallowed, which leaves
            // datas null so the error branch below handles both.
            datas = (List<ProductInfo.ServerPerson>) App.getData(getActivity().getIntent());
        } catch (Exception e) {

        }
        if (datas == null) {
            showToast("参数错误");
            // Finishes the whole host activity, not just this fragment, because the screen has
            // nothing to show without the list.
            getActivity().finish();
        } else {
            // Declared final so the click listener can look rows up by position in this same
            // adapter.
            final KefuAda adapter = new KefuAda();
            adapter.setDatas(datas);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Any failure while copying fields or opening the chat is swallowed, so the
                    // tap then does nothing.
                    try {
                        ProductInfo.ServerPerson data = (ProductInfo.ServerPerson) adapter.getItem(position);
                        RecvUser user = new RecvUser();
                        user.head = data.serviceUserHead;
                        // The (int) casts narrow the staff ids to the int fields that RecvUser
                        // holds.
                        user.loginId = (int) data.serviceLoginId;
                        user.userId = (int) data.serviceUserId;
                        user.username = data.serviceUserName;
                        Qixin_Fragment.talkTo(getActivity(), user);
                    } catch (Exception e) {

                    }

                }
            });

        }
    }

    @Override
    public void initUiData() {
        super.initUiData();
    }

    /**
     * Rows are recycled but keep no view holder, so each bind looks up both child views again.
     */
    class KefuAda extends PTRAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_contact_user_list, null);
            }
            ProductInfo.ServerPerson data = (ProductInfo.ServerPerson) getItem(position);
            ImageView iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
            // The stored head value becomes an image URL through Common.displayPicUrl with
            // Type.touxiang_zhong, and is loaded with the shared user display options.
            ImageLoader.getInstance().displayImage(Common.displayPicUrl(data.serviceUserHead, Type.touxiang_zhong), iv_header, Common.userOption);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(data.serviceUserName);
            return convertView;
        }
    }

}
