/*
 * Relative endpoint paths, each starting with a slash, for fields, schedule, dr, logging, firmware
 * check, rejected and temperature update. The fields are public and non-final, so any code can
 * reassign them.
 */
package com.privomex.xivley.constants;

public class ApiPaths
{
	public static String updatesFieldsPath = "/_updates/fields";
	public static String setFieldsPath = "/_set/fields";
	public static String updateSchedulePath = "/update_schedule";
	public static String setSchedulePath = "/set_schedule";
	public static String updateDrPath = "/update_dr";
	public static String setDrPath = "/set_dr";
	public static String loggingPath = "/logging";
	public static String logPath = "/_log";
	public static String checkFirmwarePath = "/check_fw";
	public static String rejectedPath = "/_rejected";
	public static String tempUpdatePath = "/temp_Update";
}
