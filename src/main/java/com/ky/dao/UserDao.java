/*
 * Stores a user's profile in the userinfo table through a DatabaseUserHelper, with rows matched by
 * username. AddUser inserts or replaces a row, GetUserInfo reads it back, and UpdateUser and
 * DeleteUser match on username. Each operation gets a writable database from the helper, checks it
 * is open and closes it in a finally block, so no connection is held between calls. Exceptions are
 * printed and become a false result, or a partly filled bean for reads, rather than being thrown.
 * The helper is a static field that every instance shares and that the constructor sets.
 */
package com.ky.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ky.bean.UserInfo;
import com.ky.sqlite_db.DatabaseUserHelper;

public class UserDao implements UserDaoInterface{

	/**
	 * Static, so constructing another UserDao replaces the helper every instance uses, and Clean
	 * clears it for all of them.
	 */
	private static DatabaseUserHelper helper; // 数据库帮助类
	
	/**
	 * The column names below are used for writes. GetUserInfo reads with the same names written as
	 * literals, so a rename must be made in both places.
	 */
	public static final String TABLE_NAME = "userinfo";
	
	public static final String COLUMN_HEADIMG = "headimg";
	public static final String COLUMN_USERNAME = "username";   
	public static final String COLUMN_REALNAME = "realname";  
	public static final String COLUMN_AGE = "age";
	public static final String COLUMN_GENDER = "gender"; 
	public static final String COLUMN_NATIVEPLACE = "nativeplace";
	public static final String COLUMN_TELE = "tele";       
	public static final String COLUMN_TOKEN = "token";
	public static final String COLUMN_PERSON = "person";   
	public static final String COLUMN_GROUP = "groupid";      
	public static final String COLUMN_COMPANY = "company"; 
	public static final String COLUMN_MYSEND = "mysend";
	public static final String COLUMN_MYCONTACT = "mycontact";
	public static final String COLUMN_MYMSG = "mymsg";
	public static final String COLUMN_HAVERESUME = "haveresume";
	
	/**
	 * Each construction builds a new helper from the given context and stores it in the shared
	 * static field.
	 */
	public UserDao(Context context) {
		super();
		helper = new DatabaseUserHelper(context);
	}

	/**
	 * Copies each non-null field of user into the row, so null fields are left out and the insert
	 * gives them whatever the table supplies. With replace, a row that clashes with a unique key
	 * in the table is removed and reinserted rather than failing. Returns true whenever no
	 * exception escapes, including when the database was not open and nothing was written.
	 */
	@Override
	public boolean AddUser(UserInfo user) {
		SQLiteDatabase database = helper.getWritableDatabase(); // 获取可写的数据库对象
		boolean result=false;
		try{  
             if(database.isOpen()){  
            	 ContentValues cv = new ContentValues();
         		if(null!=user.getHeadimg())
         		{
         			cv.put(COLUMN_HEADIMG, user.getHeadimg());
         		}
              		
         		if(null!=user.getUsername())
         		{
         			cv.put(COLUMN_USERNAME, user.getUsername());
         		}
              		
         		if(null!=user.getRealname())
         		{
         			cv.put(COLUMN_REALNAME, user.getRealname());
         		}
              		
         		if(null!=user.getAge())
         		{
         			cv.put(COLUMN_AGE, user.getAge());
         		}
              		
         		if(null!=user.getGender())
         		{
         			cv.put(COLUMN_GENDER, user.getGender());
         		}
              		
         		if(null!=user.getNativeplace())
         		{
         			cv.put(COLUMN_NATIVEPLACE, user.getNativeplace());
         		}
              		
         		if(null!=user.getTele())
         		{
         			cv.put(COLUMN_TELE, user.getTele());
         		}
              		
         		if(null!=user.getToken())
         		{
         			cv.put(COLUMN_TOKEN, user.getToken());
         		}
              			
         		if(null!=user.getPerson())
         		{
         			cv.put(COLUMN_PERSON, user.getPerson());
         		}
              		
         		if(null!=user.getGroup())
         		{
         			cv.put(COLUMN_GROUP, user.getGroup());
         		}
         			
         		if(null!=user.getCompany())
         		{
         			cv.put(COLUMN_COMPANY, user.getCompany());
         		}
              		
         		if(null!=user.getMysend())
         		{
         			cv.put(COLUMN_MYSEND, user.getMysend());
         		}
              		
         		if(null!=user.getMycontact())
         		{
         			cv.put(COLUMN_MYCONTACT, user.getMycontact());
         		}
         			
         		if(null!=user.getMymsg())
         		{
         			cv.put(COLUMN_MYMSG, user.getMymsg());
         		}
              		
         		if(null!=user.getHaveresume())
         		{
         			cv.put(COLUMN_HAVERESUME, user.getHaveresume());
         		}
         		
         		// replace catches SQL errors itself and returns -1. That value is not checked, so
         		// a write that fails here still ends in true.
         		database.replace(TABLE_NAME,null, cv);	
             }  
         }catch (SQLException e) {  
             e.printStackTrace();  
             return result;  
         } catch (Exception e) {  
             e.printStackTrace();  
             return result;  
         } finally {  
             // Closing in finally releases the database on every path, including the early returns
             // in the catch blocks.
             database.close();  
         }  
		return true;
	}

