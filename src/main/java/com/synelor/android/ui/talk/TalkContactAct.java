/*
 * Shows the current user's contacts grouped by class, sorted by pinyin, with a letter index beside
 * the list. On create it reads the cached rows for this user from the local tb_talkcontacts table
 * and groups them by class id. It builds class tabs when there is more than one class and shows
 * the selected class. It then fetches the contacts from the API in the background, and a non-empty
 * result replaces this user's cached rows and rebuilds the groups and views. Tapping a contact
 * looks up a mapping id in tb_talker and opens the talk detail screen.
 */
package com.synelor.android.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.TalkContacts8ZtwDTO;
import com.synelor.android.dto.TalkContactsMsg8ZtwDTO;
import com.synelor.android.dto.TalkOftenDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.talk.TalkContactRightTool.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 通讯录
 * 
 */
public class TalkContactAct extends BasicLoadedAct implements OnClickListener, OnItemClickListener {
	/**
	 * Its id goes straight into the SQL of each query and insert in this class.
	 */
	private User mUser;
	private LayoutInflater inflater;
	
	private LinearLayout mItemMainLayout;
	private LinearLayout mItemLayout;

	/**
	 * Index into classIdList of the selected class tab; onItemClick and onPostExecute use it to
	 * pick the list from dataHashMap.
	 */
	private int mItemSelectIndex = 0;
	/**
	 * One view per class, at the same index as classIdList; only built when there is more than one
	 * class.
	 */
	private TextView[] mItemTxtArray;
	/**
	 * Maps a class id, as a decimal string, to the contacts of that class; initItemData fills it,
	 * and setDataToView sorts those lists in place.
	 */
	private HashMap<String, ArrayList<TalkContacts8ZtwDTO>> dataHashMap = new HashMap<String, ArrayList<TalkContacts8ZtwDTO>>();
	
	/**
	 * classIdList and classNameList are parallel: entry i of each is the same class, in the order
	 * it first appears in mTalkContactsList.
	 */
	ArrayList<String> classIdList = new ArrayList<String>();
	ArrayList<String> classNameList = new ArrayList<String>();

	private TalkContactListAdapter quickLocationListAdapter;
	private ListView listMain;
	private TalkContactRightTool letterListView;
	/**
	 * Rebuilt by setDataToView at the selected class's size; index i matches stringArr index i
	 * after the sort.
	 */
	private String[] imgPathArr = new String[] {};
	private String[] stringArr = new String[] {}; // 原始数据

	/**
	 * Distinct uppercase index letters in the order they first occur in the sorted list; given to
	 * the sidebar and read by LetterListViewListener.
	 */
	private String[] stringArr2 = new String[] {};


	private ArrayList<String> arrayList = new ArrayList<String>(); // 含有汉字的拼音。
	// 所有str转换为拼音之后需要比较的val数组。 name--val
	private ArrayList<String> arrayList2 = new ArrayList<String>(); // 只含有首字母的拼音。联系人使用，不重复

	private ArrayList<String> arrayList3 = new ArrayList<String>(); // 不重复.已经二次处理把所有的小abc转换为大ABC
	private Map<String, String> map = new HashMap<String, String>(); // key: the row's position, value: the original name
	
	private GetTalkContacts mGetTalkContacts;
	private DBManager dbHelper;
	/**
	 * Starts as the cached rows and is replaced by the server list; initItemData and
	 * copyContactsToDataBase both read it.
	 */
	private ArrayList<TalkContacts8ZtwDTO> mTalkContactsList;

	public static void actionTalkContactAct(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, TalkContactAct.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.talk_contact_act);

		// 初始化标题栏
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mItemMainLayout = (LinearLayout) findViewById(R.id.itemMainLayout);
		mItemLayout = (LinearLayout) findViewById(R.id.itemLayout);

		letterListView = (TalkContactRightTool) this.findViewById(R.id.rightCharacterListView);

		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// map is never reassigned, so the adapter keeps seeing the entries setDataToView clears
		// and refills.
		quickLocationListAdapter = new TalkContactListAdapter(this, stringArr, this, map);

