package com.synelor.android.ui.talk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.synelor.android.SyneLorApplication;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.TalkUnReadList8ZtwDTO;
import com.synelor.android.dto.TalkUnReadListMsg8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;

import java.util.ArrayList;

/**
 * Takes the messages waiting for the teacher on the server (getUnReadList, which gives each one
 * once) and keeps them in tb_talk as unread (sendStatus 1), with their conversation in tb_talker,
 * so the talk screens show them on their next read of the database; then runs onDone on the main
 * thread when any message was new. TalkAct and TalkDetailAct start one on each turn of their
 * timer. Without a user, or when the request fails, nothing changes.
 */
public class TalkUnReadTask extends AsyncTask<Void, Void, ArrayList<TalkUnReadList8ZtwDTO>> {

	private final Context mContext;
	private final User mUser;
	private final Runnable mOnDone;

	public TalkUnReadTask(Context context, User user, Runnable onDone) {
		mContext = context.getApplicationContext();
		mUser = user;
		mOnDone = onDone;
	}

	@Override
	protected ArrayList<TalkUnReadList8ZtwDTO> doInBackground(Void... params) {
		if (mUser == null) {
			return null;
		}
		try {
			TalkUnReadListMsg8ZtwDTO dto = ((SyneLorApplication) mContext).getApiManager()
					.getUnReadList(mUser.getId(), mUser.getSessionId());
			return dto == null ? null : dto.getInfo();
		} catch (MessagingException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<TalkUnReadList8ZtwDTO> list) {
		if (list != null && list.size() > 0 && store(list) > 0 && mOnDone != null) {
			mOnDone.run();
		}
	}

	/** Inserts the messages not yet in tb_talk; returns how many were new. */
	private int store(ArrayList<TalkUnReadList8ZtwDTO> list) {
		int added = 0;
		DBManager dbHelper = new DBManager(mContext);
		dbHelper.openDataBase();
		SQLiteDatabase db = dbHelper.getSQLiteDatabase();
		try {
			for (TalkUnReadList8ZtwDTO m : list) {
				Cursor c = db.rawQuery("select count(*) from tb_talk where id=?", new String[] { m.getId() + "" });
				boolean known = c.moveToFirst() && c.getInt(0) > 0;
				c.close();
				if (known) {
					continue;
				}
				db.execSQL("INSERT INTO tb_talk(id,toPerson,fromPerson,studentId,text,sysDatetime,talkmappingId,sendStatus,callName,imgPath)"
						+ " VALUES (?,?,?,?,?,?,?,?,?,?)",
						new Object[] { m.getId(), m.getToPerson(), m.getFromPerson(), m.getStudentId(), m.getText(),
								m.getSysDatetime(), m.getTalkmappingId(), 1, m.getCallName(),
								m.getImgPath() == null ? "" : m.getImgPath() });
				// The conversation, so that the contact's chat opens on it (TalkContactAct reads
				// its talkmappingId from tb_talker).
				db.execSQL("REPLACE INTO tb_talker (talkmappingId,studentId,studentName,teacherId,teacherName,"
						+ "guardianId,guardianName,maxSystemDateTime,callName) VALUES (?,?,?,?,?,?,?,?,?)",
						new Object[] { m.getTalkmappingId(), m.getStudentId(), "", mUser.getId(),
								String.valueOf(mUser.getName()), m.getFromPerson(), String.valueOf(m.getCallName()),
								m.getSysDatetime(), String.valueOf(m.getCallName()) });
				added++;
			}
		} finally {
			dbHelper.closeDatabase();
		}
		return added;
	}
}