	/**
	 * Returns a UserInfo even when no row matches, with no field set by this method. If several
	 * rows share the username, the loop overwrites the fields, so the last row's values win.
	 */
	@Override
	public UserInfo GetUserInfo(String username) {
		SQLiteDatabase database = helper.getWritableDatabase(); 
		 // Created before the query, so a failed or empty lookup still returns a non-null object.
		 UserInfo user = new UserInfo();       
		try{  
             if(database.isOpen()){  
                 // The username is bound as an argument, so its text is never spliced into the
                 // SQL.
                 Cursor cursor = database.rawQuery("SELECT * FROM userinfo where username=?", new String[]{username});  
                 while(cursor.moveToNext()){  
                	 user.setHeadimg(cursor.getString(cursor.getColumnIndex("headimg")));
                	 user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
               	     user.setRealname(cursor.getString(cursor.getColumnIndex("realname")));
               	     user.setAge(cursor.getString(cursor.getColumnIndex("age")));
               	     user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
               	     user.setNativeplace(cursor.getString(cursor.getColumnIndex("nativeplace")));
                     user.setTele(cursor.getString(cursor.getColumnIndex("tele")));
                	 user.setToken(cursor.getString(cursor.getColumnIndex("token")));
               	     user.setPerson(cursor.getString(cursor.getColumnIndex("person")));
               	     user.setGroup(cursor.getString(cursor.getColumnIndex("groupid")));
               	     user.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                	 user.setMysend(cursor.getString(cursor.getColumnIndex("mysend")));
               	     user.setMycontact(cursor.getString(cursor.getColumnIndex("mycontact")));
               	     user.setMymsg(cursor.getString(cursor.getColumnIndex("mymsg")));
               	     user.setHaveresume(cursor.getString(cursor.getColumnIndex("haveresume")));
                 }  
                 cursor.close();                 
             }  
         }catch (SQLException e) {  
             e.printStackTrace();  
         } catch (Exception e) {  
             e.printStackTrace();  
         } finally {  
             database.close();  
         }  
		return user;
	}

	/**
	 * Builds the same partial row as AddUser but updates in place, so fields that are null in user
	 * keep their stored values. The row is found by user.getUsername(), which is also written back
	 * into the username column.
	 */
	@Override
	public boolean UpdateUser(UserInfo user) {
		SQLiteDatabase database = helper.getWritableDatabase(); // 获取可写的数据库对象
		boolean result=true;
		try{  
             if(database.isOpen()){ 
                 
            	 ContentValues cv = new ContentValues();
         		if(null!=user.getHeadimg())
         		{
         			cv.put(COLUMN_HEADIMG, user.getHeadimg());
         		}
              		
         		if(null!=user.getUsername())
         		{
         			cv.put(COLUMN_USERNAME, user.getUsername());
         		}
              		
         		if(null!=user.getRealname())
         		{
         			cv.put(COLUMN_REALNAME, user.getRealname());
         		}
              		
         		if(null!=user.getAge())
         		{
         			cv.put(COLUMN_AGE, user.getAge());
         		}
              		
         		if(null!=user.getGender())
         		{
         			cv.put(COLUMN_GENDER, user.getGender());
         		}
              		
         		if(null!=user.getNativeplace())
         		{
         			cv.put(COLUMN_NATIVEPLACE, user.getNativeplace());
         		}
              		
         		if(null!=user.getTele())
         		{
         			cv.put(COLUMN_TELE, user.getTele());
         		}
              		
         		if(null!=user.getToken())
         		{
         			cv.put(COLUMN_TOKEN, user.getToken());
         		}
              			
         		if(null!=user.getPerson())
         		{
         			cv.put(COLUMN_PERSON, user.getPerson());
         		}
              		
         		if(null!=user.getGroup())
         		{
         			cv.put(COLUMN_GROUP, user.getGroup());
         		}
         			
         		if(null!=user.getCompany())
         		{
         			cv.put(COLUMN_COMPANY, user.getCompany());
         		}
              		
         		if(null!=user.getMysend())
         		{
         			cv.put(COLUMN_MYSEND, user.getMysend());
         		}
              		
         		if(null!=user.getMycontact())
         		{
         			cv.put(COLUMN_MYCONTACT, user.getMycontact());
         		}
         			
         		if(null!=user.getMymsg())
         		{
         			cv.put(COLUMN_MYMSG, user.getMymsg());
         		}
              		
         		if(null!=user.getHaveresume())
         		{
         			cv.put(COLUMN_HAVERESUME, user.getHaveresume());
         		}
            	 
         		// The affected-row count from update is ignored, so matching no row still returns
         		// true.
         		database.update(TABLE_NAME,cv,COLUMN_USERNAME + " = ?",new String[]{user.getUsername()});	
             }  
         }catch (SQLException e) {  
             e.printStackTrace();  
             return false;  
         } catch (Exception e) {  
             e.printStackTrace();  
             return false;  
         } finally {  
             database.close();  
         }  
		return result;
	}

	/**
	 * Deletes all rows whose username equals the argument. A true result means no exception
	 * occurred, not that a row existed.
	 */
	@Override
	public boolean DeleteUser(String username) {
		SQLiteDatabase database = helper.getWritableDatabase(); // 获取可写的数据库对象
		boolean result=true;
		try{  
             if(database.isOpen()){  
            	 database.delete(TABLE_NAME,COLUMN_USERNAME+" = ?",new String[]{username});
             }  
         }catch (SQLException e) {  
             e.printStackTrace();  
             return false;  
         } catch (Exception e) {  
             e.printStackTrace();  
             return false;  
         } finally {  
             database.close();  
         }  
		return result;
	}
		//清空数据，回收内存
		@Override
		public void Clean(){
			// Because helper is static, this clears it for every UserDao until a new one is
			// constructed.
			helper = null;
		}
}