		listMain = (ListView) this.findViewById(R.id.listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setAdapter(quickLocationListAdapter);
		
		// 初始化数据库
		dbHelper = new DBManager(this);
		
		// 本地获取通讯录
		mTalkContactsList = getContactsList();
		// With no cached rows, classIdList stays empty and classIdList.get(0) would throw, so the
		// view is left for the network result to fill.
		if (mTalkContactsList.size() > 0) {
			initItemData();
			initItemView();

			String key = classIdList.get(0);
			ArrayList<TalkContacts8ZtwDTO> list = (ArrayList<TalkContacts8ZtwDTO>) dataHashMap.get(key);

			setDataToView(list);
		}
		
		// 网络重新获取联系人列表
		getTalkContacts();
	}
	
	/**
	 * Sorts one class's contacts by pinyin, fills the parallel name and image arrays, and derives
	 * the index letters. It then hands the pinyin array to the adapter and the letters to the
	 * sidebar.
	 */
	@SuppressWarnings("unchecked")
	private void setDataToView(ArrayList<TalkContacts8ZtwDTO> list) {
		// Clearing happens before the empty check, so an empty list still leaves no stale letters
		// or map entries.
		arrayList.clear();
		arrayList2.clear();
		arrayList3.clear();
		map.clear();
		
		int contactSize = list.size();
		if (contactSize == 0) {
			return;
		}

		// 将个人准备放到序列中去排序
		Collections.sort(list, new Comparator<TalkContacts8ZtwDTO>() {
			// Each comparison converts both names again; "李四" gives a pinyin starting "li", which
			// sorts before one starting "zhang", whatever the case.
			public int compare(TalkContacts8ZtwDTO dto01, TalkContacts8ZtwDTO dto02) {
				String callNamePY01 = converterToPinYin(dto01.getCallName());
				String callNamePY02 = converterToPinYin(dto02.getCallName());
				return callNamePY01.compareToIgnoreCase(callNamePY02);
			}
		});

		// 将列表转化为数组list
		stringArr = new String[contactSize];
		imgPathArr = new String[contactSize];
		for (int i = 0; i < contactSize; i++) {
			stringArr[i] = list.get(i).getCallName();
			imgPathArr[i] = list.get(i).getImgPath();
		}

		// Position i in map is the key string "0", "1", … so the adapter can map a row back to its
		// original name.
		for (int i = 0; i < stringArr.length; i++) {
			String pinyin = converterToPinYin(stringArr[i]);
			arrayList.add(pinyin); // name转拼音list
			// A letter is added only when the pinyin's first character is an ASCII letter not yet
			// listed; this check is case-sensitive, so "a" and "A" can both be added here.
			if (pinyin.length() > 0 && !arrayList2.contains(pinyin.substring(0, 1)) && isWord(pinyin.substring(0, 1))) // 字母排除其他字符
				arrayList2.add(pinyin.substring(0, 1));
			map.put(i + "", stringArr[i]);
		}

		// From here on stringArr holds the pinyin strings rather than the names. The adapter gets
		// the original names back through map, by position, so two names with the same pinyin
		// each keep their own.
		stringArr = arrayList.toArray(stringArr);
		// Example: arrayList2 ["a", "A", "b"] becomes arrayList3 ["A", "B"].
		for (int i = 0; i < arrayList2.size(); i++) { // Abc转ABC
			String string = arrayList2.get(i);
			if (!arrayList3.contains(string.toUpperCase()))
				arrayList3.add(string.toUpperCase());
		}

		stringArr2 = new String[arrayList3.size()];
		stringArr2 = arrayList3.toArray(stringArr2);

		letterListView.setB(stringArr2);
		quickLocationListAdapter.setArr(stringArr,imgPathArr);
	}
	
	/**
	 * Returns every cached contact row for the current user, in the order the query yields them.
	 * The database is opened and closed around the read.
	 */
	public ArrayList<TalkContacts8ZtwDTO> getContactsList() {
		ArrayList<TalkContacts8ZtwDTO> contactsList = new ArrayList<TalkContacts8ZtwDTO>();

		dbHelper.openDataBase();
		String sql = "select * from tb_talkcontacts where teacherId=" + mUser.getId();
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);
		c.moveToFirst();
		// The loop stops when the cursor moves past the last row; for an empty result the position
		// already equals the count after moveToFirst, so nothing is added.
		while (c.getPosition() != c.getCount()) {
			TalkContacts8ZtwDTO obj = new TalkContacts8ZtwDTO();
			obj = getByContactCursor(c);
			contactsList.add(obj);
			c.moveToNext();
		}

