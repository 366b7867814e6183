/*
 * Shows a paged feed of messages for the logged-in user, filtered by a category panel whose
 * selection is saved through MsgCatalogPreference. The panel's checkboxes are turned into two
 * things: saved category labels, and the server type codes held in catalogSelectTypeArray together
 * with bPushTop. GetMessageListTask reads those codes, that flag and mCurrentPage on a background
 * thread and calls dynamicList. It then either replaces or extends the adapter's list, and it
 * caches the first page so the next onCreate can show it before the network answers. ListAdapter
 * binds each row, loading images through AsyncImageLoader, and its collect button starts
 * CollectTask, which flips one item's collected flag and rebinds that row in place.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.DynamicListMsgDTO;
import com.synelor.android.dto.MsgCatalogDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.MessageListUpdatePreference;
import com.synelor.android.preference.MsgCatalogPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.common.XListView.IXListViewListener;
import com.synelor.android.ui.home.homework.HomeWorkDetailAct;
import com.synelor.android.ui.home.notice.NoticeAwardDetailAct;
import com.synelor.android.ui.home.notice.NoticeSchoolDetailAct;
import com.synelor.android.ui.home.notice.NoticeScoreDetailAct;
import com.synelor.android.ui.home.support.SupportDetailAct;
import com.synelor.android.ui.hottopic.HotTopicDetailAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.ui.main.MainTabActivity;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.AsyncImageLoader.ImageCallbackForBitmap;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * @brief app消息界面
 */
