/*
 * Numeric and formatting helpers for sport records. They turn flat coordinate arrays into point
 * lists for two map libraries, convert between metric and imperial units, and format durations
 * given in seconds or milliseconds as clock-style text. They also join and split number arrays as
 * comma text, drop duplicates by a field read through reflection, and compute calories from time,
 * weight and distance with fixed factors. Every method is static and none keeps state.
 */
package com.eltavel.fitup.utils;

import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SportMathConvetUtil {
	/**
	 * 地图 Lat x, Lng y
	 */
	public static ArrayList<LatLng> translateLatlng(double[] positions) {
		// Reads positions as pairs with the longitude first: [120.1, 30.2, 121.5, 31.2] gives
		// LatLng(30.2, 120.1) and LatLng(31.2, 121.5). The i + 1 < length test drops a trailing
		// odd element instead of reading past the end.
		ArrayList<LatLng> list =  new ArrayList<LatLng>();
		for (int i = 0; i + 1 < positions.length; i+=2) {
			list.add(new LatLng(positions[i+1], positions[i]));
		}
		return list;
	}
	/**
	 * google 地图 Lat x, Lng y
	 */
	public static ArrayList<com.google.android.gms.maps.model.LatLng> translateGLatlng(double[] positions) {
		// Same pairing and trailing-element rule as translateLatlng, but builds Google Maps
		// points.
		ArrayList<com.google.android.gms.maps.model.LatLng> list =  new ArrayList<com.google.android.gms.maps.model.LatLng>();
		for (int i = 0; i + 1 < positions.length; i+=2) {
			list.add(new com.google.android.gms.maps.model.LatLng(positions[i+1], positions[i]));
		}
		return list;
	}

	/**
	 * Splits whole seconds into minutes and seconds without padding: 330 gives 5'30'' and 305
	 * gives 5'5''.
	 */
	public static String parseSpeed(int speed) {
		return speed / 60 + "'" + speed % 60 + "''";
	}

	public static String parseDistance(float distance) {
		return "" + FloatUtil.parser1Round(distance);
	}
	public static String parseDistance1(float distance) {
		return "" + FloatUtil.parser1Round(distance);
	}
	public static float parseCm2Ft(float cm){
		return cm*0.0328084f;
	}

	public static float parseCm2In(float cm){
		return cm*0.3937008f;
	}

	public static float parseFt2Cm(float ft){
		return ft/0.0328084f;
	}

	public static float parseIn2Cm(float in){
		return in/0.3937008f;
	}
	public static float parseKm2Mile(float km){
		//km->英里
		return km*0.621f;
	}
	/**
	 * Divides by the same factor parseKm2Mile multiplies by, then truncates toward zero: 1.0 gives
	 * 1, since 1 / 0.621 is about 1.61.
	 */
	public static int  parseEnglishSpeed(float speed){
		//km->英里
		return (int)(speed/0.621f);
	}

	public static float parseKg2lb(float kg){
		return kg*2.2046225f;
	}
	public static float parselb2kg(float lb){
		return lb/2.2046225f;
	}
	/**
	 * Multiplies by 18, truncates to an int, then divides by 10, so the 1.8 scaling keeps one
	 * decimal with the rest dropped, not rounded: 36.5 gives 657, then 65.7, then 97.7.
	 */
	public static float parseCentigrade2Fahrenheit(float centigrade){
		return 32 + (((int)(centigrade * 18))/10f);
	}

	public static String getTime(int second) {
		// Zero and negative input both give 00:00:00; hours are not capped at 24, so 100000 gives
		// 27:46:40.
		String time = "00:00:00";
		if (second > 0) {
			StringBuilder sb = new StringBuilder();
			int h = second / 3600;
			int i = second % 3600;
			int m = i / 60;
			int s = i % 60;
			if (h > 9)
				sb.append(h);
			else
				sb.append("0" + h);
			sb.append(":");
			if (m > 9)
				sb.append(m);
			else
				sb.append("0" + m);
			sb.append(":");
			if (s > 9)
				sb.append(s);
			else
				sb.append("0" + s);
			time = sb.toString();
		}
		return time;
	}

	public static String getTimeMillisecond(int second) {
		// Treats its argument as milliseconds and drops anything under one second: 3725999 gives 1
		// hour, 2 minutes and 5 seconds, so 01:02:05.
		String time = "00:00:00";
		if (second > 0) {
			StringBuilder sb = new StringBuilder();
			int h = second / (1000 * 60 * 60);
			int i = second % (1000 * 60 * 60);
			int m = i / (60 * 1000);
			int s = i % (60 * 1000) / 1000;
			if (h > 9)
				sb.append(h);
			else
				sb.append("0" + h);
			sb.append(":");
			if (m > 9)
				sb.append(m);
			else
				sb.append("0" + m);
			sb.append(":");
			if (s > 9)
				sb.append(s);
			else
				sb.append("0" + s);
			time = sb.toString();
		}
		return time;
	}

	public static String parseTimer(long mils) {
		// Minutes are not capped and there is no hour field: 83456 gives minute 1, rest 23456,
		// second 23, hundredths 45, so 01:23.45.
		StringBuilder sb = new StringBuilder();
		// 转分
		long minute = mils / 60000;
		// 剩 毫秒
		long minuteRest = mils % 60000;
		// 剩 秒
		long second = minuteRest / 1000;
		// 剩 百分秒
		long lsRest = minuteRest % 1000;
		long ls = lsRest / 10;
		// 分
		if (minute > 9)
			sb.append(minute).append(":");
		else
			sb.append("0").append(minute).append(":");
		// 秒
		if (second > 9)
			sb.append(second).append(".");
		else
			sb.append("0").append(second).append(".");
		// 百分秒
		if (ls > 9)
			sb.append(ls);
		else
			sb.append("0").append(ls);
		return sb.toString();
	}
	public static String parseTimer1(long mils) {
		// Same split as parseTimer without the hundredths, so 83456 gives 01:23.
		StringBuilder sb = new StringBuilder();
		// 转分
		long minute = mils / 60000;
		// 剩 毫秒
		long minuteRest = mils % 60000;
		// 剩 秒
		long second = minuteRest / 1000;
		// 分
		if (minute > 9)
			sb.append(minute).append(":");
		else
			sb.append("0").append(minute).append(":");
		// 秒
		if (second > 9)
			sb.append(second);
		else
			sb.append("0").append(second);
		return sb.toString();
	}

	/**
	 * 解析总秒数
	 *
	 * @param second
	 * @return
	 */
	public static String parseSecond(long second) {
		/** 分 */
		long minute = second / 60;
		/** 秒 */
		long sec = second % 60;
		StringBuilder sb = new StringBuilder();
		// Three layouts: under 10 minutes 0m:ss, 10 to 59 minutes mm:ss, and from 60 minutes
		// h:mm:ss with unpadded hours, so 125 gives 02:05 and 3725 gives 1:02:05.
		if (minute > 9 && minute < 60)
			sb.append(minute).append(":");
		else if (minute >= 60) {
			sb.append(minute / 60).append(":");
			long m = minute % 60;
			if (m > 9) {
				sb.append(m).append(":");
			} else {
				sb.append("0").append(m).append(":");
			}
		} else
			sb.append("0").append(minute).append(":");
		if (sec > 9)
			sb.append(sec).append("");
		else
			sb.append("0").append(sec).append("");
		return sb.toString();
	}

	/**
	 * null and empty input both give an empty array; any element that is not integer text makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int[] stringToIntArray(String[] string){
		if (string != null && string.length > 0) {
			int[] intArray = new int[string.length];
			for (int i = 0; i < string.length; i++) {
				intArray[i] = Integer.parseInt(string[i]);
			}
			return intArray;
		}
		return new int[0];
	}
	/**
	 * Appends a comma after every element, then cuts at the last comma: [1, 2, 3] builds 1,2,3,
	 * and returns 1,2,3; null or empty input gives an empty string.
	 */
	public static String arrayToString(int[] array){
		StringBuilder sb = new StringBuilder();
		if (array != null && array.length > 0) {
			for (int i : array) {
				sb.append(i);
				sb.append(",");
			}
		}
		String result = sb.toString();
		if (result.length() > 0)
			result = result.substring(0, result.lastIndexOf(","));
		return result;
	}
	/**
	 * Same join for floats, using Float text, so 1 is written as 1.0.
	 */
	public static String arrayToString(float[] array){
		StringBuilder sb = new StringBuilder();
		if (array != null && array.length > 0) {
			for (float i : array) {
				sb.append(i);
				sb.append(",");
			}
		}
		String result = sb.toString();
		if (result.length() > 0)
			result = result.substring(0, result.lastIndexOf(","));
		return result;
	}
	/**
	 * Float counterpart of stringToIntArray; Float.parseFloat throws NumberFormatException on text
	 * it cannot read.
	 */
	public static float[] stringToFloatArray(String[] string){
		if (string != null && string.length > 0) {
			float[] floatArray = new float[string.length];
			for (int i = 0; i < string.length; i++) {
				floatArray[i] = Float.parseFloat(string[i]);
			}
			return floatArray;
		}
		return new float[0];
	}

	/**
	 * 根据属性去重
	 * @param tag
	 * @param list
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> replese(String tag,List<T> list ){
		// Keeps the first element for each distinct value of the tag field and preserves list
		// order, comparing values through a HashSet with equals and hashCode. Elements with no
		// matching field all get the same fallback value from getValueByKey, so only the first of
		// them survives.
		List<T> users=new ArrayList();
		Set<Object> set=new HashSet<Object>();
		for(T u:list){
			Object kankey=getValueByKey(u, tag);
			if(!set.contains(kankey)){
				set.add(kankey);
				users.add(u);
			}
		}
		return users;
	}
	/**
	 * 根据对象，通过属性名、获得属性值
	 * @param o
	 * @param key
	 * @return
	 */
	public static Object getValueByKey(Object o, String key){
		// Scans only the fields declared on the object's own runtime class, not inherited ones,
		// and matches by suffix, so key Id matches a field named userId. The first match in
		// getDeclaredFields order wins, and that order is not specified; with no match an empty
		// string is returned.
		Field[] fields = o.getClass().getDeclaredFields();
		for(int i = 0; i<fields.length; i++){
			Field f = fields[i];
			f.setAccessible(true);
			try {
				if(f.getName().endsWith(key)){
					return f.get(o);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	//计算卡路里 体重：kg 距离:km 时间：秒
	public static float getPlankCalorie(int time) {
		// 60 seconds gives 60 * 0.0556 = 3.336.
		return time * 0.0556f;
	}

	public static float getRideCalorie(int weight, float distance) {
		// 60 kg over 10 km gives 60 * 10 * 1.05 = 630.
		return weight * distance * 1.05f;
	}

	public static float getRunCalorie(int weight, float distance) {
		// Same shape as getRideCalorie with a smaller factor: 60 kg over 5 km gives 310.8.
		return weight * distance * 1.036f;
	}

}
