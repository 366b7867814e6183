package com.synelor.android.ui.talk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;

import java.util.Map;

/**
 * The contacts of TalkContactAct (talk_contact_list_item). The rows are the pinyin strings given
 * to setArr, in their order; a row shows the name the map keeps for its position, the head image of
 * the same position, and above the first row of each initial the initial as a heading ("#" for
 * one that is not a letter).
 */
public class TalkContactListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final TalkContactAct mAct;
	private final Map<String, String> mMap;
	private final AsyncImageLoader mImageLoader;
	private String[] mArr;
	private String[] mImgPathArr = new String[] {};

	public TalkContactListAdapter(Context context, String[] arr, TalkContactAct act, Map<String, String> map) {
		mInflater = LayoutInflater.from(context);
		mAct = act;
		mMap = map;
		mArr = arr;
		mImageLoader = AsyncImageLoader.getInstance(context, 0.1f, Config.StoreDir.FILE_PICTURE_CACHE_MAIN);
	}

	/** The pinyin of the names, sorted, and the head images' paths in the same order. */
	public void setArr(String[] arr, String[] imgPathArr) {
		mArr = arr;
		mImgPathArr = imgPathArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArr == null ? 0 : mArr.length;
	}

	/** The name shown at position. */
	@Override
	public Object getItem(int position) {
		return mMap.get(position + "");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The heading of a pinyin string: its first letter in upper case, or "#". */
	private String initial(String pinyin) {
		String first = (pinyin == null || pinyin.length() == 0) ? "" : pinyin.substring(0, 1);
		return mAct.isWord(first) ? first.toUpperCase() : "#";
	}

	private static class ViewHolder {
		TextView hintTxt;
		ImageView photoImg;
		TextView nameTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.talk_contact_list_item, parent, false);
			holder = new ViewHolder();
			holder.hintTxt = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			holder.photoImg = (ImageView) convertView.findViewById(R.id.photoImg);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.text_website_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String letter = initial(mArr[position]);
		String previous = position > 0 ? initial(mArr[position - 1]) : null;
		if (letter.equals(previous)) {
			holder.hintTxt.setVisibility(View.GONE);
		} else {
			holder.hintTxt.setVisibility(View.VISIBLE);
			holder.hintTxt.setText(letter);
		}
		holder.nameTxt.setText(mMap.get(position + ""));

		final ImageView headImgView = holder.photoImg;
		String imgPath = position < mImgPathArr.length ? mImgPathArr[position] : null;
		headImgView.setBackgroundResource(R.drawable.talk_default_bg);
		headImgView.setTag(null);
		if (imgPath != null && !imgPath.equals("")) {
			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=" + imgPath;
			headImgView.setTag(url);
			Bitmap head = mImageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					// A recycled row takes only the image of the url it was last bound to.
					if (imageBitmap != null && imageUrl.equals(headImgView.getTag())) {
						headImgView.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
					}
				}
			}, 150, "head" + imgPath + ".assx", true);
			if (head != null) {
				headImgView.setBackgroundDrawable(new BitmapDrawable(head));
			}
		}
		return convertView;
	}
}
