/*
 * Makes a bundled SQLite region database available from the app's data directory. openDatabase()
 * copies the raw resource on first use, renames it into place and opens it. getDatabase() then
 * returns that handle, or null if opening failed or openDatabase() was never called.
 * closeDatabase() closes the handle when one was set.
 */
package com.velnemex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.velnemex.micromall.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {
	/**
	 * 数据库文件夹名称
	 */
	public static final String PACKAGE_NAME = "com.velnemex.micromall";	//和mainfast一致
	/**
	 * 数据库文件夹地址
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	/**
	 * 数据库文件名称
	 */
	public static final String DB_NAME = "wannoocity.db";

	private SQLiteDatabase database;
	private Context context;
	private final int BUFFER_SIZE = 1024;
	private File file = null;

	public CityDBManager(Context context) {
		this.context = context;
	}

	/**
	 * Builds the path from the app's own data directory, so the copy sits beside the app's other
	 * private files.
	 */
	public void openDatabase() {
		this.database = this.openDatabase(context.getApplicationInfo().dataDir + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			file = new File(dbfile);
			// Copies only when the file is missing. Writing under a .tmp name first means a
			// half-written copy is never found under the real name on a later run.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.wannoocity);
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				while( (count = is.read(buffer)) > 0 ) {
					fos.write(buffer, 0, count);		//写数据
					fos.flush();						//将缓冲区的数据全部写出
				}
				fos.close();
				is.close();
				// A failed rename is accepted if the target exists by then. Otherwise the
				// IOException reaches the catch below, and null is returned.
				if (!new File(dbfile + ".tmp").renameTo(file) && !file.exists()) {
					throw new IOException("Rename failed");
				}
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			Log.e("city", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("city", "IO exception");
			e.printStackTrace();
		}catch (Exception e) {
			Log.e("city", "exception "+e.toString());
		}
		return null;
	}

	public void closeDatabase() {
		if( this.database != null) {
			this.database.close();
		}
	}
}