public class MessageAct extends BasicLoadedAct implements OnClickListener,
		IXListViewListener, OnItemClickListener {
	/**
	 * 布局
	 * 
	 */
	private RelativeLayout mDataLayout;
	private RelativeLayout mTitleLayout;
	private LinearLayout mCatalogLayout;
	private TextView mTitleTxt;
	private ImageButton menuBtn;
	/**
	 * Pull-to-refresh list; onItemClick subtracts one from the clicked position to reach the
	 * adapter index, so adapter index 0 is list position 1.
	 */
	private XListView mListView;
	/**
	 * Assigned by the ListAdapter constructor rather than by initViews; getView inflates rows with
	 * it, so the adapter must be built before any row is drawn.
	 */
	private LayoutInflater mInflater;
	private ListAdapter mListAdapter;
	private LinearLayout mNoLoginLayout;
	private ImageView mNoLoginImg;
	private Button mLoginBtn;
	/**
	 * Category filter panel; a visibility of GONE counts as closed in onClick, and hidePop sets
	 * GONE only once its animation ends.
	 */
	private View mPopView;
	private ImageView mCreateImg;
	/**
	 * Fixed index layout from initViews: 0 is All, 1 is Top, and 2 to 7 are the six categories in
	 * the order homework, school notice, award, score, vote, topic; every loop and index lookup in
	 * this class relies on that order.
	 */
	private ArrayList<CheckBox> catalogItemBtnArray = new ArrayList<CheckBox>();
	/**
	 * Sent to the server as the string "true" or "false"; it comes from the cached catalog in
	 * onCreate and from the Top checkbox in reloadData.
	 */
	private boolean bPushTop; // 是否置顶

	/**
	 * 逻辑
	 * 
	 */
	private User mUser;
	/**
	 * Only one list request is tracked; getMessageList hands the previous task to cancelAsyncTask
	 * before starting a new one.
	 */
	private GetMessageListTask mGetMessageListTask;
	private CollectTask mCollectTask;
	/**
	 * One-based page number of the next request; refreshes reset it to 1, and onPostExecute raises
	 * it only when another page exists, so onLoadMore can request it as it stands.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set by each successful non-empty page; onLoadMore only requests more while it is true.
	 */
	private boolean mHasMorePage = false;
	/**
	 * Server type codes sent as msgType. One category label can expand to three codes, so this
	 * list can be longer than the saved label list.
	 */
	private ArrayList<String> catalogSelectTypeArray = new ArrayList<String>();
	private AsyncImageLoader imageLoader;
	/**
	 * Built at field initialisation with this activity as its context; CollectTask uses it for
	 * result messages.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	@Override
	protected void onCreate() {
		// 初始化
		imageLoader = AsyncImageLoader.getInstance(MessageAct.this, 0.1f,
				"synelor/cache");
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		ScreenUtil.setScale(this);
		// initViews must run before the cached data is shown below, because it creates
		// mListAdapter.
		setContentView(R.layout.message_act);

		initViews();
		// These eight codes are the default filter. They stay only when no catalog is cached;
		// otherwise they are cleared and rebuilt from the saved labels.
		catalogSelectTypeArray.add("NoticeCommon");
		catalogSelectTypeArray.add("NoticeAchieve");
		catalogSelectTypeArray.add("NoticeCommendation");
		catalogSelectTypeArray.add("NoticeCertificate");
		catalogSelectTypeArray.add("NoticeAppoint");
		catalogSelectTypeArray.add("Homework");
		catalogSelectTypeArray.add("Vote");
		catalogSelectTypeArray.add("Topic");

		// 缓存目录信息
		MsgCatalogDTO catalogDic = MsgCatalogPreference.getInstance(this)
				.getCatalog();
		// With a saved catalog, the codes are rebuilt from its labels in the saved order; a label
		// matching none of the six branches adds nothing.
		if (catalogDic != null) {
			bPushTop = catalogDic.isCatalogPush();
			ArrayList<String> catalogArray = catalogDic.getCatalogArray();
			catalogSelectTypeArray.clear();
			for (int i = 0; i < catalogArray.size(); i++) {
				String catalogType = catalogArray.get(i);

				if (catalogType.equals("作业")) {
					catalogSelectTypeArray.add("Homework");
				} else if (catalogType.equals("通知")) {
					catalogSelectTypeArray.add("NoticeCommon");
				} else if (catalogType.equals("嘉奖")) {
					// The award label expands to three codes, the same three that share the award
					// badge in getView and the award detail screen in onItemClick.
					catalogSelectTypeArray.add("NoticeCommendation");
					catalogSelectTypeArray.add("NoticeCertificate");
					catalogSelectTypeArray.add("NoticeAppoint");
				} else if (catalogType.equals("成绩")) {
					catalogSelectTypeArray.add("NoticeAchieve");
				} else if (catalogType.equals("投票")) {
					catalogSelectTypeArray.add("Vote");
				} else if (catalogType.equals("话题")) {
					catalogSelectTypeArray.add("Topic");
				}
			}

			// Rows from the last first page are shown at once as a cache. The list may be null
			// when none was stored yet, and getCount treats null as empty.
			ArrayList<DynamicListInfoDTO> dataList = catalogDic
					.getCatalogDataArray();
			mListAdapter.setList(dataList);

		} else {
			// First run: save all six labels with push-top off, so that showPop and
			// catalogNeedReload later find a saved catalog. No data list is stored yet.
			MsgCatalogDTO dto = new MsgCatalogDTO();
			dto.setCatalogPush(false);
			ArrayList<String> array = new ArrayList<String>();
			array.add("作业");
			array.add("通知");
			array.add("嘉奖");
			array.add("成绩");
			array.add("投票");
			array.add("话题");
			dto.setCatalogArray(array);
			MsgCatalogPreference.getInstance(this).updateCatalog(dto);
		}

		// Without a logged-in user nothing is requested; the cached list, if any, stays. This load
		// brings the list up to date, so a pending refresh request is cleared and onResume does
		// not load page 1 a second time.
		if (mUser != null) {
			MessageListUpdatePreference.getInstance(this).updateRefreshStatus(false);
			mCurrentPage = 1;
			getMessageList();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The user is read again on every resume, so a login made in another screen switches from
		// the login prompt to the data layout here.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		if (mUser != null) {
			mDataLayout.setVisibility(View.VISIBLE);
			mNoLoginLayout.setVisibility(View.INVISIBLE);

			boolean listUpdate = MessageListUpdatePreference.getInstance(this)
					.isNeedRefresh();
			// The refresh flag is cleared before loading, so the next resume does not load page 1
			// again unless someone sets the flag anew.
			if (listUpdate) {
				MessageListUpdatePreference.getInstance(this).updateRefreshStatus(false);
				// Scroll back to the top before page 1 replaces the list.
				mListView.scrollTo(0, 0);
				mCurrentPage = 1;
				getMessageList();
			}
		} else {
			mDataLayout.setVisibility(View.INVISIBLE);
			mNoLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @brief initialise activity layout
	 * 
	 * @return void
	 */
	private void initViews() {

		mDataLayout = (RelativeLayout) findViewById(R.id.dataLayout);

		mTitleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		// The second argument of the ScreenUtil calls differs per view, 0 here and 1 for the menu
		// button; its meaning is not stated here.
		ScreenUtil.scaleProcess(mTitleLayout, 0);

		mCatalogLayout = (LinearLayout) findViewById(R.id.catalogLayout);
		mCatalogLayout.setOnClickListener(this);

		mTitleTxt = (TextView) findViewById(R.id.titleTxt);
		ScreenUtil.scaleProcessTextView(mTitleTxt, 0);

		menuBtn = (ImageButton) findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(this);
		ScreenUtil.scaleProcess(menuBtn, 1);

		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		// The adapter is attached before any data exists; onCreate fills it afterwards from the
		// cache or from the first request.
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);

		mNoLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);

		mNoLoginImg = (ImageView) findViewById(R.id.noLoginImg);
		ScreenUtil.scaleProcess(mNoLoginImg, 0);

		mLoginBtn = (Button) findViewById(R.id.loginBtn);
		mLoginBtn.setOnClickListener(this);

		mPopView = findViewById(R.id.popLayout);
		// Making the panel clickable keeps taps on it from reaching views underneath.
		mPopView.setClickable(true);
		ImageView bgView = (ImageView) mPopView.findViewById(R.id.bgImg);
		// Each panel row gets its own OnPopListener; that listener tells the rows apart by view
		// id, so one shared instance would act the same.
		bgView.setOnClickListener(new OnPopListener());
		RelativeLayout popAllLayout = (RelativeLayout) mPopView
				.findViewById(R.id.allLayout);
		RelativeLayout popTopLayout = (RelativeLayout) mPopView
				.findViewById(R.id.topLayout);
		RelativeLayout popHomeworkLayout = (RelativeLayout) mPopView
				.findViewById(R.id.homeworkLayout);
		RelativeLayout popSchoolLayout = (RelativeLayout) mPopView
				.findViewById(R.id.schoolLayout);
		RelativeLayout popAwardLayout = (RelativeLayout) mPopView
				.findViewById(R.id.awardLayout);
		RelativeLayout popScoreLayout = (RelativeLayout) mPopView
				.findViewById(R.id.scoreLayout);
		RelativeLayout popVoteLayout = (RelativeLayout) mPopView
				.findViewById(R.id.voteLayout);
		RelativeLayout popTopicLayout = (RelativeLayout) mPopView
				.findViewById(R.id.topicLayout);
		popAllLayout.setOnClickListener(new OnPopListener());
		popTopLayout.setOnClickListener(new OnPopListener());
		popHomeworkLayout.setOnClickListener(new OnPopListener());
		popSchoolLayout.setOnClickListener(new OnPopListener());
		popAwardLayout.setOnClickListener(new OnPopListener());
		popScoreLayout.setOnClickListener(new OnPopListener());
		popVoteLayout.setOnClickListener(new OnPopListener());
		popTopicLayout.setOnClickListener(new OnPopListener());

		CheckBox popAllCheck = (CheckBox) mPopView.findViewById(R.id.allCheck);
		CheckBox popTopCheck = (CheckBox) mPopView.findViewById(R.id.topCheck);
		CheckBox popHomeworkCheck = (CheckBox) mPopView
				.findViewById(R.id.homeworkCheck);
		CheckBox popSchoolCheck = (CheckBox) mPopView
				.findViewById(R.id.schoolCheck);
		CheckBox popAwardCheck = (CheckBox) mPopView
				.findViewById(R.id.awardCheck);
		CheckBox popScoreCheck = (CheckBox) mPopView
				.findViewById(R.id.scoreCheck);
		CheckBox popVoteCheck = (CheckBox) mPopView.findViewById(R.id.voteCheck);
		CheckBox popTopicCheck = (CheckBox) mPopView
				.findViewById(R.id.topicCheck);
		// The checkboxes do not take taps themselves; the surrounding row layouts toggle them
		// through OnPopListener, so each tap is counted once.
		popAllCheck.setClickable(false);
		popTopCheck.setClickable(false);
		popHomeworkCheck.setClickable(false);
		popSchoolCheck.setClickable(false);
		popAwardCheck.setClickable(false);
		popScoreCheck.setClickable(false);
		popVoteCheck.setClickable(false);
		popTopicCheck.setClickable(false);
		catalogItemBtnArray.add(popAllCheck);
		catalogItemBtnArray.add(popTopCheck);
		catalogItemBtnArray.add(popHomeworkCheck);
		catalogItemBtnArray.add(popSchoolCheck);
		catalogItemBtnArray.add(popAwardCheck);
		catalogItemBtnArray.add(popScoreCheck);
		catalogItemBtnArray.add(popVoteCheck);
		catalogItemBtnArray.add(popTopicCheck);

		mCreateImg = (ImageView) findViewById(R.id.createImg);
		mCreateImg.setOnClickListener(this);
	}

	/**
	 * @brief reset status of catalog checkbox in pop view in all
	 * 
	 */
	private void resetPopSate(int index) {
		// Toggles one category box, then works out All and Top again from the six categories.
		// Example: with all six checked, unchecking homework makes the loop clear Top; the count
		// is 5, not 6, so All is cleared too. Unchecking the last checked category gives a count
		// of 0, which checks Top. All and Top never end up checked together.
		CheckBox mCheck = catalogItemBtnArray.get(index);
		mCheck.setChecked(!mCheck.isChecked());

		CheckBox mAllCheck = catalogItemBtnArray.get(0);
		CheckBox mTopCheck = catalogItemBtnArray.get(1);
		int selectedCount = 0;
		// Starts at index 2 so that All and Top are not counted as categories.
		for (int i = 2; i < catalogItemBtnArray.size(); i++) {
			CheckBox checkBox = catalogItemBtnArray.get(i);
			if (checkBox.isChecked()) {
				selectedCount++;
			} else {
				mTopCheck.setChecked(false);
			}
		}
		// size() - 2 is the number of categories, six, so every category being checked means All.
		if (selectedCount == catalogItemBtnArray.size() - 2) {
			mAllCheck.setChecked(true);
			mTopCheck.setChecked(false);
		} else {
			mAllCheck.setChecked(false);
			if (selectedCount == 0) {
				mTopCheck.setChecked(true);
			}
		}
	}

	/**
	 * @brief excute get message list asynctask
	 * 
	 */
	private void getMessageList() {
		// The task reads mCurrentPage when it runs, so callers set the page before calling this.
		cancelAsyncTask(mGetMessageListTask);
		mGetMessageListTask = (GetMessageListTask) new GetMessageListTask()
				.execute();
	}

	/**
	 * @brief judge current page whether is first
	 * 
	 */
	private boolean isFirstPage() {
		return mCurrentPage == 1 ? true : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			LoginAct.actionLoginAct(this);
			break;
		case R.id.menuBtn:
			((MainTabActivity) getParent()).toggleSlidingMenu();
			break;
		case R.id.catalogLayout:
			// The panel opens or closes only for a logged-in user; without one the tap does
			// nothing.
			mUser = LoginPreference.getInstance(this).getCurrentUser();
			if (mUser != null) {
				if (mPopView.getVisibility() == View.GONE) {
					showPop();
				} else {
					hidePop();
				}
			}
			break;
		case R.id.createImg:
			Log.e("caget", "create onclick");
			((MainTabActivity) getParent()).doShowCreateMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * @brief reset pop view status
	 * 
	 * @return void
	 */
	private void showPop() {
		// Sets the checkboxes from the saved catalog before the panel slides in. Boxes are only
		// set to checked here, except in the push-top case, which checks Top alone.
		MsgCatalogDTO catalogDic = MsgCatalogPreference.getInstance(this)
				.getCatalog();
		if (catalogDic != null) {
			boolean pushTop = catalogDic.isCatalogPush();
			ArrayList<String> catalogArray = catalogDic.getCatalogArray();
			for (int i = 0; i < catalogArray.size(); i++) {
				String catalogType = catalogArray.get(i);
				if (catalogType.equals("作业")) {
					CheckBox checkBox = catalogItemBtnArray.get(2);
					checkBox.setChecked(true);
				} else if (catalogType.equals("通知")) {
					CheckBox checkBox = catalogItemBtnArray.get(3);
					checkBox.setChecked(true);
				} else if (catalogType.equals("嘉奖")) {
					CheckBox checkBox = catalogItemBtnArray.get(4);
					checkBox.setChecked(true);
				} else if (catalogType.equals("成绩")) {
					CheckBox checkBox = catalogItemBtnArray.get(5);
					checkBox.setChecked(true);
				} else if (catalogType.equals("投票")) {
					CheckBox checkBox = catalogItemBtnArray.get(6);
					checkBox.setChecked(true);
				} else if (catalogType.equals("话题")) {
					CheckBox checkBox = catalogItemBtnArray.get(7);
					checkBox.setChecked(true);
				}
			}
			// Six saved labels means every category is selected, so All is checked as well.
			if (catalogArray.size() == 6) {
				CheckBox checkBox = catalogItemBtnArray.get(0);
				checkBox.setChecked(true);
			}
			// Push-top overrides the category boxes: only Top stays checked.
			if (pushTop) {
				for (int i = 0; i < catalogItemBtnArray.size(); i++) {
					CheckBox checkBox = catalogItemBtnArray.get(i);
					if (i != 1) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				}
			}
		} else {
			// Without a saved catalog everything except Top is checked, which matches the onCreate
			// default.
			for (int i = 0; i < catalogItemBtnArray.size(); i++) {
				CheckBox checkBox = catalogItemBtnArray.get(i);
				if (i != 1) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
			}
		}

		// The panel is made visible before the show animation starts, so the animation plays on a
		// visible view.
		mPopView.setVisibility(View.VISIBLE);

		Animation inAmin = AnimationUtils.loadAnimation(this,
				R.anim.message_catalog_show_anim);
		mPopView.startAnimation(inAmin);
	}

	/**
	 * @brief hide pop view
	 * 
	 * @return void
	 */
	private void hidePop() {
		// The panel becomes GONE only when the hide animation ends. Only then is the selection
		// compared with the saved catalog, and data is reloaded only if it changed.
		Animation outAmin = AnimationUtils.loadAnimation(this,
				R.anim.message_catalog_hide_anim);
		outAmin.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPopView.setVisibility(View.GONE);
				boolean isNeedReload = catalogNeedReload();
				if (isNeedReload) {
					reloadData();
				}
			}
		});
		mPopView.startAnimation(outAmin);
	}

	/**
	 * @brief check the class status if reload message list
	 * 
	 */
	private boolean catalogNeedReload() {
		// Returns true when there is no saved catalog, when the push flag differs, when the label
		// counts differ, or when any saved label is missing from the current selection. The
		// comparison ignores order: saved homework and notice against current notice and homework
		// returns false.
		boolean needReload = false;

		MsgCatalogDTO savedDic = MsgCatalogPreference.getInstance(this)
				.getCatalog();
		if (savedDic != null) {
			boolean savedPush = savedDic.isCatalogPush();
			ArrayList<String> savedCatalogArray = savedDic.getCatalogArray();

			// The current push flag is read from the Top box at index 1.
			CheckBox pushTopCheck = catalogItemBtnArray.get(1);
			boolean currPush = pushTopCheck.isChecked();
			ArrayList<String> currCatalogArray = new ArrayList<String>();
			// Labels are built from indices 2 to 7, the same mapping reloadData uses, so the two
			// agree on what is selected.
			for (int i = 2; i < catalogItemBtnArray.size(); i++) {
				CheckBox checkBox = catalogItemBtnArray.get(i);
				if (checkBox.isChecked()) {
					if (i == 2) {
						currCatalogArray.add("作业");
					} else if (i == 3) {
						currCatalogArray.add("通知");
					} else if (i == 4) {
						currCatalogArray.add("嘉奖");
					} else if (i == 5) {
						currCatalogArray.add("成绩");
					} else if (i == 6) {
						currCatalogArray.add("投票");
					} else if (i == 7) {
						currCatalogArray.add("话题");
					}
				}
			}
			if (savedPush == currPush) {
				// Equal sizes plus every saved label found among the current labels means the same
				// set, since the current list is built without repeats.
				if (savedCatalogArray.size() == currCatalogArray.size()) {

					for (int i = 0; i < savedCatalogArray.size(); i++) {
						String savedType = savedCatalogArray.get(i);
						boolean haveEqual = false;
						for (int j = 0; j < currCatalogArray.size(); j++) {
							String currType = currCatalogArray.get(j);
							if (savedType.equals(currType)) {
								haveEqual = true;
								break;
							}
						}
						if (haveEqual == false) {
							return true;
						}
					}
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
		// Reached only when the flag and every label match, so no reload is needed.
		return needReload;
	}

	/**
	 * @brief get relative class info and reload data
	 * 
	 * @return void
	 */
	private void reloadData() {
		// Rebuilds both the saved labels and the server codes from the checkboxes, saves them with
		// the push flag, and then loads page 1 under the new filter.
		catalogSelectTypeArray.clear();
		ArrayList<String> array = new ArrayList<String>();
		for (int i = 2; i < catalogItemBtnArray.size(); i++) {
			CheckBox checkBox = catalogItemBtnArray.get(i);
			if (checkBox.isChecked()) {
				if (i == 2) {
					array.add("作业");
					catalogSelectTypeArray.add("Homework");
				} else if (i == 3) {
					array.add("通知");
					catalogSelectTypeArray.add("NoticeCommon");
				} else if (i == 4) {
					// As in onCreate, the award label adds three codes.
					array.add("嘉奖");
					catalogSelectTypeArray.add("NoticeCommendation");
					catalogSelectTypeArray.add("NoticeCertificate");
					catalogSelectTypeArray.add("NoticeAppoint");
				} else if (i == 5) {
					array.add("成绩");
					catalogSelectTypeArray.add("NoticeAchieve");
				} else if (i == 6) {
					array.add("投票");
					catalogSelectTypeArray.add("Vote");
				} else if (i == 7) {
					array.add("话题");
					catalogSelectTypeArray.add("Topic");
				}
			}
		}
		CheckBox topCheck = catalogItemBtnArray.get(1);
		// bPushTop is updated before getMessageList, so the background request sends the new flag.
		bPushTop = topCheck.isChecked();

		// A fresh DTO is saved without a data list; the next successful first page stores its rows
		// into whatever catalog is saved then.
		MsgCatalogDTO dto = new MsgCatalogDTO();
		dto.setCatalogPush(bPushTop);
		dto.setCatalogArray(array);
		MsgCatalogPreference.getInstance(this).updateCatalog(dto);

		// Reset scroll and page so the filtered list starts again from the top.
		mListView.scrollTo(0, 0);
		mCurrentPage = 1;
		getMessageList();
	}

	/**
	 * 设置圆角图像
	 */
	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		// Crops the centre square of the bitmap, then masks it with a rounded rectangle whose
		// corner radius is half the side, which gives a circle. Example: a 100x160 image becomes a
		// 100x100 crop starting at y = 30, with radius 50. On any exception it returns whatever
		// bitmap holds at that point: the input, or the square crop if the failure came after
		// cropping.
		try {
			// 剪切部分
			Bitmap output = null;
			int newBitmapW = 0;
			int startX = 0;
			int startY = 0;
			// 判断初始bitMap图片的宽度是否小于高度
			if (bitmap.getWidth() <= bitmap.getHeight()) {
				// 小于则剪切宽度作裁剪，得到正方形新bitmap的高度
				newBitmapW = bitmap.getWidth();
				startX = 0;
				// Half of the extra height is skipped so that the crop is centred vertically.
				startY = (bitmap.getHeight() - bitmap.getWidth()) / 2;
			} else {
				// 大于则剪切高度作裁剪，得到正方形新bitmap的宽度
				newBitmapW = bitmap.getHeight();
				startX = (bitmap.getWidth() - bitmap.getHeight()) / 2;
				startY = 0;
			}

			// bitmap is reassigned to the square crop, and everything below works on it.
			bitmap = Bitmap.createBitmap(bitmap, startX, startY, newBitmapW,
					newBitmapW);

			// 圆角部分
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			// Black serves only as the opaque mask shape; its colour does not appear in the
			// output.
			final int color = Color.BLACK;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));// 圆矩形大小
			final float roundPx;
			if (bitmap.getWidth() <= bitmap.getHeight()) {
				roundPx = bitmap.getWidth() / 2.0f;
			} else {
				roundPx = bitmap.getHeight() / 2.0f;
			}
			paint.setAntiAlias(true);
			Canvas canvas = new Canvas(output);
			// Clears the new bitmap to fully transparent, so pixels outside the circle stay
			// see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// SRC_IN keeps the picture's pixels only where the mask was drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);
			return output;
		} catch (Exception e) {
			return bitmap;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position to index the adapter data; the item's type chooses
		// the detail screen, and its id and collected flag are passed along.
		ArrayList<DynamicListInfoDTO> dataList = mListAdapter.getList();
		String itemType = dataList.get(position - 1).getType();
		String itemId = dataList.get(position - 1).getId();
		boolean collect = dataList.get(position - 1).isCollect();

		// 跳转到动态详情界面
		if (itemType.equals("NoticeCommon")) {
			NoticeSchoolDetailAct.actionNoticeSchoolDetailAct(this, itemId,
					collect);
		} else if (itemType.equals("NoticeAchieve")) {
			NoticeScoreDetailAct.actionNoticeScoreDetailAct(this, itemId,
					collect);
		} else if (itemType.equals("NoticeCommendation")) {
			// All three award codes open the same award detail screen.
			NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this, itemId,
					collect);
		} else if (itemType.equals("NoticeCertificate")) {
			NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this, itemId,
					collect);
		} else if (itemType.equals("NoticeAppoint")) {
			NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this, itemId,
					collect);
		} else if (itemType.equals("Homework")) {
			HomeWorkDetailAct.actionHomeWorkDetailAct(this, itemId, collect);
		} else if (itemType.equals("Vote")) {
			SupportDetailAct.actionSupportDetailAct(this, itemId, collect);
		} else if (itemType.equals("Topic")) {
			// A type outside these eight opens nothing.
			HotTopicDetailAct.actionHotTopicDetailAct(this, itemId, collect);
		}
	}

	@Override
	public void onRefresh() {

		// Only refreshes with a user present; page 1 replaces the current list when it arrives.
		if (mUser != null) {
			mCurrentPage = 1;
			getMessageList();
		}
	}

	@Override
	public void onLoadMore() {

		// mCurrentPage was already advanced by the last successful page, so this requests the next
		// one; otherwise the footer is removed.
		if (mHasMorePage) {
			getMessageList();
		} else {
			mListView.removeFooter();
		}
	}

	/**
	 * @brief async task of get message list task
	 * 
	 */
	private class GetMessageListTask extends
			AsyncTask<String, Void, DynamicListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The loading state is shown only for the first page; later pages show progress
			// through the list footer.
			if (isFirstPage()) {
				mHandler.progress(State.LOADING);
			}
		}

		@Override
		protected DynamicListMsgDTO doInBackground(String... params) {
			DynamicListMsgDTO dto = null;
			JSONArray msgType = new JSONArray();
			try {
				// Copies the selected codes into a JSON array; catalogSelectTypeArray, bPushTop
				// and mCurrentPage are outer fields read here on the background thread.
				for (int i = 0; i < catalogSelectTypeArray.size(); i++) {
					msgType.add(catalogSelectTypeArray.get(i));
				}
				// Page size is sent as "10", which matches the == 10 check in onPostExecute.
				dto = getAppContext()
						.getApiManager()
						.dynamicList(mUser.getId(), mUser.getSessionId(),
								msgType, bPushTop ? "true" : "false", mCurrentPage,
								"10");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return dto;

		}

		@Override
		protected void onPostExecute(DynamicListMsgDTO result) {

			// The loading state and the list's refresh or load indicator are ended on every
			// outcome, success or not.
			mHandler.progress(State.LOADED);
			mListView.onLoaded();

			if (result != null) {
				ArrayList<DynamicListInfoDTO> list = result.getInfo();

				if (list.size() > 0) {
					// More pages exist only for a full page of 10 that is not the last page.
					// Example: 10 rows on page 2 of 3 gives true and the page becomes 3; 10 rows
					// on page 3 of 3 gives false.
					mHasMorePage = (list.size() == 10 && mCurrentPage != result
							.getPageInfo().getTotalPage()) ? true : false;

					if (isFirstPage()) {
						mListAdapter.setList(list);
						// Jumps to the first row shortly after the new list is set, 20 ms later.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mListView.setSelection(0);

							}
						}, 20);
						MsgCatalogDTO catalogDic = MsgCatalogPreference
								.getInstance(MessageAct.this).getCatalog();
						// Stores the first page into the saved catalog, which onCreate shows on
						// the next start; with no saved catalog nothing is cached.
						if (catalogDic != null) {
							catalogDic.setCatalogDataArray(list);
							MsgCatalogPreference.getInstance(MessageAct.this)
									.updateCatalog(catalogDic);
						}

					} else {
						// Later pages are appended to the rows already shown.
						mListAdapter.addList(list);
					}

					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}

				} else {
					// An empty first page clears the whole list; an empty later page keeps it.
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}
			} else {
				// A failed first-page request clears the list; a failed later page only ends the
				// load-more.
				if (isFirstPage()) {
					mListAdapter.setList(null);
				}
				mListView.removeFooter();
			}

		}
	}

	/**
	 * @brief message list adapter
	 * 
	 */
	public class ListAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<DynamicListInfoDTO> msgList = new ArrayList<DynamicListInfoDTO>();

		/**
		 * Sets the outer activity's mInflater as a side effect; getView depends on it.
		 */
		public ListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			int count = 0;
			// A null list, which setList(null) produces after an empty or failed first page,
			// counts as zero rows.
			if (msgList != null) {
				count = msgList.size();
			}
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		/**
		 * Keeps the given list object itself, so later addList calls append into that same object,
		 * whether it came from the cache or from a task result.
		 */
		public void setList(ArrayList<DynamicListInfoDTO> list) {
			msgList = list;
			// Invalidated rather than changed, because the whole data set is swapped.
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<DynamicListInfoDTO> list) {
			// With a null list, appending becomes a plain replacement.
			if (msgList != null) {
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}

		public ArrayList<DynamicListInfoDTO> getList() {
			return msgList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView;
			// Row views are reused; the ListViewItem stored in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.message_list_item,
						null);
				holderView = new ListViewItem();
				holderView.mPhotoImg = (ImageView) convertView
						.findViewById(R.id.photoImg);
				holderView.mNameTxt = (TextView) convertView
						.findViewById(R.id.nameTxt);
				holderView.mDutyTxt = (TextView) convertView
						.findViewById(R.id.dutyTxt);
				holderView.mTypeTxt = (TextView) convertView
						.findViewById(R.id.typeTxt);
				holderView.mTitleTxt = (TextView) convertView
						.findViewById(R.id.titleTxt);
				holderView.mContentTxt = (TextView) convertView
						.findViewById(R.id.contentTxt);
				holderView.mPictureImg = (ImageView) convertView
						.findViewById(R.id.pictureImg);
				ScreenUtil.scaleProcess(holderView.mPictureImg, 0);
				holderView.mTimeTxt = (TextView) convertView
						.findViewById(R.id.timeTxt);
				holderView.mClassTxt = (TextView) convertView
						.findViewById(R.id.classTxt);
				holderView.mUnReadTxt = (TextView) convertView
						.findViewById(R.id.unreadTxt);
				holderView.mCollectLayout = (RelativeLayout) convertView
						.findViewById(R.id.collectLayout);
				holderView.mCollectImg = (ImageView) convertView
						.findViewById(R.id.collectImg);
				holderView.mReplyLayout = (RelativeLayout) convertView
						.findViewById(R.id.replyLayout);
				holderView.mShareLayout = (RelativeLayout) convertView
						.findViewById(R.id.shareLayout);
				convertView.setTag(holderView);
			} else {
				holderView = (ListViewItem) convertView.getTag();
			}

			// The type code drives the duty line, the badge, the image source, reply visibility
			// and the share title fallback.
			final String type = msgList.get(position).getType();
			holderView.mNameTxt.setText(msgList.get(position).getPersonName());
			// Topic rows hide the duty line; other rows show the class name with a fixed suffix.
			if (type.equals("Topic")) {
				holderView.mDutyTxt.setText("");
				holderView.mDutyTxt.setVisibility(View.GONE);
			} else {
				holderView.mDutyTxt.setText(msgList.get(position).getClazzName()
						+ "老师");
				holderView.mDutyTxt.setVisibility(View.VISIBLE);
			}
			// The title falls back from name to title; the share button uses the opposite order.
			String title = msgList.get(position).getName();
			if (title == null || title.equals("")) {
				title = msgList.get(position).getTitle();
			}
			holderView.mTitleTxt.setText(title);

			String text = msgList.get(position).getText();
			if (text == null || text.equals("")) {
				holderView.mContentTxt.setText("");
				holderView.mContentTxt.setVisibility(View.GONE);
			} else {
				holderView.mContentTxt.setText(text);
				holderView.mContentTxt.setVisibility(View.VISIBLE);
			}

			// Maps each type code to a badge label, border and colour. The three award codes share
			// one badge, and any other code gets a fallback label in the notice style.
			if (type.equals("NoticeCommon")) {
				holderView.mTypeTxt.setText("通知");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_notice));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_notice_color));
			} else if (type.equals("Homework")) {
				holderView.mTypeTxt.setText("作业");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_homework));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_homework_color));
			} else if (type.equals("Vote")) {
				holderView.mTypeTxt.setText("投票");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_vote));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_vote_color));
			} else if (type.equals("NoticeCommendation")) {
				holderView.mTypeTxt.setText("嘉奖");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_award));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_award_color));
			} else if (type.equals("NoticeCertificate")) {
				holderView.mTypeTxt.setText("嘉奖");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_award));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_award_color));
			} else if (type.equals("NoticeAppoint")) {
				holderView.mTypeTxt.setText("嘉奖");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_award));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_award_color));
			} else if (type.equals("NoticeAchieve")) {
				holderView.mTypeTxt.setText("成绩");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_score));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_score_color));
			} else if (type.equals("Topic")) {
				holderView.mTypeTxt.setText("话题");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_topic));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_topic_color));
			} else {
				holderView.mTypeTxt.setText("其他");
				holderView.mTypeTxt.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.message_type_border_notice));
				holderView.mTypeTxt.setTextColor(getResources().getColor(
						R.color.message_notice_color));
			}

			// 异步加载头像
			String imgPath = msgList.get(position).getImgPath();
			final ImageView headImg = holderView.mPhotoImg;
			// Clearing the tag keeps a late callback for the row's previous url from drawing into
			// it.
			if (imgPath == null || imgPath.equals("")) {
				headImg.setTag(null);
				headImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.info_default_photo));
			} else {
				String url = Config.Uri.BASE_URIS[Config.VERSION]
						+ "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="
						+ imgPath;
				// A recycled row takes only the image of the url it was last bound to.
				headImg.setTag(url);
				// A non-null return is drawn at once below; results that arrive later go through
				// the callback, which checks the tag first.
				Bitmap headBitmap = imageLoader.loadBitmap(url,
						new ImageCallbackForBitmap() {
							@Override
							public void imageLoaded(Bitmap bitmap,
									String imageUrl) {
								// Draw only if this row is still bound to the same url when the
								// image arrives.
								if (imageUrl.equals(headImg.getTag())) {
									headImg.setBackgroundDrawable(new BitmapDrawable(
											GetRoundedCornerBitmap(bitmap)));
								}
							}
						}, 150, "head" + imgPath + ".assx", true);
				if (headBitmap != null) {
					headImg.setBackgroundDrawable(new BitmapDrawable(
							GetRoundedCornerBitmap(headBitmap)));
				}
			}

			// 异步加载图像
			JSONArray imagesJsonArray = new JSONArray();
			// The award codes carry one image in imgURL; every other type carries an images array.
			if (!type.equals("NoticeCommendation")
					&& !type.equals("NoticeCertificate")
					&& !type.equals("NoticeAppoint")) {
				imagesJsonArray = msgList.get(position).getImages();
			} else {
				imagesJsonArray.add(msgList.get(position).getImgURL());
			}

			if (imagesJsonArray != null) {
				ArrayList<String> picturePathList = new ArrayList<String>();
				// 如果是话题，取第一张图片
				if (type.equals("Topic")) {
					if (imagesJsonArray.size() > 0) {
						picturePathList.add(imagesJsonArray.getString(0));
					}
				}
				// 如果是嘉奖，则读取imgURL字段
				else if (type.equals("NoticeCommendation")
						|| type.equals("NoticeCertificate")
						|| type.equals("NoticeAppoint")) {
					if (imagesJsonArray.size() > 0) {
						picturePathList.add(imagesJsonArray.getString(0));
					}
				} else {
					//其他显示第一张图
					if (imagesJsonArray.size() > 0) {
						// Assumes the first element is a JSON object; any other element type makes
						// this cast throw.
						JSONObject jobj = (JSONObject) imagesJsonArray.get(0);
						String path = (String) jobj.get("path");
						picturePathList.add(path);					
					}
				}

				if (picturePathList.size() > 0) {
					// The cache name comes from the image path; the fallback branch below replaces
					// it with one built from imgPath and the item id.
					String cacheName = picturePathList.get(0) + ".assx";
					String picturePath;
					if (type.equals("Homework")) {
						// Each known type has its own sized-image endpoint, and the requested
						// width is a third of screenWidth.
						picturePath = Config.Uri.BASE_URIS[Config.VERSION]
								+ "/dynamic/img/getSizedImg/HomeworkImg.do?guid="
								+ picturePathList.get(0) + "&width="
								+ (screenWidth / 3) 
								+ "&fillWhite=false";
					} else if (type.equals("NoticeCommon")) {
						picturePath = Config.Uri.BASE_URIS[Config.VERSION]
								+ "/dynamic/img/getSizedImg/NoticeImg.do?guid="
								+ picturePathList.get(0) + "&width="
								+ (screenWidth / 3) 
								+ "&fillWhite=false";
					} else if (type.equals("Vote")) {
						picturePath = Config.Uri.BASE_URIS[Config.VERSION]
								+ "/dynamic/img/getSizedImg/VoteImg.do?guid=" + picturePathList.get(0)
								+ "&width=" + (screenWidth / 3) 
								+ "&fillWhite=false";
					} else if (type.equals("Topic")) {
						picturePath = Config.Uri.BASE_URIS[Config.VERSION]
								+ "/dynamic/img/getSizedImg/TopicImg.do?guid=" + picturePathList.get(0)
								+ "&width=" + (screenWidth / 3) 
								+ "&fillWhite=false";
					} else {
						// Reached by the award codes, by scores and by unknown types. The url
						// joins the base address, the image path and the item id, then adds the
						// width.
						cacheName = msgList.get(position).getImgPath() + "_"
								+ msgList.get(position).getId() + ".assx";
						picturePath = Config.Uri.BASE_URIS[Config.VERSION]
								+ picturePathList.get(0)
								+ msgList.get(position).getId() + "&width="
								+ (screenWidth / 3) ;
					}

					final ImageView pictureImg = holderView.mPictureImg;
					if (picturePath == null || picturePath.equals("")) {
						holderView.mPictureImg.setVisibility(View.GONE);
					} else {
						holderView.mPictureImg.setVisibility(View.VISIBLE);
						// The tag is set and the old picture cleared before loading, so a reused
						// row does not keep showing the previous item's image.
						pictureImg.setTag(picturePath);
						pictureImg.setImageDrawable(null);
						Bitmap picBitmap = imageLoader.loadBitmap(picturePath,
								new ImageCallbackForBitmap() {
									@Override
									public void imageLoaded(Bitmap bitmap,
											String imageUrl) {
										if (imageUrl.equals(pictureImg.getTag())) {
											pictureImg.setImageBitmap(bitmap);
										}
									}
								}, screenWidth / 4, cacheName, true);
						if (picBitmap != null) {
							pictureImg.setImageBitmap(picBitmap);
						}

					}
				} else {
					holderView.mPictureImg.setVisibility(View.GONE);
				}
			} else {
				holderView.mPictureImg.setVisibility(View.GONE);
			}

			String dontReceiptNum = msgList.get(position).getDontReceiptNum();
			String unvotePersons = msgList.get(position).getUnvotePersons();
			String unReadStr = "";
			// The receipt count takes priority over the unvoted count; when both are empty the
			// unread label is blank.
			if (dontReceiptNum != null && !dontReceiptNum.equals("")) {
				unReadStr = dontReceiptNum + "人未读";
			} else if (unvotePersons != null && !unvotePersons.equals("")) {
				unReadStr = unvotePersons + "人未读";
			}
			holderView.mUnReadTxt.setText(unReadStr);

			String sysDatetime = msgList.get(position).getSentTime();
			String timeStr = "";
			if (sysDatetime != null && !sysDatetime.equals("")) {
				// Expects a date and a time separated by a space, date parts joined by '-' and
				// time parts by ':'. It keeps month-day and hour:minute and drops the year and
				// seconds.
				String[] arr = sysDatetime.split(" ");
				String[] dateArr = arr[0].split("-");;
				String[] timeArr = arr[1].split(":");;
				timeStr = dateArr[1] + "-" + dateArr[2] + " " + timeArr[0]
						+ ":" + timeArr[1];
			}
			holderView.mTimeTxt.setText(timeStr);

			String classStr = msgList.get(position).getRecipients();
			// Empty recipients hide the class line; the text is set on every bind, so reused rows
			// are overwritten.
			if (classStr == null || classStr.equals("")) {
				classStr = "";
				holderView.mClassTxt.setVisibility(View.GONE);
			} else {
				holderView.mClassTxt.setVisibility(View.VISIBLE);
			}
			holderView.mClassTxt.setText(classStr);

			if (msgList.get(position).isCollect()) {
				holderView.mCollectImg.setImageDrawable(getResources()
						.getDrawable(R.drawable.message_collect_pic_p));
			} else {
				holderView.mCollectImg.setImageDrawable(getResources()
						.getDrawable(R.drawable.message_collect_pic));
			}

			// Reply visibility comes from the discuss flag first; Topic then always shows it and
			// Vote always hides it.
			if (msgList.get(position).isWhetherDiscuss()) {
				holderView.mReplyLayout.setVisibility(View.VISIBLE);
			} else {
				holderView.mReplyLayout.setVisibility(View.INVISIBLE);
			}
			if (type.equals("Topic")) {
				holderView.mReplyLayout.setVisibility(View.VISIBLE);
			} else if (type.equals("Vote")) {
				holderView.mReplyLayout.setVisibility(View.INVISIBLE);
			}

			// Captured for the click listeners; it is the row's position at bind time.
			final int itemPosition = position;

			// 收藏按钮监听器
			holderView.mCollectLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doCollectTask(itemPosition);

				}
			});

			// 回复按钮监听器
			final String dynamicId = msgList.get(position).getId();
			holderView.mReplyLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageReplyAct.actionMessageReplyAct(MessageAct.this,
							dynamicId);

				}
			});

			// 分享按钮监听器
			holderView.mShareLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The share title is tried as title, then name, then the type's label; empty
					// text gets default content.
					String title = msgList.get(itemPosition).getTitle();
					if (title == null || title.equals("")) {
						title = msgList.get(itemPosition).getName();
						if (title == null || title.equals("")) {
							if (type.equals("NoticeCommon")) {
								title = "通知";
							} else if (type.equals("Homework")) {
								title = "作业";
							} else if (type.equals("Vote")) {
								title = "投票";
							} else if (type.equals("NoticeCommendation")
									|| type.equals("NoticeCertificate")
									|| type.equals("NoticeAppoint")) {
								title = "嘉奖";
							} else if (type.equals("NoticeAchieve")) {
								title = "成绩";
							} else if (type.equals("Topic")) {
								title = "话题";
							}
						}
					}
					String content = msgList.get(itemPosition).getText();
					if (content == null || content.equals("")) {
						content = "暂无内容";
					}

					MessageShare.doShare(MessageAct.this, title, content,
							dynamicId);
				}
			});

			return convertView;
		}

	}

	/**
	 * View holder for one message row, stored in the row's tag by getView.
	 */
	public class ListViewItem {

		// 头像
		public ImageView mPhotoImg;
		// 姓名
		public TextView mNameTxt;
		// 职务
		public TextView mDutyTxt;
		// 标题
		public TextView mTitleTxt;
		// 类型
		public TextView mTypeTxt;
		// 内容
		public TextView mContentTxt;
		// 图片
		public ImageView mPictureImg;
		// 班级
		public TextView mClassTxt;
		// 时间
		public TextView mTimeTxt;
		// 未读
		public TextView mUnReadTxt;
		// 收藏
		public ImageView mCollectImg;
		// 收藏布局
		public RelativeLayout mCollectLayout;
		// 回复布局
		public RelativeLayout mReplyLayout;
		// 分享
		public TextView mShareTxt;
		// 分享布局
		public RelativeLayout mShareLayout;

	}

	/**
	 * @brief async task of do collect task
	 * 
	 */
	private class CollectTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Holds the failure message shown in onPostExecute.
		 */
		private String msg = "";
		/**
		 * The collected state before the request; it chooses both the value sent and the message
		 * shown.
		 */
		private boolean isCollect;
		private int position;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int resultCode = -1;
			try {
				// The position arrives as a string from doCollectTask; the adapter list is read
				// here on the background thread.
				position = Integer.valueOf(params[0]);
				String dynamicId = mListAdapter.getList().get(position)
						.getId();
				isCollect = mListAdapter.getList().get(position).isCollect();
				
				// Sends the opposite of the current state, so one button both collects and
				// uncollects.
				getAppContext()
						.getApiManager()
						.dynamicPart(mUser.getId(), mUser.getSessionId(),
								dynamicId, !isCollect);
				// Stays -1 when dynamicPart throws MessagingException, which shows msg instead.
				resultCode = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				resultCode = -1;

			}

			return resultCode;

		}

		@Override
		protected void onPostExecute(Integer result) {

			mHandler.progress(State.LOADED);
			if (result == 1) {
				if (isCollect) {
					alert.alert("", "取消收藏成功", false);
				} else {
					alert.alert("", "收藏成功", false);
				}

				DynamicListInfoDTO dto = (DynamicListInfoDTO) mListAdapter
						.getItem(position);
				// The cached DTO is flipped only after success, so the icon matches the server.
				dto.setCollect(!isCollect ? true : false);

				// Converts the adapter position into a child index among the visible rows, adding
				// header views and subtracting the first visible position; getView then rebinds
				// that row in place without a full refresh. If the row is off screen, getChildAt
				// returns null and getView builds a detached view.
				View view = mListView.getChildAt(position
						+ mListView.getHeaderViewsCount()
						- mListView.getFirstVisiblePosition());
				mListAdapter.getView(position, view, mListView); 

			} else {
				alert.alert("", msg, false);
			}
		}
	}

	/**
	 * @brief excute collect task
	 * 
	 */
	private void doCollectTask(int position) {
		// The position is passed as a string because execute takes String parameters.
		mCollectTask = (CollectTask) new CollectTask().execute(position + "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both tasks are handed to cancelAsyncTask, so results that arrive late do not act on a
		// destroyed activity.
		cancelAsyncTask(mGetMessageListTask);
		cancelAsyncTask(mCollectTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Key code 4 calls exit() and consumes the event; every other key goes to the superclass.
		if (keyCode == 4) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * @brief onLisener for pop view item in all
	 * 
	 */
	class OnPopListener implements OnClickListener {

		/**
		 * Handles the panel background and the eight row layouts, told apart by view id.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bgImg:
				// A tap outside the rows closes the panel, which may reload data.
				hidePop();
				break;
			case R.id.allLayout:
				Log.e("caget", "all onclick!!!!");
				CheckBox mAllCheck = catalogItemBtnArray.get(0);
				// All on checks the six categories and clears Top; All off clears them and checks
				// Top.
				mAllCheck.setChecked(!mAllCheck.isChecked());
				if (mAllCheck.isChecked()) {

					Log.e("caget",
							"选中   catalogItemBtnArray size = "
									+ catalogItemBtnArray.size());

					for (int i = 2; i < catalogItemBtnArray.size(); i++) {
						CheckBox checkBox = catalogItemBtnArray.get(i);
						checkBox.setChecked(true);
					}
					CheckBox topCheck = catalogItemBtnArray.get(1);
					topCheck.setChecked(false);
				} else {
					for (int i = 2; i < catalogItemBtnArray.size(); i++) {
						CheckBox checkBox = catalogItemBtnArray.get(i);
						checkBox.setChecked(false);
					}
					CheckBox topCheck = catalogItemBtnArray.get(1);
					topCheck.setChecked(true);
				}
				break;
			case R.id.topLayout:
				CheckBox mTopCheck = catalogItemBtnArray.get(1);
				// Top on clears every other box, All included; Top off checks every other box.
				mTopCheck.setChecked(!mTopCheck.isChecked());
				if (mTopCheck.isChecked()) {
					for (int i = 0; i < catalogItemBtnArray.size(); i++) {
						CheckBox checkBox = catalogItemBtnArray.get(i);
						if (i != 1) {
							checkBox.setChecked(false);
						}
					}
				} else {
					for (int i = 0; i < catalogItemBtnArray.size(); i++) {
						CheckBox checkBox = catalogItemBtnArray.get(i);
						if (i != 1) {
							checkBox.setChecked(true);
						}
					}
				}
				break;
			case R.id.homeworkLayout:
				// Each category row passes its fixed checkbox index, 2 to 7, to resetPopSate.
				resetPopSate(2);
				break;
			case R.id.schoolLayout:
				resetPopSate(3);
				break;
			case R.id.awardLayout:
				resetPopSate(4);
				break;
			case R.id.scoreLayout:
				resetPopSate(5);
				break;
			case R.id.voteLayout:
				resetPopSate(6);
				break;
			case R.id.topicLayout:
				resetPopSate(7);
				break;
			default:
				break;
			}
		}
	}

}
