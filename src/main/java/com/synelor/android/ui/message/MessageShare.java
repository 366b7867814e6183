/*
 * Opens a share sheet for one dynamic item. doShare builds the item's web URL from the configured
 * base URI and the item id, makes sure a PNG copy of the share image exists in app-private
 * storage, then fills in title, text, image path, URL, comment and site name before showing the
 * share UI.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.synelor.android.R;
import com.synelor.android.util.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MessageShare {

	public static void doShare(Context context, String title, String content, String itemId) {
		// The base URI is chosen by Config.VERSION and itemId is appended as given, without
		// encoding.
		String url = Config.Uri.BASE_URIS[Config.VERSION] + "/sp/dynamic/detail.htm?infoId=" + itemId;
		
		BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.share_image);
		Bitmap bt = drawable.getBitmap();
		
		// 分享所用的本地图片
		String fn = "ShareImage" + ".png";
		String imagePath = context.getFilesDir() + File.separator + fn;

		File file = new File(imagePath);
		// The PNG is written only when missing, so later calls reuse the file; on failure the
		// partial file is deleted so the next call tries again.
		if (!file.exists()) {
			OutputStream stream = null;
			try {
				stream = new FileOutputStream(imagePath);
				bt.compress(Bitmap.CompressFormat.PNG, 100, stream);// 把位图输出到指定的流
				stream.close();
			} catch (Exception e) {
				System.out.print(e);
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception ignored) {
					}
				}
				file.delete();
			}
		}
		
		// 初始化ShareSDK
		ShareSDK.initSDK(context);
		// The SDK is initialised on every call before the share object is built.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// imagePath是图片的本地路径
		oks.setImagePath(imagePath);
		
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment(title);
		// site是分享此内容的网站名称
		oks.setSite(context.getApplicationContext().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(context);
	}
}
