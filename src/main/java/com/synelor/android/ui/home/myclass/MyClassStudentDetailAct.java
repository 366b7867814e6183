/*
 * Shows a form that either adds a new student to a class or edits an existing one, depending on
 * the launch extras read in onCreate. In add mode it builds two empty guardian-contact rows and
 * fetches the next roll number. In edit mode it loads the student's details and builds one row per
 * stored contact, with at least two rows. Each row's name and phone fields are kept in
 * familyViewArray, which the validation checks and the two JSON builders read by row position, and
 * which the relation picker writes through onCommListPopClick. Add and save each run on an
 * AsyncTask that reads the form on the main thread, calls the API manager in the background and
 * reports the result through alert.
 */
package com.synelor.android.ui.home.myclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synelor.android.R;
import com.synelor.android.dto.MyClassGuarContactDTO;
import com.synelor.android.dto.StudentDetailGuarContactDTO;
import com.synelor.android.dto.StudentDetailInfoDTO;
import com.synelor.android.dto.StudentNextNOMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.CommListPop.CommListPopClickListener;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyClassStudentDetailAct extends BasicLoadedAct implements
		OnClickListener, CommListPopClickListener {

	/**
	 * Intent extra keys written by actionMyClassStudentDetailAct and read back in onCreate.
	 */
	private static final String FROM_ADD = "fromAdd";
	private static final String CLASS_ID = "classId";
	private static final String STUDENT_ID = "studentId";

	/**
	 * True selects add mode and false selects edit mode; edit mode is also the default when the
	 * extra is absent.
	 */
	private boolean isFromAdd = false;
	private String mClassId;
	private String mStudentId;

	private CheckBox mManCheck;
	private CheckBox mWomanCheck;
	private Button mBirthdayBtn;
	private EditText mNameEdit;
	private Button mAddBtn;
	private EditText mSchoolNumEdit;

	private LayoutInflater inflater;
	private LinearLayout mGuarContactLayout;

	/**
	 * Relation labels offered by the picker; their order matches getGuarContactType8Name, so the
	 * label at array index i maps to contact type i + 1 (index 0 gives 1, index 6 gives 7).
	 */
	private String[] relationArray = { "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆",
			"亲友" };

	/**
	 * One entry per guardian row, in the same order as the rows added to mGuarContactLayout; an
	 * entry's position is the typeId that comes back from CommListPop, and position + 1 is the row
	 * number used in alerts and JSON.
	 */
	private ArrayList<MyClassGuarContactDTO> familyViewArray = new ArrayList<MyClassGuarContactDTO>();

	private User mUser;
	/**
	 * Server copy of the student, set only when GetStudentDetailTask succeeds; saveStudent and
	 * getSaveGuarContactInfo compare the form against it, and it stays null in add mode.
	 */
	private StudentDetailInfoDTO mStudentDetailInfoDto;
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Latest instance of each task, kept so onDestroy can hand every one of them to
	 * cancelAsyncTask.
	 */
	private AddStudentTask mAddStudentTask;
	private GetStudentDetailTask mGetStudentDetailTask;
	private SaveStudentTask mSaveStudentTask;
	private NextStudentNOTask mNextStudentNOTask;

	/**
	 * Pass isFromAdd true with a class id to add a student, or false with a student id to edit
	 * one.
	 */
	public static void actionMyClassStudentDetailAct(Context context,
			boolean isFromAdd, String classId, String studentId) {
		Intent intent = new Intent();
		intent.putExtra(FROM_ADD, isFromAdd);
		intent.putExtra(CLASS_ID, classId);
		intent.putExtra(STUDENT_ID, studentId);
		intent.setClass(context, MyClassStudentDetailAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// The user and mode are read first because the view setup below branches on isFromAdd, and
		// the tasks later use mUser, mClassId and mStudentId.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		isFromAdd = getIntent().getBooleanExtra(FROM_ADD, false);
		mClassId = getIntent().getStringExtra(CLASS_ID);
		mStudentId = getIntent().getStringExtra(STUDENT_ID);

		setContentView(R.layout.myclass_student_detail_act);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mAddBtn = (Button) findViewById(R.id.addBtn);
		mAddBtn.setOnClickListener(this);

		mManCheck = (CheckBox) findViewById(R.id.sexManCheck);
		mWomanCheck = (CheckBox) findViewById(R.id.sexWomanCheck);
		mManCheck.setOnClickListener(this);
		mWomanCheck.setOnClickListener(this);

		mBirthdayBtn = (Button) findViewById(R.id.birthdayBtn);
		mBirthdayBtn.setOnClickListener(this);

		mSchoolNumEdit = (EditText) findViewById(R.id.schoolNumEdit);
		mSchoolNumEdit
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						final EditText edit = (EditText) v;
						// The cursor move runs through mHandler after a 5 ms delay rather than
						// inside the focus callback, then places the cursor after the last
						// character.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								edit.setSelection(edit.getText().toString()
										.length());
							}
						}, 5);
					}
				});

		mNameEdit = (EditText) findViewById(R.id.nameEdit);
		mNameEdit
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						final EditText edit = (EditText) v;
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								edit.setSelection(edit.getText().toString()
										.length());
							}
						}, 5);
					}
				});

		mGuarContactLayout = (LinearLayout) findViewById(R.id.guarContactLayout);

		if (isFromAdd) {
			mTitleBar.setTitle("添加学生");
			// A new student starts with today's date as the birthday, formatted with zero-padded
			// month and day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			mBirthdayBtn.setText(str);

			// Add mode always creates exactly two empty rows, numbered 1 and 2 in their labels.
			for (int i = 0; i < 2; i++) {
				View contentView = inflater.inflate(
						R.layout.myclass_guarcontact_item, null);
				mGuarContactLayout.addView(contentView);
				TextView nameTxt = (TextView) contentView
						.findViewById(R.id.nameTxt);
				TextView phoneTxt = (TextView) contentView
						.findViewById(R.id.phoneTxt);
				ImageView bindImg = (ImageView) contentView
						.findViewById(R.id.bindImg);
				// New contacts cannot be bound yet, so the bind marker starts hidden.
				bindImg.setVisibility(View.GONE);
				nameTxt.setText("亲属" + (i + 1));
				phoneTxt.setText("亲属联系电话" + (i + 1));

				EditText nameEdit = (EditText) contentView
						.findViewById(R.id.nameEdit);
				EditText phoneEdit = (EditText) contentView
						.findViewById(R.id.phoneEdit);

				MyClassGuarContactDTO dto = new MyClassGuarContactDTO();
				dto.setNameEdit(nameEdit);
				dto.setPhoneEdit(phoneEdit);

				// Unlike the other fields, this phone field moves the cursor directly in the focus
				// callback, without a delayed post.
				phoneEdit
						.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								EditText edit = (EditText) v;
								edit.setSelection(edit.getText().toString()
										.length());

							}
						});

				familyViewArray.add(dto);
				Button nameBtn = (Button) contentView
						.findViewById(R.id.nameBtn);
				// The loop index is copied into a final local so each listener keeps its own row
				// position; the picker later returns it as typeId.
				final int index = i;
				nameBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showResultListDialog("选择亲属", relationArray, index);
					}
				});

			}
			// The roll number field is filled only when NextStudentNOTask returns.
			getNextStudentNO();
		} else {
			// Edit mode hides the add button and uses the title bar's right text as the save
			// action, which onClick handles under title_txt_right.
			mAddBtn.setVisibility(View.GONE);
			mTitleBar.setRightTxt("保存");
			getStudentDetail();
		}
	}

	private void getNextStudentNO() {
		mNextStudentNOTask = (NextStudentNOTask) new NextStudentNOTask()
				.execute();

	}

	private void getStudentDetail() {
		mGetStudentDetailTask = (GetStudentDetailTask) new GetStudentDetailTask()
				.execute();
	}

	/**
	 * Needs mStudentDetailInfoDto set; each call appends new rows to the layout and to
	 * familyViewArray, so it is called once, from GetStudentDetailTask.
	 */
	private void setDataToView() {
		mSchoolNumEdit.setText(mStudentDetailInfoDto.getStudentRollId());
		mSchoolNumEdit.setSelection(mSchoolNumEdit.getText().toString()
				.length());
		mNameEdit.setText(mStudentDetailInfoDto.getName());
		ArrayList<StudentDetailGuarContactDTO> guarContact = (ArrayList<StudentDetailGuarContactDTO>) mStudentDetailInfoDto
				.getGuarContact();

		// 获取这个学生的亲属数量

		int size = guarContact.size();
		int count = size;
		// At least two rows are shown: one stored contact gives row 1 filled and row 2 empty,
		// while three stored contacts give three filled rows.
		if (count < 2) {
			count = 2;
		}
		for (int i = 0; i < count; i++) {
			View contentView = inflater.inflate(
					R.layout.myclass_guarcontact_item, null);
			mGuarContactLayout.addView(contentView);

			TextView nameTxt = (TextView) contentView
					.findViewById(R.id.nameTxt);
			TextView phoneTxt = (TextView) contentView
					.findViewById(R.id.phoneTxt);
			ImageView bindImg = (ImageView) contentView
					.findViewById(R.id.bindImg);
			bindImg.setVisibility(View.GONE);

			nameTxt.setText("亲属" + (i + 1));
			phoneTxt.setText("亲属联系电话" + (i + 1));

			EditText nameEdit = (EditText) contentView
					.findViewById(R.id.nameEdit);
			EditText phoneEdit = (EditText) contentView
					.findViewById(R.id.phoneEdit);

			MyClassGuarContactDTO dto = new MyClassGuarContactDTO();
			dto.setNameEdit(nameEdit);
			dto.setPhoneEdit(phoneEdit);

			phoneEdit
					.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {

							final EditText edit = (EditText) v;
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									edit.setSelection(edit.getText().toString()
											.length());

								}
							}, 5);

						}
					});

			familyViewArray.add(dto);
			Button nameBtn = (Button) contentView.findViewById(R.id.nameBtn);
			final int index = i;
			nameBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showResultListDialog("选择亲属", relationArray, index);
				}

			});

			// Only rows backed by a stored contact are filled; rows past size stay empty for new
			// input.
			if (i < size) {
				int type = guarContact.get(i).getType();
				nameEdit.setText(getGuarContactName8Type(type));
				phoneEdit.setText(guarContact.get(i).getMobile());

				boolean isBind = guarContact.get(i).isWhetherBind();
				// For a bound contact the phone field and relation button are disabled and the
				// bind marker is shown, so its phone and relation cannot be changed here.
				if (isBind) {
					nameTxt.setEnabled(false);
					phoneEdit.setEnabled(false);
					nameBtn.setEnabled(false);
					bindImg.setVisibility(View.VISIBLE);
				} else {
					nameTxt.setEnabled(true);
					phoneEdit.setEnabled(true);
					nameBtn.setEnabled(true);
					bindImg.setVisibility(View.GONE);
				}
			}
		}

		int sex = mStudentDetailInfoDto.getSex();
		// Sex 0 checks mWomanCheck and any other value checks mManCheck; the checked box is made
		// unclickable, matching onClick, so exactly one box stays selected.
		if (sex == 0) {
			mManCheck.setChecked(false);
			mWomanCheck.setChecked(true);
			mManCheck.setClickable(true);
			mWomanCheck.setClickable(false);

		} else {
			mManCheck.setChecked(true);
			mWomanCheck.setChecked(false);
			mManCheck.setClickable(false);
			mWomanCheck.setClickable(true);
		}

		String birthday = mStudentDetailInfoDto.getBirthday();
		mBirthdayBtn.setText(birthday);
	}

	/**
	 * Maps types 1 to 6 to their relationArray labels; 7 and any other value, including 0, give
	 * the same last label.
	 */
	private String getGuarContactName8Type(int type) {

		String contactName = "";
		switch (type) {
		case 1:
			contactName = "爸爸";
			break;
		case 2:
			contactName = "妈妈";
			break;
		case 3:
			contactName = "爷爷";
			break;
		case 4:
			contactName = "奶奶";
			break;
		case 5:
			contactName = "外公";
			break;
		case 6:
			contactName = "外婆";
			break;
		case 7:
			contactName = "亲友";
			break;
		default:
			contactName = "亲友";
			break;
		}
		return contactName;
	}

	private void showResultListDialog(String title, String[] contentName,
			int index) {
		// The index given to CommListPop returns as typeId in onCommListPopClick, which is how the
		// chosen label reaches the right row.
		CommListPop listPop = new CommListPop(this, index);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sexManCheck:
			// The clicked box becomes checked and unclickable and the other unchecked and
			// clickable, so clicking a checked box cannot clear the choice.
			mManCheck.setChecked(true);
			mWomanCheck.setChecked(false);
			mManCheck.setClickable(false);
			mWomanCheck.setClickable(true);
			break;
		case R.id.sexWomanCheck:
			mManCheck.setChecked(false);
			mWomanCheck.setChecked(true);
			mManCheck.setClickable(true);
			mWomanCheck.setClickable(false);
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.birthdayBtn:
			showEditBirthdayDia();
			break;
		case R.id.addBtn:
			// Add and save run the same checks in the same order (non-empty name, complete contact
			// rows, no repeated phone) and stop with an alert at the first failure.
			if (mNameEdit.getText().toString().equals("")) {
				alert.alert("", "请输入姓名", false);
				return;
			}
			int complete = checkInfoComplete();
			if (complete != 0) {
				// complete is the 1-based number of the first incomplete row, e.g. 2 when only the
				// second row's phone is filled.
				alert.alert("", "亲属" + complete + "的信息不完整", false);
				return;
			}

			if (checkPhoneChongfu()) {
				alert.alert("", "电话号码重复", false);
				return;
			}

			addStudent();
			break;
		case R.id.title_txt_right:
			if (mNameEdit.getText().toString().equals("")) {
				alert.alert("", "请输入姓名", false);
				return;
			}
			int _complete = checkInfoComplete();
			if (_complete != 0) {
				alert.alert("", "亲属" + _complete + "的信息不完整", false);
				return;
			}

			if (checkPhoneChongfu()) {
				alert.alert("", "电话号码重复", false);
				return;
			}

			saveStudent();
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true once any non-empty phone text appears in two or more rows; each row also
	 * matches itself, so the count reaches 2 only on a real repeat, and empty phones are ignored
	 * so several empty rows pass.
	 */
	private boolean checkPhoneChongfu() {
		boolean chongfu = false;
		for (int i = 0; i < familyViewArray.size(); i++) {
			EditText familyPhoneTxtField = familyViewArray.get(i)
					.getPhoneEdit();
			String familyPhone = familyPhoneTxtField.getText().toString();
			int chongfuPhoneCount = 0;
			for (int j = 0; j < familyViewArray.size(); j++) {
				EditText phoneTxtField = familyViewArray.get(j).getPhoneEdit();
				String phone = phoneTxtField.getText().toString();
				if (!familyPhone.equals("") && !phone.equals("")) {
					if (familyPhone.equals(phone)) {
						chongfuPhoneCount++;
						if (chongfuPhoneCount >= 2) {
							return true;
						}
					}
				}
			}
		}
		return chongfu;
	}

	/**
	 * Returns 0 when every row has both fields filled or both empty, otherwise the 1-based
	 * position of the first row with exactly one field filled; rows with both fields empty are
	 * later skipped by the JSON builders.
	 */
	private int checkInfoComplete() {
		int complete = 0;
		for (int i = 0; i < familyViewArray.size(); i++) {
			EditText familyNameTxtField = familyViewArray.get(i).getNameEdit();
			EditText familyPhoneTxtField = familyViewArray.get(i)
					.getPhoneEdit();
			String familyName = familyNameTxtField.getText().toString();
			String familyPhone = familyPhoneTxtField.getText().toString();
			if (!familyName.equals("") && familyPhone.equals("")
					|| (familyName.equals("") && !familyPhone.equals(""))) {
				complete = i + 1;
				break;
			}

		}
		return complete;
	}

	private void saveStudent() {
		// Save needs the loaded details to compare against, so it does nothing until
		// GetStudentDetailTask has succeeded.
		if (mStudentDetailInfoDto == null) {
			return;
		}
		mSaveStudentTask = (SaveStudentTask) new SaveStudentTask().execute();
	}

	private void addStudent() {
		mAddStudentTask = (AddStudentTask) new AddStudentTask().execute();
	}

	private class SaveStudentTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String name = mNameEdit.getText().toString();
		private final String schoolNum = mSchoolNumEdit.getText().toString();
		private final String birthday = mBirthdayBtn.getText().toString();
		/**
		 * Sex is sent as "0" when mWomanCheck is checked and "1" otherwise, the same coding
		 * setDataToView reads.
		 */
		private final String sex = mWomanCheck.isChecked() ? "0" : "1";
		/**
		 * The whole contact change list is computed here, against mStudentDetailInfoDto, before
		 * doInBackground starts.
		 */
		private final JSONArray guarContact = getSaveGuarContactInfo();
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {

			try {
				// The call either returns or throws MessagingException; its message and type are
				// kept in fields so onPostExecute, on the main thread, can show them.
				getAppContext().getApiManager().saveStudent(mUser.getId(),
						mUser.getSessionId(), mStudentId,

						name, schoolNum, birthday, mClassId,
						sex,
						guarContact);

				// 1 marks success and -1 failure; onPostExecute branches on this value.
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {
				alert.alert("", "保存成功", true);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * First pass: each row with both fields filled is checked by
	 * getOperTypeAndContactIdAndContactType; null means unchanged and is skipped, operType 1 adds
	 * a contact without an id, and operType 2 updates a stored contact by id. Second pass: each
	 * unbound stored contact whose row name is now empty gets an operType 3 entry with its id.
	 * Example: stored contacts in rows 1 and 2, row 1's phone changed and row 2 cleared, gives one
	 * operType 2 entry and one operType 3 entry.
	 */
	private JSONArray getSaveGuarContactInfo() {
		JSONArray guarContact = new JSONArray();
		for (int i = 0; i < familyViewArray.size(); i++) {
			EditText familyNameTxtField = familyViewArray.get(i).getNameEdit();
			EditText familyPhoneTxtField = familyViewArray.get(i)
					.getPhoneEdit();
			String familyName = familyNameTxtField.getText().toString();
			String familyPhone = familyPhoneTxtField.getText().toString();
			if (familyName.equals("") || familyPhone.equals("")) {
				continue;
			}
			JSONObject dic = getOperTypeAndContactIdAndContactType(familyName,
					familyPhone, i + 1);
			if (dic != null) {
				JSONObject contactDic = new JSONObject();

				int operType = dic.getIntValue("operType");
				int contactType = dic.getIntValue("contactType");
				// Reads the same field text as familyPhone.
				String mobile = familyPhoneTxtField.getText().toString();
				contactDic.put("operType", operType);
				contactDic.put("type", contactType);
				contactDic.put("mobile", mobile);
				// Only entries that refer to a stored contact carry its id; new contacts (operType
				// 1) have none.
				if (operType != 1) {
					contactDic.put("id", dic.getIntValue("contactId"));
				}
				guarContact.add(contactDic);
			}
		}

		ArrayList<StudentDetailGuarContactDTO> guarContactList = (ArrayList<StudentDetailGuarContactDTO>) mStudentDetailInfoDto
				.getGuarContact();

		for (int i = 0; i < guarContactList.size(); i++) {
			// Indexing familyViewArray by i stays in range because setDataToView creates at least
			// as many rows as there are stored contacts.
			EditText familyNameTxtField = familyViewArray.get(i).getNameEdit();
			String familyName = familyNameTxtField.getText().toString();

			// Only the name is checked; an empty name on a stored contact's row counts as a
			// deletion, and bound contacts are never deleted this way.
			if (familyName.equals("")) {
				boolean whetherBind = guarContactList.get(i).isWhetherBind();
				if (!whetherBind) {
					String mId = guarContactList.get(i).getId();
					JSONObject dic = new JSONObject();
					dic.put("operType", 3);
					dic.put("id", mId);
					guarContact.add(dic);
				}
			}

		}

		return guarContact;
	}

	private class AddStudentTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String name = mNameEdit.getText().toString();
		private final String schoolNum = mSchoolNumEdit.getText().toString();
		private final String birthday = mBirthdayBtn.getText().toString();
		private final String sex = mWomanCheck.isChecked() ? "0" : "1";
		/**
		 * Every filled row goes out as a new contact; add mode needs no loaded details.
		 */
		private final JSONArray guarContact = getAddGuarContactInfo();
		private int type;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Adds under mClassId and sends no student id, unlike saveStudent.
				getAppContext().getApiManager().addStudent(mUser.getId(),
						mUser.getSessionId(),
						name,
						schoolNum,
						birthday, mClassId,
						sex,
						guarContact);

				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				return -1;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {
				alert.alert("", "添加成功", true);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	/**
	 * Each row with both fields filled becomes an operType 1 entry with its type derived from the
	 * name text; rows missing either field are left out, so two empty rows give an empty array.
	 */
	private JSONArray getAddGuarContactInfo() {
		JSONArray guarContact = new JSONArray();
		for (int i = 0; i < familyViewArray.size(); i++) {
			EditText familyNameTxtField = familyViewArray.get(i).getNameEdit();
			EditText familyPhoneTxtField = familyViewArray.get(i)
					.getPhoneEdit();
			String familyName = familyNameTxtField.getText().toString();
			String familyPhone = familyPhoneTxtField.getText().toString();
			if (familyName.equals("") || familyPhone.equals("")) {
				continue;
			}
			JSONObject json = new JSONObject();
			int currentContactType = getGuarContactType8Name(familyName);
			json.put("operType", 1);
			json.put("type", currentContactType);
			json.put("mobile", familyPhone);
			guarContact.add(json);
		}
		return guarContact;
	}

	/**
	 * index is the 1-based row number. If the row has a stored contact at index - 1 with the same
	 * type and mobile, returns null for no change; if either differs, returns operType 2 with the
	 * stored id and the new type; rows beyond the stored list return operType 1. Example: with 2
	 * stored contacts, row 3 gives 3 > 2 and so operType 1.
	 */
	private JSONObject getOperTypeAndContactIdAndContactType(
			String contactName, String contactMobile, int index) {
		JSONObject dic = null;
		int currentContactType = getGuarContactType8Name(contactName);
		ArrayList<StudentDetailGuarContactDTO> guarContact = (ArrayList<StudentDetailGuarContactDTO>) mStudentDetailInfoDto
				.getGuarContact();
		int size = guarContact.size();
		int operType;
		if (index <= size) {
			int type = guarContact.get(index - 1).getType();
			String mobile = guarContact.get(index - 1).getMobile();
			if (type == currentContactType && contactMobile.equals(mobile)) {
				dic = null;
			} else {
				String mId = guarContact.get(index - 1).getId();
				dic = new JSONObject();
				operType = 2;
				dic.put("operType", operType);
				dic.put("contactId", mId);
				dic.put("contactType", currentContactType);
			}
		} else {
			operType = 1;
			dic = new JSONObject();
			dic.put("operType", operType);
			dic.put("contactType", currentContactType);
		}
		return dic;
	}

	/**
	 * Exact label text from relationArray maps to 1 to 6; any other text, including the seventh
	 * label or typed-in text, gives 7, so the result is never 0.
	 */
	private int getGuarContactType8Name(String name) {
		int type = 0;
		if (name.equals("爸爸")) {
			type = 1;
		} else if (name.equals("妈妈")) {
			type = 2;
		} else if (name.equals("爷爷")) {
			type = 3;
		} else if (name.equals("奶奶")) {
			type = 4;
		} else if (name.equals("外公")) {
			type = 5;
		} else if (name.equals("外婆")) {
			type = 6;
		} else {
			type = 7;
		}
		return type;
	}

	private void showEditBirthdayDia() {
		// The window's content is set after show(), and every view below is looked up through the
		// dialog's window, so they come from alert_edit_birthday.
		final AlertDialog birthdayAlert = new AlertDialog.Builder(this).create();
		birthdayAlert
				.setView(getLayoutInflater().inflate(R.layout.alert_edit_birthday, null));
		birthdayAlert.show();
		birthdayAlert.setCancelable(false);
		birthdayAlert.getWindow().setContentView(R.layout.alert_edit_birthday);
		birthdayAlert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView alert_txt = (TextView) birthdayAlert.getWindow().findViewById(
				R.id.tx_alert_title);
		alert_txt.setText("修改生日");
		final DatePicker mDatePicker = (DatePicker) birthdayAlert
				.getWindow().findViewById(R.id.datePicker);

		TextView suer_btn = (TextView) birthdayAlert.getWindow()
				.findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDatePicker.clearFocus();
				birthdayAlert.dismiss();
				String year = String.valueOf(mDatePicker.getYear());
				// DatePicker months start at 0, hence + 1; the parts are not zero-padded, so month
				// index 2 and day 5 give year-3-5, unlike the yyyy-MM-dd text set in add mode.
				String month = String.valueOf(mDatePicker.getMonth() + 1);
				String day = String.valueOf(mDatePicker.getDayOfMonth());
				String date = year + "-" + month + "-" + day;
				// A rejected date leaves the birthday button's previous text in place.
				if (isBirthDayLegal(date)) {
					mBirthdayBtn.setText(date);
				} else {
					alert.alert("", "日期错误", false);
				}
			}
		});
		TextView cancel_btn = (TextView) birthdayAlert.getWindow()
				.findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				birthdayAlert.dismiss();
			}
		});

	}

	/**
	 * Compares the year, month and day of a year-month-day string as integers with today's;
	 * returns false only when the date is after today, and today itself passes. Example: today is
	 * month 6 day 10 of the current year; month 6 day 11 gives false, and month 5 day 30 gives
	 * true.
	 */
	private boolean isBirthDayLegal(String selectData) {
		boolean legal = true;
		GregorianCalendar calendar = new GregorianCalendar();
		String curryear = String.valueOf(calendar
				.get(GregorianCalendar.YEAR));
		String currmonth = String.valueOf(calendar.get(GregorianCalendar.MONTH) + 1);
		String currday = String.valueOf(calendar.get(GregorianCalendar.DAY_OF_MONTH));
		// Expects three numeric parts separated by hyphens, as built in showEditBirthdayDia.
		String[] parts = selectData.split("\\-");
		if (Integer.parseInt(parts[0]) >= Integer.parseInt(curryear)) {
			if (Integer.parseInt(parts[0]) == Integer.parseInt(curryear)) {
				if (Integer.parseInt(parts[1]) >= Integer.parseInt(currmonth)) {
					if (Integer.parseInt(parts[1]) == Integer
							.parseInt(currmonth)) {
						if (Integer.parseInt(parts[2]) > Integer
								.parseInt(currday)) {
							legal = false;
						}
					} else {
						legal = false;
					}
				}
			} else {
				legal = false;
			}
		}
		return legal;
	}

	private class GetStudentDetailTask extends
			AsyncTask<String, Void, StudentDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);

		}

		@Override
		protected StudentDetailInfoDTO doInBackground(String... params) {
			// Returns null when the call throws; onPostExecute treats null as failure and shows
			// the kept message.
			StudentDetailInfoDTO dto = null;
			try {
				dto = getAppContext().getApiManager().getStudentDetail(
						mUser.getId(), mUser.getSessionId(), mStudentId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(StudentDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// The result is stored before setDataToView, which reads it.
				mStudentDetailInfoDto = result;
				setDataToView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	private class NextStudentNOTask extends
			AsyncTask<String, Void, StudentNextNOMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);

		}

		@Override
		protected StudentNextNOMsgDTO doInBackground(String... params) {
			StudentNextNOMsgDTO dto = null;
			try {
				// The next roll number is requested with the class id alone.
				dto = getAppContext().getApiManager().studentNextStudentNO(
						mClassId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(StudentNextNOMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// The returned info text becomes the roll number field's content.
				String studentNO = result.getInfo();
				mSchoolNumEdit.setText(studentNO);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task reference is handed to cancelAsyncTask, including tasks never started in the
		// current mode.
		cancelAsyncTask(mAddStudentTask);
		cancelAsyncTask(mGetStudentDetailTask);

		cancelAsyncTask(mSaveStudentTask);

		cancelAsyncTask(mNextStudentNOTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// typeId is the row index given to CommListPop, so the picked label is written into that
		// row's name field, where getGuarContactType8Name later maps it back to a type.
		EditText nameEdit = familyViewArray.get(typeId).getNameEdit();
		nameEdit.setText(data);
	}
}
