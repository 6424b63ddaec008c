/*
 * Backs the comment list of a details screen: each row shows the commenter's avatar, name, time,
 * text and praise count. Tapping the avatar opens that user's profile, and tapping the praise icon
 * sends a praise request for the comment. doPraise blocks input through a progress dialog held on
 * the activity and calls the HTTP function. When the reply carries a count, it writes the count
 * into the list entry and, only if that row is on screen, into its text view.
 * getItemViewViewHolderIfVisible finds the on-screen row through the ListView given to the
 * constructor and reads its ViewHolder from the tag.
 */
package com.my.adapter.listviewadapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.OtherUserInformationActivity;
import com.my.lovebestapplication.R;
import com.my.lovebestapplication.uihelp.ListViewHelp;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.lovebestapplication.uihelp.VolleyImageViewHelp;
import com.my.model.Comment;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.LookDetailsActivityHttpFunction;
import com.my.views.RoundedVolleyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LookDetailsActivity_ListViewAdapter extends BaseAdapter {

    private List<Comment> comments;//评论实体列表
    private LayoutInflater layoutInflater;
    private BaseActivity baseActivity;
    private ListView listView;//listView实例

    public LookDetailsActivity_ListViewAdapter(BaseActivity baseActivity,List<Comment> comments,ListView listView) {
        this.baseActivity=baseActivity;
        this.comments=comments;
        this.listView=listView;
        this.layoutInflater= LayoutInflater.from(baseActivity);
        // Read once in pixels and truncated to int so each row loads its avatar at the same size.
        activity_main_fragment_recyclerView_avatar_width=(int)baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_width);
        activity_main_fragment_recyclerView_avatar_height=(int)baseActivity.getResources().getDimension(R.dimen.activity_main_fragment_recyclerView_avatar_height);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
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
        // Recycled rows reuse the ViewHolder in their tag, and only a new row is inflated and has
        // its six child views looked up; getItemViewViewHolderIfVisible relies on that tag holding
        // this ViewHolder.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.activity_lookdetails_comment_item,null);

            viewHolder.roundedVolleyImageViewAvatar=(RoundedVolleyImageView)convertView.findViewById(R.id.roundedVolleyImageViewAvatar);
            viewHolder.textViewUserName=(TextView)convertView.findViewById(R.id.textViewUserName);
            viewHolder.textViewTime=(TextView)convertView.findViewById(R.id.textViewTime);
            viewHolder.textViewContent=(TextView)convertView.findViewById(R.id.textViewContent);
            viewHolder.textViewPraiseCounts=(TextView)convertView.findViewById(R.id.textViewPraiseCounts);
            viewHolder.imageViewPraise=(ImageView)convertView.findViewById(R.id.imageViewPraise);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // The timestamp is taken as milliseconds since the epoch and formatted in the device's
        // default time zone; for example, 0 becomes 1970-01-01 00:00:00 when that zone is UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String theTime = simpleDateFormat.format(new Date(comments.get(position).getTimestamp()));
        viewHolder.textViewUserName.setText(comments.get(position).getUser_userName());
        viewHolder.textViewTime.setText(theTime);
        viewHolder.textViewContent.setText(comments.get(position).getContent());
        // The count is converted to text before display; for example, 12 shows as "12".
        viewHolder.textViewPraiseCounts.setText(String.valueOf(comments.get(position).getPraiseCounts()));

        //填充头像并且获取宽高和显示头像控件一样
        VolleyImageViewHelp.getAndSetBitmap(baseActivity,viewHolder.roundedVolleyImageViewAvatar,comments.get(position).getUser_avatarUrl(),activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height);


        //保存position供点击事件使用
        final int theposition=position;

        //点击点赞
        final String target_id=comments.get(theposition).get_id();
        // The comment id and position are captured on each bind, so a recycled row's listener
        // targets the comment it currently shows.
        viewHolder.imageViewPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPraise(theposition,null,target_id);
            }
        });

        //点击打开用户信息窗口
        final String user_id=comments.get(theposition).getUser_id();
        // Only the avatar opens the profile here, passing the commenter's id under the user_id
        // extra.
        viewHolder.roundedVolleyImageViewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, OtherUserInformationActivity.class);
                intent.putExtra("user_id", user_id);
                baseActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    //网络操作 执行点赞功能
    private void doPraise(final int position,final View view,String target_id){
        // The returned dialog is stored on the activity so each callback can hand the same one to
        // enabledView; view is passed along as given, and the only caller passes null.
        baseActivity.progressDialog= ProgressDialogHelp.unEnabledView(baseActivity,view);

        // The request is tagged with the activity's key; its outcome reaches the error listener or
        // one of the three model callbacks, each of which re-enables input, while onResponse
        // itself does nothing.
        LookDetailsActivityHttpFunction.lookDetailsActivity_doPraise(baseActivity.activityKey, baseActivity,
                target_id,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogHelp.enabledView(view,baseActivity.progressDialog);
                    }
                },
                new BaseGsonModel.OnBaseGsonModelListener() {
                    @Override
                    public void haveHttpDataError(String error) {
                        Toast.makeText(baseActivity,error,Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view,baseActivity.progressDialog);
                    }

                    @Override
                    public void haveResult(String result) {
                        Toast.makeText(baseActivity,result,Toast.LENGTH_SHORT).show();
                        ProgressDialogHelp.enabledView(view,baseActivity.progressDialog);
                    }

                    @Override
                    public void haveData(Object object) {
                        // A null payload means no count came back, so only a Toast is shown and
                        // the list is left unchanged.
                        if(object!=null){
                            long data=0;
                            try{
                                data=(Long)object;
                            }catch (Exception e){}

                            // The list entry is updated first so the new count survives scrolling:
                            // a row bound later reads it from the list, while a row on screen now
                            // is patched directly below.
                            comments.get(position).setPraiseCounts(data);
                            // Null when the row is off screen, in which case only the list entry
                            // changes.
                            ViewHolder viewHolder=getItemViewViewHolderIfVisible(position,listView);
                            if(viewHolder!=null)
                                viewHolder.textViewPraiseCounts.setText(String.valueOf(data));
                        }else{
                            Toast.makeText(baseActivity,"服务器异常请稍后再试!",Toast.LENGTH_SHORT).show();
                        }
                        // Re-enabled on both outcomes of the null check so the user can praise
                        // again.
                        ProgressDialogHelp.enabledView(view,baseActivity.progressDialog);
                    }
                });
    }

    //用于保存item里的控件，以便不用多次findViewById
    private class ViewHolder{
        private TextView textViewPraiseCounts;
        private ImageView imageViewPraise;
        private RoundedVolleyImageView roundedVolleyImageViewAvatar;
        private TextView textViewUserName;
        private TextView textViewTime;
        private TextView textViewContent;
    }

    //返回在item可见的ViewHolder
    public ViewHolder getItemViewViewHolderIfVisible(int position,ListView listView){
        // ListViewHelp maps the list position to its on-screen row, if there is one; the tag cast
        // relies on every row having been built by getView.
        View item = ListViewHelp.getItemViewIfVisible(position,listView,true);
        if(item!=null){
            return (ViewHolder)item.getTag();
        }else{
            return null;
        }
    }

    /**
     * Avatar size in pixels, set in the constructor and passed to every avatar load.
     */
    private int activity_main_fragment_recyclerView_avatar_width,activity_main_fragment_recyclerView_avatar_height;
}
