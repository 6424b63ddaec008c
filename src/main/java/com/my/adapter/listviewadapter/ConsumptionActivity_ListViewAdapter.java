/*
 * Shows each Consumption record as one ListView row: what was bought, the gold paid and the
 * purchase time. getView inflates activity_consumption_item only when ListView passes no recycled
 * view. It stores the row's three TextViews in a ViewHolder kept as the view's tag, so a reused
 * row skips the lookups and only gets new text. getCount reads the shared list's size on every
 * call, so edits to that list appear once the owner notifies the adapter.
 */
package com.my.adapter.listviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.R;
import com.my.model.Consumption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the user's purchases: what was bought (the wallpaper's name, or the skin for a skin
 * purchase), the gold paid and the time.
 */
public class ConsumptionActivity_ListViewAdapter extends BaseAdapter {

    /**
     * Held by reference; getView reads position-by-position from this same list, so it must not
     * shrink between getCount and a bind.
     */
    private List<Consumption> consumptions;//消费实体列表
    private LayoutInflater layoutInflater;//用于填充视图item
    private BaseActivity baseActivity;
    private ListView listView;//listView实例

    public ConsumptionActivity_ListViewAdapter(BaseActivity baseActivity, List<Consumption> consumptions, ListView listView){
        this.baseActivity=baseActivity;
        this.consumptions=consumptions;
        this.listView=listView;
        // Built from the activity so inflated rows pick up the activity's skin theme.
        this.layoutInflater= LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return consumptions.size();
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
            // No parent is passed, so the row is inflated without layout params from the ListView;
            // the layout's root sizes are applied by the list at measure time instead.
            convertView=layoutInflater.inflate(R.layout.activity_consumption_item,null);

            viewHolder.textViewName=(TextView)convertView.findViewById(R.id.textViewName);
            viewHolder.textViewGold=(TextView)convertView.findViewById(R.id.textViewGold);
            viewHolder.textViewTime=(TextView)convertView.findViewById(R.id.textViewTime);

            convertView.setTag(viewHolder);
        }else{
            // A recycled view always carries the holder set when it was first inflated, because
            // every inflation path sets the tag before returning.
            viewHolder=(ViewHolder)convertView.getTag();
        }

        Consumption consumption=consumptions.get(position);
        //下载的壁纸名,没有则是购买的皮肤
        String name=consumption.getMovie_name();
        // Only a null name falls back to the status text; an empty name stays and shows a blank
        // label.
        if(name==null){
            name=consumption.getStatus();
        }
        viewHolder.textViewName.setText(name);
        // The gold amount gets the currency suffix appended, so a value of 30 reads "30优币".
        viewHolder.textViewGold.setText(consumption.getGold()+"优币");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is taken as milliseconds since the epoch and printed in the device's
        // default time zone with a 24-hour clock.
        viewHolder.textViewTime.setText(simpleDateFormat.format(new Date(consumption.getTimestamp())));
        return convertView;
    }

    //用于保存item里的控件，以便不用多次findViewById
    private class ViewHolder{
        private TextView textViewName;
        private TextView textViewGold;
        private TextView textViewTime;
    }
}
