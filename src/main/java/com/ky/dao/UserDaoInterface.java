/*
 * CRUD contract for user records addressed by username, with a Clean call for releasing held
 * resources.
 */
package com.ky.dao;

import com.ky.bean.UserInfo;

/**
 * Database CRUD
 *
 */
public interface UserDaoInterface {
	public boolean AddUser(UserInfo user);
	public UserInfo GetUserInfo(String username);
	public boolean UpdateUser(UserInfo user);
	public boolean DeleteUser(String username);
	public void Clean();
}
