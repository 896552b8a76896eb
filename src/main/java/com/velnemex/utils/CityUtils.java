/*
 * Runs region lookups against the bundled city database on background threads and delivers each
 * result to the given Handler. Every method starts its own thread, opens its own CityDBManager,
 * queries the region table, closes the database and posts a Message. Its what field tells the
 * caller which lookup answered: 1 for provinces, 2 for cities, 3 for districts, 4 to 6 for a
 * single province, city or district record, and the caller-chosen type for a name lookup. Lists
 * arrive in msg.obj as an ArrayList of MyinfoRegion. Results come back only through the Handler,
 * in the order the threads finish.
 */
package com.velnemex.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velnemex.info.MyinfoRegion;

import java.util.ArrayList;

public class CityUtils {

	private Handler handler;
	private Context context;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取省
	 */
	public void initProvince() {
		// Top-level rows have parent id 0, and each one is tagged type 1. The message is sent even
		// when the query throws, and it then carries the rows read so far, possibly an empty list.
		new Thread(){
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				ArrayList<MyinfoRegion> regions = new ArrayList<MyinfoRegion>();
				try {
					Cursor cursor = database.rawQuery(
							"SELECT * FROM region WHERE region_parent_id='0'", null);
					while (cursor.moveToNext()) {
						MyinfoRegion region = new MyinfoRegion();
						region.setRegion_id(
								cursor.getInt(cursor.getColumnIndex("region_id")) );		//region_id
						region.setRegion_parent_id(0);
						region.setRegion_name(
								cursor.getString(cursor.getColumnIndex("region_name")) );	//region_name
						region.setRegion_type(1);
						regions.add(region);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "省份获取失败", e);
				}
				dbManager.closeDatabase();
				database.close();

				Message msg = new Message();
				msg.what = 1;
				msg.obj = regions;
				handler.sendMessage(msg);

				Log.e("", "省份获取成功");
			};
		}.start();
	}

	/**
	 * 获取市
	 */
	public void initCities(final int numArrayProvinces) {

		// Reads the children of the given province and tags each one type 2. Unlike initProvince,
		// closing and sending happen inside the try, so a failed query posts no message.
		new Thread(){
			public void run() {
				
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				ArrayList<MyinfoRegion> regions = new ArrayList<MyinfoRegion>();
				try {
					Cursor cursor = database.rawQuery(
							"SELECT * FROM region WHERE region_parent_id='"+numArrayProvinces+"'", null);
					while (cursor.moveToNext()) {
						MyinfoRegion region = new MyinfoRegion();
						region.setRegion_id(
								cursor.getInt(cursor.getColumnIndex("region_id")) );		//region_id
						region.setRegion_parent_id(numArrayProvinces);
						region.setRegion_name(
								cursor.getString(cursor.getColumnIndex("region_name")) );	//region_name
						region.setRegion_type(2);
						regions.add(region);
					}

					dbManager.closeDatabase();
					database.close();

					Message msg = new Message();
					msg.what = 2;
					msg.obj = regions;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "市获取失败", e);
				}
			};
		}.start();
	}

	/**
	 * 获取区
	 */
	public void initDistricts(final int numArrayCities) {
		// Reads the city's districts plus the city's own row in one UNION query. Every entry is
		// tagged type 3, with the city as its parent.
		new Thread(){
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				ArrayList<MyinfoRegion> regions = new ArrayList<MyinfoRegion>();
				try {
					Cursor cursor = database.rawQuery(
							"SELECT * FROM region WHERE region_parent_id='" + numArrayCities + "' " +
							"UNION " +
							"SELECT * FROM region WHERE region_id='" + numArrayCities + "'" ,null);
					// i counts the districts placed so far. Each district is inserted at index i,
					// while the city's own row, renamed to a whole-city label, is appended, so it
					// always ends up last. If the cursor yields city 5 first, then districts 51
					// and 52, the list grows as [5], [51, 5], [51, 52, 5].
					int i = 0 ;
					while (cursor.moveToNext()) {

						MyinfoRegion region = new MyinfoRegion();
						int id_District = cursor.getInt(cursor.getColumnIndex("region_id")) ;	//region_id
						region.setRegion_id(id_District);
						region.setRegion_parent_id(numArrayCities);
						region.setRegion_type(3);
						if(id_District == numArrayCities) {	//全部
							region.setRegion_name( "全市" );
							regions.add(region);
						} else {
							region.setRegion_name(
									cursor.getString(cursor.getColumnIndex("region_name")) );	//region_name
							regions.add(i, region);
							i++;
						}
					}

					dbManager.closeDatabase();
					database.close();

					Message msg = new Message();
					msg.what = 3;
					msg.obj = regions;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "区获取失败", e);
				}
			};
		}.start();
		
		
	}

	/**
	 * 获取省信息
	 */
	public void getIdProvince(final String province_name) {
		// Matches a top-level province by its first two characters plus a wildcard, so a
		// three-character name ABC is searched as AB%. If several rows match, the loop keeps the
		// last. If none match, c stays a freshly built MyinfoRegion. The message, with what 4, is
		// sent even when the query fails.
		new Thread() {
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				MyinfoRegion c = new MyinfoRegion();
				try {
					Cursor cursor = database.rawQuery(
							"SELECT * FROM region WHERE region_parent_id='0' AND region_name LIKE ?",
							new String[] { (province_name.length() > 2 ? province_name.substring(0, 2) :province_name )
									+ "%" });
					while (cursor.moveToNext()) {
						c.setRegion_id(
								cursor.getInt(cursor.getColumnIndex("region_id")) );	//region_id
						c.setRegion_name(
								cursor.getString(cursor.getColumnIndex("region_name")) );	//region_name
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dbManager.closeDatabase();
				database.close();

				Message msg = new Message();
				msg.what = 4;
				msg.obj = c;
				handler.sendMessage(msg);

			};
		}.start();
	}

	/**
	 * 获取市信息
	 */
	public void getIdCity(final int idProvince,final String cityName) {
		// Uses the same two-character prefix match, limited to children of idProvince. The result
		// is posted with what 5, and only when the query succeeds.
		new Thread(){
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				MyinfoRegion c = new MyinfoRegion();
				try {
					String name =(cityName.length() > 2 ? cityName.substring(0, 2) :cityName );
					Cursor cursor = database.rawQuery("SELECT * FROM region WHERE region_parent_id='"+idProvince+"' AND region_name LIKE ?",
					new String[] { name + "%" });
					while (cursor.moveToNext()) {
						c.setRegion_id(
								cursor.getInt(cursor.getColumnIndex("region_id")) );	//region_id
						c.setRegion_name(
								cursor.getString(cursor.getColumnIndex("region_name")) );//region_name
					}

					dbManager.closeDatabase();
					database.close();

					Message msg = new Message();
					msg.what = 5;
					msg.obj = c;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获取区信息
	 */
	public void getIdDistricts(final int idCity,final String districtName) {
		// The district version of the lookup, under idCity, posted with what 6. As with getIdCity,
		// an exception means no message.
		new Thread(){
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				MyinfoRegion c = new MyinfoRegion();
				try {
					int c_id = idCity ;
					String dName =(districtName.length() > 2 ? districtName.substring(0, 2) : districtName );
					Cursor cursor = database.rawQuery(
							"SELECT * FROM region WHERE region_parent_id='" + c_id + "' AND region_name LIKE ?",
							new String[] { dName + "%" });
					while (cursor.moveToNext()) {
						c.setRegion_id(
								cursor.getInt(cursor.getColumnIndex("region_id")) );	//region_id
						c.setRegion_name(
								cursor.getString(cursor.getColumnIndex("region_name")) );//region_name
					}

					dbManager.closeDatabase();
					database.close();

					Message msg = new Message();
					msg.what = 6;
					msg.obj = c;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获取name
	 */
	public void getName(final int id, final int type) {
		// Looks up one region's name by id and posts it with what set to the caller's type, so one
		// Handler can tell several name requests apart. An id with no row yields an empty string.
		new Thread() {
			public void run() {
				CityDBManager dbManager = new CityDBManager(context);
				dbManager.openDatabase();
				SQLiteDatabase database = dbManager.getDatabase();
				try {
					Cursor cursor = database.rawQuery(
							"SELECT region_name FROM region WHERE region_id='"
									+ id + "'", null);
					String name = "";
					while (cursor.moveToNext()) {
						name =
							cursor.getString(cursor.getColumnIndex("region_name")) ;	//region_name
					}
					dbManager.closeDatabase();
					database.close();

					Message msg = new Message();
					msg.what = type;
					msg.obj = name;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "获取城市名字", e);
				}
			};
		}.start();
	}
}
