/*
 * Reads and writes the region table in an app-private SQLite database opened by name in the
 * constructor. getRegions returns every row ordered by Sort, and UpdateRegion writes one row with
 * SQLite's insert-or-replace.
 */
package com.ky.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ky.bean.RegionBean;

import java.util.ArrayList;

public class RegionDao {
	
	private  SQLiteDatabase db;
	private static final String TABLE_NAME="region";
	
	public RegionDao(Context context,String DbName)
	{
		//打开数据库
		db=context.openOrCreateDatabase(DbName,Context.MODE_PRIVATE,null);		
	}
			
	/**
	 * Builds one RegionBean per row with id, name and parent id. Sort only orders the rows and is
	 * not copied into the bean. An empty table yields an empty list.
	 */
	public ArrayList<RegionBean> getRegions()
	{
		ArrayList<RegionBean> list=new ArrayList<RegionBean>();
		Cursor cursor=null;
	    cursor = db.rawQuery("SELECT * from region order by Sort ",null);
	    while (cursor.moveToNext()){
	    	RegionBean region=new RegionBean();
	    	 region.setRegionid(cursor.getString(cursor.getColumnIndex("RegionId")));
	    	 region.setRegionname(cursor.getString(cursor.getColumnIndex("RegionName")));
	    	 region.setParentid(cursor.getString(cursor.getColumnIndex("ParentId")));
	         list.add(region);
        }
	    cursor.close();
	    return list; 
	}
		
	/**
	 * Only non-null fields go into the row, and true is returned whatever replace reports.
	 */
	public boolean UpdateRegion(RegionBean region) {
		
		ContentValues cv = new ContentValues();
		if(null!=region.getRegionid())
		{
			cv.put("RegionId", region.getRegionid());
		}
			
		if(null!=region.getRegionname())
		{
			cv.put("RegionName", region.getRegionname());
		}
			
		if(null!=region.getParentid())
		{
			cv.put("ParentId", region.getParentid());
		}
			
		if(null!=region.getSort())
		{
			cv.put("Sort", region.getSort());
		}
			
		db.replace(TABLE_NAME,null, cv);		
		
		return true;
	}
	
	
}
