/*
 * Turns a total experience value into a level from 0 to 2 and into progress within that level,
 * with both methods using the same bands: below 100, 100 to 499, and 500 or more.
 */
package com.my.utils;

/**
 * 
 * @ClassName:  UserLevelTool 
 * @Description:用户等级工具类
 * 
 *
 */
public class UserLevelTool {
     /***
	 * 
	 * @param userLevelExp
	 * @return  0-2 用户等级
	 */
	public static int getUserLevel(long userLevelExp){
		int userLevel=0;
		if (userLevelExp<100) {
			userLevel=0;
		}else if (userLevelExp>=100&&userLevelExp<500) {
			userLevel=1;
		}else if (userLevelExp>=500) {
			userLevel=2;
		}
		return userLevel;
	}
	/***
	 * 
	 * @param userLevelExp
	 * @return // userLevel[0]游戏经验userLevel[1]升级用需要的游戏经验
	 * 
	 * 
	 */
	public static long[] getLeaveExp(long userLevelExp){
		long userLevel[] = new long[2];
		if (userLevelExp<100) {
			userLevel[0]=userLevelExp;
			userLevel[1]=100;
		}
		else if (userLevelExp>=100&&userLevelExp<500) {
			userLevel[0]=userLevelExp-100;
			userLevel[1]=400;
		}else if (userLevelExp>=500) {
			// The top band is 2000 wide, so progress stops at 2000; for example 1200 gives {700,
			// 2000} and 3000 gives {2000, 2000}.
			if (userLevelExp>=2500) {
				userLevel[0]=2000;
			}else {
				userLevel[0]=userLevelExp-500;
			}
			userLevel[1]=2000;
		}
		return userLevel;
	}
}
