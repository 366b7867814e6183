package com.synelor.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.synelor.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 本地数据库
 *
 * Opens the app's database (regions and talk tables) around each use: openDataBase before a
 * query, getSQLiteDatabase for it, closeDatabase after it. The first open creates the file in
 * the app's database folder and fills it from the script R.raw.app_db.
 */
public class DBManager {

	/** The database file's name in the app's database folder. */
	public static final String DB_NAME = "app_db.db";

	/** Stored as the database's user_version once the script has run; 0 means a new file. */
	public static final int DB_VERSION = 1;

	/** A statement of the script ends with ';' at the end of a line. */
	private static final Pattern STATEMENT_END = Pattern.compile(";[ \\t]*(\\r?\\n|$)");

	private final Context mContext;
	private SQLiteDatabase mDatabase;

	public DBManager(Context context) {
		// The application context, so a DBManager held by a screen does not keep that screen.
		Context appContext = context.getApplicationContext();
		mContext = (appContext != null) ? appContext : context;
	}

	/**
	 * Opens the database, creating and filling it on first use. Does nothing when it is already
	 * open, so a second call before closeDatabase reuses the same connection.
	 */
	public synchronized void openDataBase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return;
		}
		File file = mContext.getDatabasePath(DB_NAME);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			if (db.getVersion() < DB_VERSION) {
				createTables(db);
			}
		} catch (RuntimeException e) {
			db.close();
			throw e;
		}
		mDatabase = db;
	}

	/**
	 * The database opened by openDataBase, or null when it is not open.
	 */
	public synchronized SQLiteDatabase getSQLiteDatabase() {
		return mDatabase;
	}

	/**
	 * Closes the database opened by openDataBase; does nothing when it is not open.
	 */
	public synchronized void closeDatabase() {
		if (mDatabase != null) {
			if (mDatabase.isOpen()) {
				mDatabase.close();
			}
			mDatabase = null;
		}
	}

	/**
	 * Runs the script in one transaction and records DB_VERSION in it, so a failed run leaves the
	 * file empty and the next open runs it again. The version is checked again inside the
	 * transaction, so two connections opening a new file do not both run it.
	 */
	private void createTables(SQLiteDatabase db) {
		List<String> statements = readStatements();
		db.beginTransaction();
		try {
			if (db.getVersion() < DB_VERSION) {
				for (String sql : statements) {
					db.execSQL(sql);
				}
				db.setVersion(DB_VERSION);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The script's statements without their ';', comment lines ("--") and blank lines.
	 */
	private List<String> readStatements() {
		String script = readScript();
		List<String> statements = new ArrayList<String>();
		for (String part : STATEMENT_END.split(script)) {
			StringBuilder sb = new StringBuilder();
			for (String line : part.split("\\r?\\n")) {
				String trimmed = line.trim();
				if (trimmed.length() == 0 || trimmed.startsWith("--")) {
					continue;
				}
				sb.append(line).append('\n');
			}
			String sql = sb.toString().trim();
			if (sql.length() > 0) {
				statements.add(sql);
			}
		}
		return statements;
	}

	/**
	 * The text of R.raw.app_db, read as UTF-8.
	 */
	private String readScript() {
		InputStream in = mContext.getResources().openRawResource(R.raw.app_db);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the database script", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// Nothing to do: the script has been read or the error is already thrown.
			}
		}
	}
}
