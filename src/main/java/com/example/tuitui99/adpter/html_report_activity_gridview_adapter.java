/*
 * Shows picked photos in a grid of square cells, each with a title and a cover badge, and opens an
 * edit dialog when a cell is tapped. Each bind decodes a downscaled thumbnail from the picture's
 * file path and keeps the Bitmap in imaglist so clearmap can recycle them all at once. setfengmian
 * sets the cover index, and only that cell shows the badge. setdata swaps the list, after which
 * notifyDataSetChanged redraws the grid.
 */
package com.example.tuitui99.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.PicInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.dialog.html_report_activity_editimage_dialog;

import java.io.File;
import java.util.ArrayList;

public class html_report_activity_gridview_adapter extends BaseAdapter{
	protected ArrayList<PicInfo> bitmapArray;
	private Context mContext;
	private MyAppData myApp;
	private int pos;
	private int fengmiantype=-1;
	private int fengmianindex=-1;//被设置为封面的图片索引
    private ArrayList<Bitmap> imaglist;
	/**
	 * Passed unchanged to the edit dialog; the three-argument constructor leaves it at 0.
	 */
	int flag=0;
	String biaoti;
	public html_report_activity_gridview_adapter(int f,Context c,ArrayList<PicInfo> mData_hu,MyAppData App)
	{
		flag=f;
		mContext=c;
		bitmapArray=mData_hu;
		imaglist=new ArrayList<Bitmap>();
		myApp=App;
	}

	public html_report_activity_gridview_adapter(Context c,ArrayList<PicInfo> mData_hu,MyAppData App)
	{
		mContext=c;
		bitmapArray=mData_hu;
		imaglist=new ArrayList<Bitmap>();
		myApp=App;
	}
	@Override
	public int getCount() {
		return bitmapArray.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, matching getItemId.
		return (Object)position;
	}
	
	/**
	 * Replaces the list without notifying observers, so callers must call notifyDataSetChanged for
	 * the grid to show the new data.
	 */
	public void setdata(ArrayList<PicInfo> hubitmapArray)
	{
		bitmapArray=hubitmapArray;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder viewHolder;			
		if(convertView==null)
		{
		convertView=LayoutInflater.from(mContext).
		inflate(R.layout.html_report_activity_gridview_adapter_item, null);	
		viewHolder=new ViewHolder();
		viewHolder.title=(TextView) convertView.findViewById(R.id.griditem_wenzi);
		viewHolder.image=(ImageView) convertView.findViewById(R.id.griditem_tupian);
		viewHolder.fengmian=(ImageView) convertView.findViewById(R.id.griditem_fengmian);
		convertView.setTag(viewHolder);
		
	    // The cell side is 60 times the rounded display factor, so a factor of 2.0 gives 120 by
	    // 120 pixels.
	    int beishu=Math.round(myApp.GetDisplayID());
		convertView.setLayoutParams(new AbsListView.LayoutParams(beishu*60,beishu*60));
		
		// Attached only to new cells, so the position is read from the holder tag, which every
		// bind updates, rather than from the position captured at the first bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			      Intent it=new Intent(mContext,html_report_activity_editimage_dialog.class);	
					Bundle mBundle=new Bundle();
					int p=((ViewHolder)arg0.getTag()).position;
					mBundle.putSerializable("imagelist", bitmapArray.get(p));
					mBundle.putInt("piccount", bitmapArray.size());
					mBundle.putInt("position", p);
					mBundle.putInt("flag", flag);
					it.putExtras(mBundle);
					((Activity)mContext).startActivityForResult(it, 200);
			}
		});
		

	
		
		}
		else
		{
		viewHolder=(ViewHolder) convertView.getTag();	
		}
		
		viewHolder.position=position;
		// fengmianindex -1 means no cover, so every cell hides the badge; INVISIBLE keeps the
		// badge's space in the layout.
		if(fengmianindex!=-1&&position==fengmianindex)//封面的索引位置为设置过的封面索引位置
		viewHolder.fengmian.setVisibility(View.VISIBLE);
		else
		viewHolder.fengmian.setVisibility(View.INVISIBLE);
		
		Bitmap btm=copressImage(bitmapArray.get(position).getPicpath());
		viewHolder.image.setImageBitmap(btm);
		// Every bind adds a bitmap, including rebinds of recycled cells, so the list holds all
		// decoded thumbnails until clearmap runs.
		imaglist.add(btm);
		viewHolder.title.setText(bitmapArray.get(position).getTexttitle());
	
		
		return convertView;
	}
	
	public ArrayList<PicInfo> getMData()
	{
		return bitmapArray;
	}
	
	public void setpostion(int postion)
	{
		pos=postion;
	}
	
	  /**
	   * Returns null for a null path or a path shorter than two characters, and also returns null
	   * when the file can't be decoded.
	   */
	  private Bitmap copressImage(String imgPath)
	  {
		if(imgPath==null||imgPath.length()<2)
			return null;
		
		Bitmap bmap=null;
	    File picture = new File(imgPath);
	    BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
	    // The first decode only reads the dimensions into outWidth and outHeight, without
	    // allocating pixels.
	    bitmapFactoryOptions.inJustDecodeBounds = true;
	    bitmapFactoryOptions.inSampleSize = 2; 
	    int outWidth=bitmapFactoryOptions.outWidth;
	    int outHeight=bitmapFactoryOptions.outHeight;
	    BitmapFactory.decodeFile(picture.getAbsolutePath(), bitmapFactoryOptions);
	    float imagew = 50;
	    float imageh = 50;
	    // Takes the larger ratio so both sides fit about 50 pixels. A 1200 by 800 image gives
	    // xRatio 24 and yRatio 16, so inSampleSize becomes 24; if both ratios are 1 or less, the
	    // preset 2 stays.
	    int yRatio = (int) Math.ceil(bitmapFactoryOptions.outHeight / imageh);
	    int xRatio = (int) Math.ceil(bitmapFactoryOptions.outWidth / imagew);
	    if (yRatio > 1 || xRatio > 1) {
	        if (yRatio > xRatio) {
	            bitmapFactoryOptions.inSampleSize = yRatio;
	        } else {
	            bitmapFactoryOptions.inSampleSize = xRatio;
	        }

	    }
	    bitmapFactoryOptions.inJustDecodeBounds = false;
	    bmap=BitmapFactory.decodeFile(picture.getAbsolutePath(), bitmapFactoryOptions); 
	    if(bmap==null)
			bmap=null;
	    
		return bmap;
	  }


	/**
	 * Recycles every kept thumbnail, skipping null and already recycled ones, then drops the list.
	 * Because getView adds to imaglist, the adapter must not bind again after this.
	 */
	public void clearmap(){

		for(int i=0;i<imaglist.size();i++){
			if(imaglist.get(i)!=null&&!imaglist.get(i).isRecycled()){
				imaglist.get(i).recycle();
			}
		}
		imaglist.clear();
		imaglist=null;
	}
	
	static class ViewHolder{
		public TextView title;
		public ImageView image,fengmian;
		public int position;
	}

	/**
	 * index is the grid position that shows the cover badge, or -1 for none, and a change shows
	 * after notifyDataSetChanged.
	 */
	public void setfengmian(int type,int index)
	{
	fengmiantype=type;
	fengmianindex=index;
	}
	
	public int getfengmianindex()
	{
	return fengmianindex;
	}
	
}
