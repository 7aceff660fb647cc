/*
 * Supplies image cells for a picture grid of at most six cells. The cell layout and an image size
 * suffix are chosen from the type passed in. Each URL is loaded with ImageLoader after that suffix
 * is appended. When there are more than six URLs, the sixth cell shows the total count.
 */
package com.syvavel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.landclub.R;
import com.syvavel.utils.SysEnv;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoScrolllGridAdapter2 extends BaseAdapter {
	
	private Context ctx;
	private ArrayList<String> imageUrls;
	/**
	 * Suffix appended to every URL. It is set only when a new row view is inflated, and later rows
	 * keep using the value stored in this shared field.
	 */
	private String cutSize;
	
	/** 图片数类型 */
	private int type;

	public NoScrolllGridAdapter2(Context context,ArrayList<String> urls, int type) {
        ctx = context;
        imageUrls=urls;
        this.type = type;
    }

    /**
     * Caps the count at six: null gives 0, 9 URLs give 6 and 4 URLs give 4.
     */
    public int getCount() {
    	int i = 0;
    	if(imageUrls == null){
    		i = 0;
    	}else if(imageUrls.size()>6){
    		i = 6;
    	}else{
    		i = imageUrls.size();
    	}
        return i;
    }

    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
        	// Type 1 uses the single-picture layout at full screen width. Types 2 and 4 use
        	// half-width cells and type 6 uses third-width cells, all in the two-picture layout.
        	// Type 9 uses the grid item layout, the only one with a text view.
        	switch (type) {
			case 1://单张大图
				this.cutSize = "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH+"w_400h_1c_.jpg";
				convertView = View.inflate(ctx, R.layout.one_pic, null);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.one_pic_image);
				break;
			case 2://2张图
				this.cutSize = "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/2+"w_"+SysEnv.SCREEN_WIDTH/3+"h_1c_.jpg";
				convertView = View.inflate(ctx, R.layout.two_pics, null);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.two_pics_image);
				break;
			case 4://4张图
				this.cutSize = "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/2+"w_"+SysEnv.SCREEN_WIDTH/3+"h_1c_.jpg";
				convertView = View.inflate(ctx, R.layout.two_pics, null);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.two_pics_image);
				break;
			case 6://6张图
				this.cutSize = "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/3+"w_"+SysEnv.SCREEN_WIDTH/3+"h_1c_.jpg";
				convertView = View.inflate(ctx, R.layout.two_pics, null);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.two_pics_image);
				break;
			case 9://9张图
				this.cutSize = "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/3+"w_"+SysEnv.SCREEN_WIDTH/3+"h_1c_.jpg";
				convertView = View.inflate(ctx, R.layout.gridview_imageitem, null);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.iv_Text = (TextView) convertView.findViewById(R.id.item_grida_text);
				break;
			default:
				break;
			}
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        // Shows the placeholder while loading and on failure, and caches in memory and on disk
        // with RGB_565 bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pictures_no)
		.showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Position 5 is the last of the six cells; when more URLs exist it shows a plus sign and
        // the total, so 9 URLs give +9. Other cells clear the text, with a null check because only
        // the type-9 layout has that view.
        if(position == 5 && imageUrls.size()>6){
        	holder.iv_Text.setVisibility(View.VISIBLE);
    		holder.iv_Text.setText("+"+imageUrls.size());
    	}else if(holder.iv_Text != null){
    		holder.iv_Text.setText("");
    	}
    	ImageLoader.getInstance().displayImage(imageUrls.get(position)+cutSize,
    			holder.iv_image, options);
        return convertView;
   }
    
   
   class ViewHolder
   {
	   private ImageView iv_image;
	   private TextView iv_Text;

   }
}
