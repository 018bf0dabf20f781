/*
 * Builds a MAB string from request name/value pairs: resolveMacData keeps only the twelve fields
 * isContainMacData accepts, orders them by macPositionMap, joins their values with single spaces
 * and passes the result through filterMacData. The amount is zero-padded, and a subbusid value can
 * replace certain busid values.
 */
package com.fenvetix.cashier.encrypt;

import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MabFilter {
	/**
	 * Fixed output order of the MAB fields; its keys match isContainMacData exactly, so the sort
	 * comparator always finds both names.
	 */
	private static Map<String, Integer> macPositionMap = new HashMap<String, Integer>();

	static {
		macPositionMap.put("busid", 1);
		macPositionMap.put("termid", 2);
		macPositionMap.put("tdtm", 3);
		macPositionMap.put("series", 4);
		macPositionMap.put("rnd", 5);
		macPositionMap.put("pan", 6);
		macPositionMap.put("inpan", 7);
		macPositionMap.put("billno", 8);
		macPositionMap.put("amount", 9);
		macPositionMap.put("retcode", 10);
		macPositionMap.put("sysref", 11);
		macPositionMap.put("fee", 12);
	}

	public static String resolveMacData(List<NameValuePair> list) {
		String macData = "";
		String subBusId ="";

		// Null or empty input gives an empty string.
		if (list == null || list.size() == 0) {
			return macData;
		}

		List<NameValuePair> filterList = new ArrayList<NameValuePair>();

		int count = list.size();
		for (int i = 0; i < count; i++) {
			String key = list.get(i).getName();

			if (isContainMacData(key)) {
				
				//处理金额
				if("amount".equals(key)){
					// An amount with an empty value is left out of the MAB entirely.
					if(!Util.isEmpty(list.get(i).getValue())){
						String amount = Util.yuan2Fen(
								list.get(i).getValue());
						int amountLength = amount.length();
						StringBuilder strBuilder = new StringBuilder();
						// Left-pads to 12 characters, e.g. "12345" becomes "000000012345"; longer
						// values are kept as they are.
						for (int j = 0; j < 12 - amountLength; j++) {
							strBuilder.append("0");
						}
						strBuilder.append(amount);
						NameValuePair nameValuePair = new BasicNameValuePair(
								"amount", strBuilder.toString());

						filterList.add(nameValuePair);
						// Writes the padded amount back into the caller's list, so the input list
						// is changed.
						list.set(i, nameValuePair);
					}
				}else{
					filterList.add(list.get(i));
				}
				
			}else if("subbusid".equals(key)){
				// If subbusid appears more than once, the last value is used.
				subBusId = list.get(i).getValue();
			} 
		}

		if (filterList.isEmpty()) {
			return macData;
		}

		int length = filterList.size();

		if (length > 1) {
			// Collections.sort is stable, so entries with the same name keep their input order.
			Collections.sort(filterList, new Comparator<NameValuePair>() {
				public int compare(NameValuePair nv1, NameValuePair nv2) {
					String key1 = nv1.getName();
					String key2 = nv2.getName();

					return (macPositionMap.get(key1) - macPositionMap
							.get(key2));
				}
			});
		}

		StringBuilder data = new StringBuilder();
		for (int i = 0; i < length; i++) {
			NameValuePair nv = filterList.get(i);
			//处理多商户号标识替换（M80004 M80003 商户标识以一个固定商户号发送，busid属性值的值进行替换 ）
			if(((!"".equals(subBusId)) && 
					("M80003".equals(nv.getValue()) || "M80004".equals(nv.getValue())) && "busid".equals(nv.getName()))){
				// The substitution applies only when subbusid was non-empty and busid holds one of
				// these two values.
				data.append(subBusId);
			}else{
				data.append(nv.getValue().trim());
			}
			
			// No trailing space after the last value.
			if (i != (length - 1)) {
				data.append(" ");
			}
		}

		// 过滤特殊字符，只保留字母、数字、逗号、句点和空格
		macData = filterMacData(data.toString());

		return macData;
	}

	/**
	 * 判断字段是否需要生成MAB，若需要，return true，不需要则return false
	 * 
	 * @param key
	 *            字段名
	 * @return boolean
	 */
	public static boolean isContainMacData(String key) {
		// Must stay in step with the keys of macPositionMap.
		return (key.equals("busid") || key.equals("termid")
				|| key.equals("tdtm") || key.equals("series")
				|| key.equals("rnd") || key.equals("pan") 
				|| key.equals("inpan")|| key.equals("billno")|| key.equals("amount")
				|| key.equals("retcode") || key.equals("sysref") 
				|| key.equals("fee")) ? true : false;
	}

	/**
	 * 过滤特殊字符串,保留大小写字母,数字,,.以及空格
	 */
	public static String filterMacData(String str) {
		if (str == null) {
			return null;
		} else {
			// Removes every character except ASCII letters, digits, comma, period and space, then
			// trims, e.g. "A-1 B " becomes "A1 B".
			Pattern pattern = Pattern.compile("[^0-9A-Za-z,. ]");
			Matcher matcher = pattern.matcher(str);
			return matcher.replaceAll("").trim();
		}
	}
}
