/*
 * Shows each locally recorded DownloadMovie as a ListView row with its name and download time, and
 * opens LookDetailsActivity for it when tapped. getView inflates activity_download_item only when
 * no recycled view is supplied, caching the row layout and both TextViews in a ViewHolder on the
 * view's tag. Every bind rewrites the text and replaces the click listener, so a recycled row
 * always acts on the record it currently shows. The adapter reads positions straight from the
 * shared list, so the owner must notify it after changing that list.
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
import com.my.lovebestapplication.LookDetailsActivity;
import com.my.lovebestapplication.R;
import com.my.model.localgson.DownloadMovie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the wallpapers downloaded to this device with name and time. Tapping a row opens that
 * wallpaper's details.
 */
public class DownloadActivity_ListViewAdapter extends BaseAdapter {

    /**
     * Shared with the owning activity and read live by getCount and getView, never copied.
     */
    private List<DownloadMovie> downloadMovies;//下载实体列表
    private LayoutInflater layoutInflater;//用于填充视图item
    private BaseActivity baseActivity;
    private ListView listView;//listView实例

    public DownloadActivity_ListViewAdapter(BaseActivity baseActivity, List<DownloadMovie> downloadMovies, ListView listView){
        this.baseActivity=baseActivity;
        this.downloadMovies=downloadMovies;
        this.listView=listView;
        this.layoutInflater= LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return downloadMovies.size();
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
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflated without a parent, as in the other list adapters here, then tagged with its
            // holder below so later reuses skip findViewById.
            convertView=layoutInflater.inflate(R.layout.activity_download_item,null);

            viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relativeLayout);
            viewHolder.textViewName=(TextView)convertView.findViewById(R.id.textViewName);
            viewHolder.textViewTime=(TextView)convertView.findViewById(R.id.textViewTime);

            convertView.setTag(viewHolder);
        }else{
            // Holders are only created on inflation, so this cast holds for any view this adapter
            // produced.
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Declared final so the click listener below captures the record for this position rather
        // than reading the list again when tapped.
        final DownloadMovie downloadMovie=downloadMovies.get(position);
        viewHolder.textViewName.setText(downloadMovie.getMovie_name());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Milliseconds since the epoch, printed as year-month-day and 24-hour time in the device's
        // default time zone.
        viewHolder.textViewTime.setText(simpleDateFormat.format(new Date(downloadMovie.getTimestamp())));

        //点击item打开壁纸详情窗口
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, LookDetailsActivity.class);
                // The details screen receives the wallpaper id and name under the keys movie_id
                // and movie_name; both come from this stored record, so no lookup is needed first.
                intent.putExtra("movie_id", downloadMovie.getMovie_id());
                intent.putExtra("movie_name", downloadMovie.getMovie_name());
                baseActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    //用于保存item里的控件，以便不用多次findViewById
    private class ViewHolder{
        private RelativeLayout relativeLayout;
        private TextView textViewName;
        private TextView textViewTime;
    }
}
