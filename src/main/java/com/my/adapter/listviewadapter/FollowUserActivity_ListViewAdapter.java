/*
 * Backs a ListView of followed users: each row shows the followed user's name, signature and
 * avatar, and tapping the row opens OtherUserInformationActivity for that user. The adapter keeps
 * the same list object the constructor receives, so changes to that list appear once the ListView
 * refreshes. getView reuses recycled rows through a ViewHolder stored in each row's tag.
 */
package com.my.adapter.listviewadapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.OtherUserInformationActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.Follow;
import com.my.views.RoundedVolleyImageView;

import java.util.List;

public class FollowUserActivity_ListViewAdapter extends BaseAdapter {

    private List<Follow> follows;//关注实体列表
    private LayoutInflater layoutInflater;//用于填充视图item
    private BaseActivity baseActivity;
    private ListView listView;//listView实例

    public FollowUserActivity_ListViewAdapter(BaseActivity baseActivity, List<Follow> follows,ListView listView){
        this.baseActivity=baseActivity;
        this.follows=follows;
        this.listView=listView;
        this.layoutInflater= LayoutInflater.from(baseActivity);
        // The avatar size is read once from dimension resources in pixels and truncated to int, so
        // every row requests its avatar bitmap at the same size.
        activity_main_fragment_recyclerView_avatar_width=(int)baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_width);
        activity_main_fragment_recyclerView_avatar_height=(int)baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_height);
    }

    @Override
    public int getCount() {
        // The row count follows the list size; an empty list shows no rows.
        return follows.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give no per-row data; rows take their values straight from the
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //填充布局到view里，并填充数据到各种控件里
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflated with no parent; the four child views are then looked up once and kept in
            // the ViewHolder that is set as the row's tag, while a recycled row skips this and
            // reads the holder back from its tag.
            convertView=layoutInflater.inflate(R.layout.activity_followuser_follow_item,null);

            viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relativeLayout);
            viewHolder.roundedVolleyImageViewAvatar=(RoundedVolleyImageView)convertView.findViewById(R.id.roundedVolleyImageViewAvatar);
            viewHolder.textViewUserName=(TextView)convertView.findViewById(R.id.textViewUserName);
            viewHolder.textViewSignature=(TextView)convertView.findViewById(R.id.textViewSignature);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Every field is set on every call, the empty signature included, because a recycled row
        // would otherwise still show the previous user's values.
        viewHolder.textViewUserName.setText(follows.get(position).getUser_userName());

        String signature=follows.get(position).getUser_signature();
        // A null signature or the literal "error" shows no signature.
        if(signature!=null&&!signature.equals("error")){
            viewHolder.textViewSignature.setText(signature);
        }else{
            viewHolder.textViewSignature.setText("");
        }

        //填充头像并且获取宽高和显示头像控件一样
        VolleyImageViewHelp.getAndSetBitmap(baseActivity,viewHolder.roundedVolleyImageViewAvatar,follows.get(position).getUser_avatarUrl(),activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height);

        //点击item打开用户信息窗口
        String user_id=follows.get(position).getTarget_id();
        // A new listener is set on each bind, replacing the one from the row's previous use, so a
        // tap opens the user currently shown; the id sent is the follow's target id, under the
        // extra key user_id.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, OtherUserInformationActivity.class);
                intent.putExtra("user_id", user_id);
                baseActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    //用于保存item里的控件，以便不用多次findViewById
    private class ViewHolder{
        private RelativeLayout relativeLayout;
        private RoundedVolleyImageView roundedVolleyImageViewAvatar;
        private TextView textViewUserName;
        private TextView textViewSignature;
    }
    /**
     * Avatar size in pixels, filled in by the constructor and passed to every avatar load.
     */
    private int activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height;
}
