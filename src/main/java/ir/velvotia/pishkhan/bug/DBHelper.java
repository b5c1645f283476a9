/*
 * Stores error reports offline in one SQLite table of seven text columns plus an autoincrement id,
 * and reads them back as Bug objects. Reads fetch columns by position, so the column order in
 * onCreate and the getString indices in the readers must stay in step. Each method opens and
 * closes its own database handle, and most failures are printed or swallowed rather than thrown.
 */
package ir.velvotia.pishkhan.bug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	private static String TABLE_NAME = "bugs";
	private static int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "bug.db";
	private static String OSVERSION = "osversion";
	private static String PHONEMODEL = "phonemodel";
	private static String DATE = "date";
	private static String EX = "ex";
	private static String CLASSNAME = "classname";
	private static String METHODNAME = "methodname";
	private static String APPNAME = "appname";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase _db) {
		// This order defines positions 1 to 7, read back as methodname, classname, ex, date,
		// osversion, appname and phonemodel. The id is position 0 and is never read.
		String DATABASE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ([id] INTEGER PRIMARY KEY AUTOINCREMENT, " + METHODNAME
				+ " TEXT, " + CLASSNAME + " TEXT, " + EX + " TEXT, [" + DATE
				+ "] TEXT, " + OSVERSION + " TEXT, " + APPNAME + " TEXT, "
				+ PHONEMODEL + " TEXT);";
		_db.execSQL(DATABASE_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION drops the table, so stored reports are lost on upgrade.
		_db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(_db);
	}

	public void insertBug(Bug b) {
		try {
			Log.i("check package name values", "in insert package method");
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(OSVERSION, b.getOsVersion());
			cv.put(PHONEMODEL, b.getPhoneModel());
			cv.put(DATE, b.getDate());
			cv.put(EX, b.getEx());
			cv.put(CLASSNAME, b.getClassName());
			cv.put(METHODNAME, b.getMethodName());
			cv.put(APPNAME, b.getAppName());

			// Any field left null in the Bug is stored as SQL NULL.
			db.insert(TABLE_NAME, null, cv);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns one Bug per row. An empty table or a failed query gives an empty list, never null.
	 */
	public ArrayList<Bug> getAllBugs() {
		// Opening the database is outside the try, so a failure here propagates to the caller.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Bug> lst = new ArrayList<Bug>();
		try {
			try {
				Cursor allRows = db.rawQuery("SELECT * FROM " + TABLE_NAME,
						null);
				if (allRows.moveToFirst()) {
					do {
						Bug b = new Bug();
						b.setMethodName(allRows.getString(1));
						b.setClassName(allRows.getString(2));
						b.setEx(allRows.getString(3));
						b.setDate(allRows.getString(4));
						b.setOsVersion(allRows.getString(5));
						b.setAppName(allRows.getString(6));
						b.setPhoneModel(allRows.getString(7));
						lst.add(b);
					} while (allRows.moveToNext());
					allRows.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			db.close();
			return lst;
		}
	}

	/**
	 * Returns the first row whose classname equals the argument, which is bound as a query
	 * parameter. With no match, the result is a new Bug with no fields set.
	 */
	public Bug getSpesificBugByClassName(String classname) {
		SQLiteDatabase db = this.getReadableDatabase();
		Bug b = new Bug();
		try {
			try {
				Cursor allRows = db.rawQuery("SELECT * FROM " + TABLE_NAME
						+ " WHERE [" + CLASSNAME + "] = ?",
						new String[] { classname });
				if (allRows.moveToFirst()) {
					b.setMethodName(allRows.getString(1));
					b.setClassName(allRows.getString(2));
					b.setEx(allRows.getString(3));
					b.setDate(allRows.getString(4));
					b.setOsVersion(allRows.getString(5));
					b.setAppName(allRows.getString(6));
					b.setPhoneModel(allRows.getString(7));
					allRows.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			db.close();
			return b;
		}
	}

	/**
	 * Works like the class-name lookup but matches on methodname.
	 */
	public Bug getSpesificBugByMethodName(String methodname) {
		SQLiteDatabase db = this.getReadableDatabase();
		Bug b = new Bug();
		try {
			try {
				Cursor allRows = db.rawQuery("SELECT * FROM " + TABLE_NAME
						+ " WHERE [" + METHODNAME + "] = ?",
						new String[] { methodname });
				if (allRows.moveToFirst()) {
					b.setMethodName(allRows.getString(1));
					b.setClassName(allRows.getString(2));
					b.setEx(allRows.getString(3));
					b.setDate(allRows.getString(4));
					b.setOsVersion(allRows.getString(5));
					b.setAppName(allRows.getString(6));
					b.setPhoneModel(allRows.getString(7));
					allRows.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			db.close();
			return b;
		}
	}

	public void deleteAllBugs() {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// A null where clause deletes every row; failures are silently ignored.
			db.delete(TABLE_NAME, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
