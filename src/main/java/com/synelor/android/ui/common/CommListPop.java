/*
 * A popup anchored at the bottom of the screen that lists strings, lets the user mark one row,
 * and, when OK is pressed, passes the marked row's index, the type id given at construction and
 * the row's text to a CommListPopClickListener. Callers construct it, fill it with
 * setListPopDataList, optionally set a title and listener, then call showPopupWindow. The inner
 * ListAdapter shares mSelectItem and mItemData with the popup: a tap writes the index, and drawing
 * the marked row writes its text. While the popup is shown the host activity's window is dimmed,
 * and any dismissal restores it.
 */
package com.synelor.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelor.android.R;

public class CommListPop extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private Context mContext;
	/**
	 * Opaque value chosen by the caller and handed back unchanged in the callback, so one listener
	 * can tell several popups apart.
	 */
	private int mTypeId;
	/**
	 * Index of the marked row. It starts at 0, so the first row is drawn as marked before any tap.
	 */
	private int mSelectItem;
	private LayoutInflater mInflater; 
	private String []mDataArray;
	/**
	 * Text of the marked row, written by onItemClick and also by ListAdapter.getView when it draws
	 * the marked row; it stays null until one of them runs.
	 */
	private String mItemData;
	
	private TextView mTitleTxt;
	private ListView mListView;
	private ListAdapter mListAdapter;
	
	private CommListPopClickListener mListener;
	
	private View contentView;
	
	public interface CommListPopClickListener{
		void onCommListPopClick(int selectItem,int typeId,String info);
	}
	
	/**
	 * The context must be an Activity, because it is cast to read the screen size, to dim its
	 * window and to find the anchor view.
	 */
	public CommListPop(Context context,int typeId) {
		super(context);
		this.mContext = context;
		this.mTypeId = typeId;
		this.mInflater = LayoutInflater.from(mContext);
		this.contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
        		inflate(R.layout.common_list_pop, null); 
		int h = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight(); 
        int w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth(); 
        
		setContentView(contentView);
        setWidth(w);
        // Full screen width and half the screen height; for example, a 1080x1920 screen gives a
        // 1080x960 popup.
        setHeight(h/2);
        setFocusable(true);
        // With the background drawable set below, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0000000000);
		setBackgroundDrawable(dw);
        setAnimationStyle(R.style.myclass_pca_pop_style);  
        
        Button cancelBtn, okBtn;
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        okBtn = (Button) contentView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        
        // Any dismissal runs this listener, including the buttons, an outside touch and the toggle
        // in showPopupWindow, so the dimming set when showing is undone.
        setOnDismissListener(new OnDismissListener() {   
            @Override 
            public void onDismiss() {   
                backgroundAlpha(1f);  
            } 
        });
        
        mTitleTxt = (TextView) contentView.findViewById(R.id.titleTxt);
        
        mListView = (ListView) contentView.findViewById(R.id.list_refresh);
		mListView.setOnItemClickListener(this);
		mListAdapter = new ListAdapter(mContext);
		mListView.setAdapter(mListAdapter);
    }
	
	/**
	 * Replaces the rows. mSelectItem is kept, so an earlier index carries over to the new data.
	 */
	public void setListPopDataList(String [] array){
		mDataArray = array;
		mListAdapter.setList(mDataArray);
	}
	
	/**
	 * Toggles: calling it while the popup is visible dismisses it instead of showing it again. The
	 * activity is dimmed to 0.3 opacity while the popup is shown.
	 */
	public void showPopupWindow() { 
		 if (!this.isShowing()) { 
			 this.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			 backgroundAlpha(0.3f);
	        } else { 
	        	this.dismiss(); 
	        } 
	}
	
	public void setCommListTitle(String title){
		this.mTitleTxt.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancelBtn:
				this.dismiss();
				break;
			case R.id.okBtn:
				// With a null or empty array, OK only closes the popup. Otherwise it reports
				// mItemData, which holds the text last captured by a tap or by drawing the marked
				// row.
				if(mDataArray!=null && mDataArray.length!=0){
					if(mListener!=null){
						mListener.onCommListPopClick(mSelectItem,mTypeId,mItemData);
					}
				}
				this.dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Changes the opacity of the host activity's window, not of the popup: 0.3 while shown and 1
	 * after dismissal.
	 */
	public void backgroundAlpha(float bgAlpha)    
    {    
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();    
        lp.alpha = bgAlpha; //0.0-1.0    
        ((Activity)mContext).getWindow().setAttributes(lp);    
    }
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public CommListPop setOnListPopClickListener(CommListPopClickListener listener){
		mListener = listener;
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mSelectItem = position;
		// The text is read from the tapped row's own TextView rather than from the array. The
		// redraw that follows moves the marker to this row.
		TextView txtView = (TextView)view.findViewById(R.id.txtView);
		mItemData = txtView.getText().toString();
		
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Renders each string as a row with a marker image whose selected state follows the popup's
	 * mSelectItem.
	 */
	public class ListAdapter extends BaseAdapter { 
		private String[] msgList; 
		private Context mContext;
		
		public ListAdapter(Context context) { 
			this.mContext = context;
			// Assigns the popup's shared inflater, because this adapter has no inflater field of
			// its own.
			mInflater = LayoutInflater.from(mContext); 
		} 
		@Override 
		public int getCount() { 
			// A null list shows as empty instead of failing.
			return msgList != null ? msgList.length : 0; 
		} 

		@Override 
		public long getItemId(int pos) { 
			return pos; 
		} 

		@Override 
		public Object getItem(int pos) { 
			return msgList[pos]; 
		} 
		public void setList(String[] list) { 
			msgList = list; 
			// Tells the list the old data is no longer valid, so it rebuilds from the new array.
			this.notifyDataSetInvalidated(); 
		} 
		
		@Override 
		public View getView(int pos, View convertView, ViewGroup parent) { 
			ListViewItem holderView; 
			if (convertView == null) { 
				convertView =mInflater.inflate(R.layout.common_list_pop_item, null); 
				holderView = new ListViewItem(); 
				holderView.mImgView = (ImageView) convertView.findViewById(R.id.imgView);
				holderView.mTxtView = (TextView) convertView.findViewById(R.id.txtView); 
				convertView.setTag(holderView); 
			}else { 
				holderView = (ListViewItem) convertView.getTag(); 
			} 
			String str = msgList[pos];
			// Each row that is bound sets or clears the marker, since a recycled view may still
			// carry the selected state of another position.
			if(pos == mSelectItem){
				holderView.mImgView.setSelected(true);
				mItemData = str;
			}else{
				holderView.mImgView.setSelected(false);
			}
			holderView.mTxtView.setText(str); 
			
			return convertView; 
		} 
	} 
	
	public class ListViewItem {
		public ImageView mImgView;
		public TextView mTxtView; 
	} 
}
