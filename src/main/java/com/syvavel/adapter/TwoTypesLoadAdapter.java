/*
 * Shows a grid of images for a multi-select picker, each cell holding a picture and a selection
 * marker. An item already uploaded is loaded from its thumbnail path through Universal Image
 * Loader, while one not yet uploaded shows the bitmap it holds. setState switches selection mode
 * on or off, which decides whether the markers are visible.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvavel.landclub.R;
import com.syvavel.utils.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 多选器适配器
 *
 */
public class TwoTypesLoadAdapter extends BaseAdapter {

    private Context ct;
    private LayoutInflater mInflater;
    private ArrayList<ImageItem> ImageItemList;
    /**
     * Read only in getView, so a change made through setState shows once rows are drawn again.
     */
    boolean isSelceting;

    public TwoTypesLoadAdapter(Context context, ArrayList<ImageItem> ImageItemList) {
        ct = context;
        this.ImageItemList =ImageItemList;
        mInflater = LayoutInflater.from(ct);
    }

    public void setState(boolean flag) {
        this.isSelceting=flag;
    }

    @Override
    public int getCount() {
        return ImageItemList == null ? 0 : ImageItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return ImageItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_published_grida, null);
            holder.recordImage = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.recordImage2 = (ImageView) convertView.findViewById(R.id.item_grida_image2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to the placeholder first so a recycled cell never shows the previous item's
        // picture while the new one loads.
        holder.recordImage.setImageResource(R.drawable.pictures_no);

        boolean is  = ImageItemList.get(position).isUploaded;


        if(is){

            // Placeholder shown while loading and on failure, results cached in memory and on
            // disk, and decoded as RGB_565 at two bytes per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.pictures_no) //设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.pictures_no)  //设置图片加载失败时显示的图片
                    .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                    .build();
            String url = ImageItemList.get(position).getThumbnailPath();
            ImageLoader.getInstance().displayImage(url,holder.recordImage, options);
            holder.recordImage.setTag(url);
        }else{
            // Cancels any pending remote load for this recycled ImageView so that, when it
            // completes, it cannot replace the local bitmap.
            ImageLoader.getInstance().cancelDisplayTask(holder.recordImage);
            holder.recordImage.setImageBitmap(ImageItemList.get(position).getBitmap());
        }
        // The marker follows the item's own selected flag but is visible only in selecting mode.
        holder.recordImage2.setImageResource(ImageItemList.get(position).isSelected() ? R.drawable.isselected : R.drawable.isunselected);
        holder.recordImage2.setVisibility(isSelceting ? View.VISIBLE : View.GONE );

        return convertView;
    }
    class ViewHolder {
        ImageView recordImage;
        ImageView recordImage2;
    }
}
