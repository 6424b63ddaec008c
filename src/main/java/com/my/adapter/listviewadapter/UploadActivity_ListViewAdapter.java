/*
 * Lists MovieType entries by name in the type popup and marks one selected row. selectedPosition,
 * given at construction, is the sole selection state and each bind shows the mark only where the
 * position matches it. A tap stores the new position, triggers a rebind of the visible rows so the
 * mark moves, then hands the tap to the caller's OnItemClickListener. Row views are inflated once
 * and their widgets cached in a ViewHolder on the tag.
 */
package com.my.adapter.listviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.lovebestapplication.BaseActivity;
import com.my.lovebestapplication.R;
import com.my.model.MovieType;

import java.util.List;

/**
 * Lists wallpaper types in the type popup. The selected row is marked, and tapping a row marks it
 * and passes the click to the given listener.
 */
public class UploadActivity_ListViewAdapter extends BaseAdapter {

    private List<MovieType> movieTypes;//壁纸分类实体列表
    private LayoutInflater layoutInflater;//用于填充视图item
    private BaseActivity baseActivity;
    private ListView listView;//listView实例
    /**
     * Compared against each bound position; a value outside the list's range marks nothing.
     */
    private int selectedPosition;//选中的位置
    /**
     * Optional; when null a tap only moves the mark.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public UploadActivity_ListViewAdapter(BaseActivity baseActivity, int selectedPosition, List<MovieType> movieTypes, ListView listView, AdapterView.OnItemClickListener onItemClickListener){
        this.baseActivity=baseActivity;
        this.selectedPosition=selectedPosition;
        this.movieTypes=movieTypes;
        this.listView=listView;
        this.onItemClickListener=onItemClickListener;
        this.layoutInflater= LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return movieTypes.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflated without a parent and only for new rows; recycled rows come back through the
            // else branch.
            convertView=layoutInflater.inflate(R.layout.activity_upload_popupwindow_type_item,null);

            viewHolder.textViewName=(TextView)convertView.findViewById(R.id.textViewName);
            viewHolder.imageViewSelected=(ImageView)convertView.findViewById(R.id.imageViewSelected);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.textViewName.setText(movieTypes.get(position).getName());
        // INVISIBLE keeps the mark's space so row text does not shift as the selection moves.
        viewHolder.imageViewSelected.setVisibility(position==selectedPosition?View.VISIBLE:View.INVISIBLE);

        //点击选中,并通知点击监听器
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=position;
                // Redraws all visible rows so the previously marked row loses its image; for
                // example, moving from position 0 to 3 rebinds both.
                notifyDataSetChanged();
                if(onItemClickListener!=null){
                    // Position doubles as the id argument; the caller reads the chosen type
                    // through the position.
                    onItemClickListener.onItemClick(listView,v,position,position);
                }
            }
        });
        return convertView;
    }

    //用于保存item里的控件，以便不用多次findViewById
    private class ViewHolder{
        private TextView textViewName;
        private ImageView imageViewSelected;
    }
}
