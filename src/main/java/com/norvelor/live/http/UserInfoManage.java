/*
 * Declares the phone-based account steps: requesting and checking a valicate code, checking a user
 * name or business info, reading user info and submitting user details. Each step may throw
 * YkanException.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.BusinessAuth;
import com.norvelor.live.entities.UserEntryBackCode;
import com.norvelor.live.entities.UserEntryInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

public interface UserInfoManage {
	
	public int getValicateCode(String phoneNumber,String type) throws YkanException;
	public UserEntryInfo requestUserInfo(String phone) throws YkanException;
	
	public int valicateBusinessInfo(BusinessAuth businessAuth) throws YkanException;
	
	public int valicateUserName(String userName) throws YkanException;
	
	/**
	 * The submission result comes back as a UserEntryBackCode rather than an int code.
	 */
	public UserEntryBackCode requestSubit(String phoneNumber,UserEntryInfo userEntryInfo) throws YkanException;
	
	public int valicateCode(String phoneNumber,String authCode,String type) throws YkanException;
	/**
	 * Overload of valicateCode that also passes a name.
	 */
	public int valicateCode(String phoneNumber,String authCode,String type,String name) throws YkanException;
	
}
