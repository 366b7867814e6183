/*
 * A full-screen viewer that first shows a preview bitmap passed in the intent, then swaps in a
 * larger image fetched through AsyncImageLoader and hides the progress bar once that image is set.
 * actionImageShower is the entry point: it packs the bitmap, URL and image name as intent extras,
 * and onCreate reads them back. A tap on the image closes the activity.
 */
package com.synelor.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synelor.android.R;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;

public class ImageShower extends Activity implements View.OnClickListener{
	
	private static String URL;
	private static String BITMAP = "bitmap";
	private static String IMAGE_NAME = "imgName";
	
	private ImageView mImgView;
	private ProgressBar mProgressBar;
	
	private Bitmap mBitmap;
	private String mUrl;
	private String mImgName;
	
	private AsyncImageLoader imageLoader;

	/**
	 * Starts the viewer from any context. The passed bitmap is shown at once while the larger
	 * image loads.
	 */
	public static void actionImageShower(Context context,Bitmap bitmap,String url,String imgName){
		Log.e("caget", "actionImageShower");
		Intent intent = new Intent();
		intent.setClass(context, ImageShower.class);
		intent.putExtra(BITMAP, bitmap);
		intent.putExtra(URL, url);
		intent.putExtra(IMAGE_NAME, imgName);
		
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("caget", "actionImageShower onCreate ");
		 imageLoader = AsyncImageLoader.getInstance(this,0.1f,"synelor/cache");
		 mBitmap = (Bitmap) getIntent().getParcelableExtra(BITMAP);
		 mUrl = getIntent().getStringExtra(URL);
		 mImgName = getIntent().getStringExtra(IMAGE_NAME);
		 
		 setContentView(R.layout.imageshower);
		 
		 mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		 mImgView = (ImageView) findViewById(R.id.imgView);
		 mImgView.setOnClickListener(this);
		 
		 // The preview comes first and the progress bar stays visible until a loaded bitmap
		 // replaces the preview.
		 mImgView.setImageBitmap(mBitmap);
		 mProgressBar.setVisibility(View.VISIBLE);
		 // The load runs on the main thread 50 ms later, after onCreate has returned and the
		 // layout is in place.
		 new Handler().postDelayed(new Runnable() {
				public void run() {
					// 加载大图，缓存命中时直接显示
					Bitmap headBitmap = imageLoader.loadBitmap(mUrl,new AsyncImageLoader.ImageCallbackForBitmap() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							Log.e("caget", "ImageShower 000000");
							mImgView.setImageBitmap(bitmap);
							mProgressBar.setVisibility(View.GONE);
						}
					},AndroidUtil.getScreenWidth(ImageShower.this),"vote_big_"+mImgName+".assx",true);
					if (headBitmap!= null) {
						Log.e("caget", "ImageShower 111111");
						mImgView.setImageBitmap(headBitmap);
						mProgressBar.setVisibility(View.GONE);
					}
				}
			},50);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// A tap anywhere on the image closes the viewer.
			case R.id.imgView:
				finish();
				break;
			default:
				break;
		}
	}
}