		c.close();
		// 关闭数据库
		dbHelper.closeDatabase();

		return contactsList;
	}

	/**
	 * Columns are read by position, so this depends on the table's column order; index 3 is not
	 * read.
	 */
	private TalkContacts8ZtwDTO getByContactCursor(Cursor c) {
		TalkContacts8ZtwDTO obj = new TalkContacts8ZtwDTO();

		obj.setStudentId(c.getLong(0));
		obj.setToPersonId(c.getLong(1));
		obj.setCallName(c.getString(2));
		obj.setClassId(c.getLong(4));
		obj.setClassName(c.getString(5));
		obj.setImgPath(c.getString(6));

		return obj;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes the selected class's list, which setDataToView sorted in place, so it
		// matches the adapter's row order.
		String key = classIdList.get(mItemSelectIndex);
		ArrayList<TalkContacts8ZtwDTO> list = (ArrayList<TalkContacts8ZtwDTO>) dataHashMap.get(key);
		
		String teacherId = mUser.getId();
		String studentId = list.get(position) .getStudentId() + "";
		String toPerson = list.get(position).getToPersonId() + "";
		// Empty when no tb_talker row matches this teacher, guardian and student.
		String mappingId = getOftenMappingId(teacherId, studentId, toPerson);
		
		String callName = list.get(position).getCallName();

		TalkDetailAct.actionTalkDetailAct(this, callName, studentId, mappingId, toPerson);
	}
	
	/**
	 * Matches the contact's toPerson against the guardianId column and takes only the first
	 * matching row.
	 */
	public String getOftenMappingId(String teacherId, String studentId, String toPerson) {
		TalkOftenDTO obj = null;
		
		dbHelper.openDataBase();
		String sql = "select * from tb_talker where teacherId=" + teacherId + " and guardianId="
				+ toPerson + " and studentId=" + studentId;
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);
		c.moveToFirst();
		// Same empty-cursor test as in getContactsList: no row leaves obj null.
		if (c.getPosition() != c.getCount()) {
			obj = getOftenByCursor(c);
		}
		c.close();
		// 关闭数据库
		dbHelper.closeDatabase();
		
		return (obj != null) ? (obj.getTalkmappingId() + "") :"";
	}
	
	/**
	 * Columns are read by position 0 to 8, so this depends on tb_talker's column order.
	 */
	private TalkOftenDTO getOftenByCursor(Cursor c) {
		TalkOftenDTO obj = new TalkOftenDTO();

		obj.setTalkmappingId(c.getLong(0));
		obj.setStudentId(c.getLong(1));
		obj.setStudentName(c.getString(2));
		obj.setTeacherId(c.getLong(3));
		obj.setTeacherName(c.getString(4));
		obj.setGuardianId(c.getLong(5));
		obj.setGuardianName(c.getString(6));
		obj.setMaxSystemDateTime(c.getString(7));
		obj.setCallName(c.getString(8));

		return obj;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the left title image is handled; it closes the screen.
		switch (v.getId()) {
			case R.id.title_img_left:
				finish();
				break;
		}
	}

	/**
	 * 汉字转换为汉语拼音
	 * 
	 * @param chinese
	 *            汉字
	 * @return 拼音，转换失败时为null
	 */
	public String converterToPinYin(String chinese) {
		// Characters up to code 128 are copied unchanged. Characters inside the tested numeric
		// range get every pinyin reading PinyinHelper returns, concatenated. Any other character
		// becomes '?', so "A张" yields "A" followed by the readings of 张.
		String pinyinString = "";
		char[] charArray = chinese.toCharArray();
		/* 输出设置，大小写，音标方式等 */
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		try {
			for (int i = 0; i < charArray.length; i++) {
				if (charArray[i] > 128) {
					if (charArray[i] >= 19968 && charArray[i] <= 40869) {
						String[] pyarr = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
						// A null result from PinyinHelper appends nothing for that character.
						for (int j = 0; pyarr != null && j < pyarr.length; j++) {
							pinyinString += pyarr[j];
						}
					} else {
						pinyinString += '?';
						/* 如果不能转化 只考虑汉字部分 */
					}
				} else {
					pinyinString += charArray[i];
					/* 如果是正常的字符 如数字 直接输出 */
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			return null;
		}
		return pinyinString;
	}

	/**
	 * 汉字转换为ASCII码
	 * 
	 * @param input
	 * @return
	 */
	public static int character2ASCII(String input) {
		// Concatenates each char's decimal code: "AB" gives "6566" and then 6566. Inputs whose
		// digit string exceeds int range, or empty input, make parseInt throw
		// NumberFormatException.
		char[] temp = input.toCharArray(); // 将字符串转化为char数组显示
		StringBuilder sb = new StringBuilder();
		for (char c : temp)
			sb.append((int) c); // 将char转化为int
		String result = sb.toString();
		int res = Integer.parseInt(result);
		return res;
	}

	/**
	 * Whitespace-only strings count as empty; a null argument throws on trim.
	 */
	private boolean isEmpty(String str) {
		return "".equals(str.trim());
	}

	public boolean isNumeric(String str) {
		// The star quantifier lets the empty string match as numeric.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public boolean isWord(String str) {
		// Needs at least one ASCII letter and nothing else; callers pass single characters.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public boolean isAllWord(String str) {
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	private void getTalkContacts() {
		// The task is kept so onDestroy can hand it to cancelAsyncTask.
		mGetTalkContacts = (GetTalkContacts) new GetTalkContacts().execute();
	}
	
	/**
	 * Deletes only the current user's rows, so cached contacts of other users stay.
	 */
	private void clearContactsDependTeacherId() {
		// 打开数据库
		dbHelper.openDataBase();
		
		String sqlStr = "delete from tb_talkcontacts where teacherId=" + mUser.getId();
		SQLiteDatabase dataBase = dbHelper.getSQLiteDatabase();
		dataBase.execSQL(sqlStr);
		
		// 关闭数据库
		dbHelper.closeDatabase();
	}
	
	/**
	 * 联系人表
	 */
	private void copyContactsToDataBase() {
		// Builds one multi-row INSERT holding every contact. Single quotes in text values are
		// doubled, so O'Neil is written as 'O''Neil'. Callers need a non-empty list: with none the
		// statement ends right after VALUES.
		StringBuffer sb = new StringBuffer(1024);
		sb.append("INSERT INTO tb_talkcontacts(studentId,toPersonId,callName,teacherId,classId,className,imgPath) VALUES ");

		int size = mTalkContactsList.size();
		for (int i = 0; i < size; i++) {
			String studentId = mTalkContactsList.get(i).getStudentId() + "";
			String toPersonId = mTalkContactsList.get(i).getToPersonId() + "";
			String callName = mTalkContactsList.get(i).getCallName();
			String teacherId = mUser.getId();
			String classId = mTalkContactsList.get(i).getClassId() + "";
			String className = mTalkContactsList.get(i).getClassName();			
			String imgPath = mTalkContactsList.get(i).getImgPath();
			if (imgPath == null) {
				imgPath = "";
			}
			// 转义单引号，避免破坏SQL字符串
			if (callName != null) {
				callName = callName.replace("'", "''");
			}
			if (className != null) {
				className = className.replace("'", "''");
			}
			imgPath = imgPath.replace("'", "''");
			sb.append("(");
			sb.append(studentId);
			sb.append(",");
			sb.append(toPersonId);
			sb.append(",'");
			sb.append(callName);
			sb.append("',");
			sb.append(teacherId);
			sb.append(",");
			sb.append(classId);
			sb.append(",'");
			sb.append(className);
			sb.append("','");
			sb.append(imgPath);
			sb.append("')");
			// Rows are separated by commas, with none after the last.
			if (i < size - 1) {
				sb.append(",");
			}
		}
		String sqlStr = sb.toString();
		
		// 打开数据库
		dbHelper.openDataBase();
		// 执行sql语句
		SQLiteDatabase dataBase = dbHelper.getSQLiteDatabase();
		dataBase.execSQL(sqlStr);
		// 关闭数据库
		dbHelper.closeDatabase();
	}
	
	/**
	 * Rebuilds the class lists and groups from mTalkContactsList and empties the tab layout, so it
	 * must run before initItemView. Example: contacts in classes 7, 3, 7 give classIdList ["7",
	 * "3"] and two map entries.
	 */
	private void initItemData() {
		classIdList.clear();
		classNameList.clear();
		dataHashMap.clear();
		mItemLayout.removeAllViews();

		// 添加所有班级
		int size = mTalkContactsList.size();
		for (int i = 0; i < size; i++) {
			String classId = mTalkContactsList.get(i).getClassId()+"";
			String className = mTalkContactsList.get(i).getClassName();
			if (!classIdList.contains(classId)) {
				classIdList.add(classId);
				classNameList.add(className);
			}
		}
		
		// 规整数据
		for (int i = 0; i < classIdList.size(); i++) {
			// The id goes through Long.valueOf and back to a string, so the map key has the same
			// form as the classIdList entry.
			long keyId = Long.valueOf(classIdList.get(i));
			ArrayList<TalkContacts8ZtwDTO> valueList = new ArrayList<TalkContacts8ZtwDTO>();
			for (int j = 0; j < mTalkContactsList.size(); j++) {
				long contactClassId = mTalkContactsList.get(j).getClassId();
				if (keyId == contactClassId) {
					valueList.add(mTalkContactsList.get(j));
				}
			}
			if (valueList.size() > 0) {
				dataHashMap.put(keyId+"", valueList);
			}
		}
	}
	
	/**
	 * Creates one equal-width tab per class, marks the selected one, and wires each tab to show
	 * its class.
	 */
	private void initItemView() {
		// After a refresh with fewer classes the old index may be out of range: index 2 with two
		// classes resets to 0.
		if (mItemSelectIndex > classIdList.size() - 1) {
			mItemSelectIndex = 0;
		}
		
		int classIdListSize = classIdList.size();
		// With a single class the tab bar is hidden, and the list shows that class.
		if (classIdListSize > 1) {
			mItemMainLayout.setVisibility(View.VISIBLE);
			mItemTxtArray = new TextView[classIdListSize];
			for (int i = 0; i < classIdListSize; i++) {
				TextView txtView = new TextView(this);
				txtView.setTextAppearance(this, R.style.common_text_dark_14dp);
				txtView.setGravity(Gravity.CENTER);
				txtView.setBackgroundColor(getResources().getColor(R.color.common_bg_white));
				txtView.setText(classNameList.get(i));
				txtView.setTextColor(getResources().getColor(R.drawable.txt_dark_blue_color_sel));
				// The colour state list replaces the plain colour set just above, so the selected
				// state drives the text colour.
				ColorStateList csl = getResources().getColorStateList(R.drawable.txt_dark_blue_color_sel);
				if (csl != null) {
					txtView.setTextColor(csl);
				}
				if (i == mItemSelectIndex) {
					txtView.setSelected(true);
				} else {
					txtView.setSelected(false);
				}
				
				// Weight 1 gives each tab an equal share of the row, and the 1-pixel left margin
				// leaves a gap between tabs.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
				if (i < classIdListSize) {
					lp.leftMargin = 1;
				}
				mItemLayout.addView(txtView, lp);
				
				mItemTxtArray[i] = txtView;
				
				final int index = i;
				txtView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// 移除已选择的选项，并置不选
						mItemTxtArray[mItemSelectIndex].setSelected(false);
						
						// 选中新选项
						v.setSelected(true);

						// 选中数据重置
						mItemSelectIndex = index;
						// Switching tabs rebuilds the letters and rows from the newly chosen
						// class's list.
						String key = classIdList.get(index);
						ArrayList<TalkContacts8ZtwDTO> list = (ArrayList<TalkContacts8ZtwDTO>) dataHashMap.get(key);
						
						setDataToView(list);
						
					}
				});
			}
		} else {
			mItemMainLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取通讯录列表
	 *
	 */
	private class GetTalkContacts extends AsyncTask<String, Void, TalkContactsMsg8ZtwDTO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TalkContactsMsg8ZtwDTO doInBackground(String... params) {
			TalkContactsMsg8ZtwDTO dto = null;
			try {
				// A MessagingException leaves dto null, so onPostExecute changes nothing and the
				// cached data stays on screen.
				dto = getAppContext().getApiManager().getTalkContacts(mUser.getId(), mUser.getSessionId());

			} catch (MessagingException me) {
			}
			return dto;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(TalkContactsMsg8ZtwDTO dto) {
			if (dto != null) {
				// When the returned list is null or empty, the cache and views keep their previous
				// contents.
				mTalkContactsList = dto.getInfo();
				
				if (mTalkContactsList != null && mTalkContactsList.size() > 0 ) {
					// Old rows for this user are deleted before the insert, so the cache holds
					// only the latest server list.
					clearContactsDependTeacherId();
					copyContactsToDataBase();
					initItemData();
					initItemView();

					// Keeps the same tab index across a refresh; initItemView has already clamped
					// it to the new class count.
					String key = classIdList.get(mItemSelectIndex);
					ArrayList<TalkContacts8ZtwDTO> list = (ArrayList<TalkContacts8ZtwDTO>) dataHashMap.get(key);

					setDataToView(list);
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelAsyncTask(mGetTalkContacts);
	}
	
	/**
	 * Orders strings by first character: empty strings go first, and two letters compare
	 * alphabetically after uppercasing. Letters come before digits, and two digits compare by
	 * value. A letter or digit comes before any other character, and other mixed cases return 1.
	 */
	public class MixComparator implements Comparator<String> {
		@Override
		public int compare(String obj1, String obj2) {
			int flag = 0;
			if (isEmpty(obj1) && isEmpty(obj2)) { //都是空字符串 
				flag = 0;
			} else if (isEmpty(obj1)) { //只有obj1是空字符串 排在前面 返回负数
				flag = -1;
			} else if (isEmpty(obj2)) { //只有obj2是空字符串 排在前面 返回正数
				flag = 1;
			} else {
				String str1 = "";
				String str2 = "";
				try {
					str1 = obj1.toUpperCase().substring(0, 1);
					str2 = obj2.toUpperCase().substring(0, 1);
				} catch (Exception e) {
					System.out.println("某个str为\" \" 空");
				}
				if (isWord(str1) && isWord(str2)) {
					flag = str1.compareTo(str2);
				} else if (isNumeric(str1) && isWord(str2)) {
					flag = 1;
				} else if (isNumeric(str2) && isWord(str1)) {
					flag = -1;
				} else if (isNumeric(str1) && isNumeric(str2)) {
					flag = Integer.parseInt(str1) > Integer.parseInt(str2) ? 1 : -1;
				} else if (isAllWord(str1) && (!isAllWord(str2))) {
					flag = -1;
				} else if ((!isAllWord(str1)) && isWord(str2)) {
					flag = 1;
				} else {
					flag = 1;
				}
			}
			return flag;
		}
	}
	
	/*
	 * ListView 监听idea
	 * 这里和系统不一样，系统的是当Item滑动时候的监听
	 * 而这里，我分析的是通过监听右边的listview来让ListView滚动
	 */
	public class LetterListViewListener implements OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// 该字母首次出现的位置
			int num = 0;
			// num counts the entries that sort before s, which in the sorted list
			// is the position of the first entry starting with s. The first index letter always
			// jumps to 0, and the last jumps to the end of the list.
			for (int i = 0; i < stringArr.length; i++) {
				// Example: stringArr ["li", "wang", "zhang"] and stringArr2 ["L", "W", "Z"].
				// Touching "W" counts only "li" as smaller than "w", so num is 1, the row of
				// "wang".
				String firstEng = stringArr[i].toLowerCase();
				if (stringArr2[0].equals(s)) { // 第一个字母 Aa
					num = 0;
				} else if (stringArr2[stringArr2.length - 1].equals(s)) { // 最后一个
					num = stringArr.length;
				} else if (firstEng.compareTo(s.toLowerCase()) < 0) {
					// num 实际上就是记录的顺位
					num++;
				}
			}
			// For the last letter num equals the row count, which moves the list to its end.
			listMain.setSelectionFromTop(num, 0);// 直接跳转
		}
	}
}
