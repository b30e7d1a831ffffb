package com.belvavan.haoyun.common.util;

public class HaoyunHelper {

	/** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd". Text without a time part is returned as it is, null as "". */
	public static String removeTimeInfo(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		int space = dateTime.indexOf(' ');
		return space < 0 ? dateTime : dateTime.substring(0, space);
	}

	/** 货物物理状态：1-固体，2-液体，3-气体，其它为未知 */
	public static String merchPhyStatInt2String(int physicalStat) {
		switch (physicalStat) {
		case 1:
			return "固体";
		case 2:
			return "液体";
		case 3:
			return "气体";
		default:
			return "未知";
		}
	}
}
