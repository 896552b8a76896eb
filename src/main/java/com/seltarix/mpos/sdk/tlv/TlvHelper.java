/*
 * Parses hex TLV strings into TlvBean lists and builds TLV strings from maps. parseAll steps
 * through the string with parseTlvInto, which lets TlvBean.parse read one element. For beans
 * marked recombined, parseTlvInto also parses the value as further elements, which are added
 * before the outer bean. parseToMap flattens that list into a tag-to-value map, and mapToTlvString
 * goes the other way through encodeTlv.
 */
package com.seltarix.mpos.sdk.tlv;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TlvHelper {

	private static int parseTlvInto(String s, int i, List arraylist)
	{
		TlvBean tlvbean = new TlvBean();
		int j = tlvbean.parse(s, i);
		// TlvBean.parse returns 0 on failure, which callers treat as the signal to stop.
		if(j == 0)
			return 0;
		if(tlvbean.isRecombined())
		{
			int k = TlvHelper.parseTlvInto(tlvbean.getValue(), 0, arraylist);
			// k is where the first nested element ends; any rest of the value goes to parseAll,
			// whose result is ignored.
			if(k < tlvbean.getValue().length())
				TlvHelper.parseAll(tlvbean.getValue().substring(k), arraylist);
		}
		arraylist.add(tlvbean);
		return j;
	}

	public static String readTag(String s, int i)
	{
		String tag = s.substring(i, i + 2);
		// A first byte with its low five bits set marks a two-byte tag: "9F" gives 0x9F & 0x1F =
		// 31, so "9F02" is read, while "5A" stays two characters.
		if((HexUtil.bytesToInt(HexUtil.hexToBytes(tag)) & 0x1f) == 31)
			tag = s.substring(i, i + 4);
		return tag;
	}

	private static String encodeTlv(String tag, String value)
	{
		String tempVal;
		if (TextUtils.isEmpty(value)) {
			return tag + "00";
		}else{
			int valLen = value.length() / 2;
			
			// Byte counts above 255 get the 0x82 prefix and counts from 128 to 255 get the 0x81
			// prefix; an empty or null value gives tag + "00".
			if(valLen > 255)
				tempVal = "82"+HexUtil.intToHex(valLen, 4);
			else if(valLen > 127)
				tempVal = "81"+HexUtil.intToHex(valLen, 2);
			else
				tempVal = HexUtil.intToHex(valLen, 2);
			return tag + tempVal + value;
		}
	}

	/**
	 * 组TLV字符串
	 * 
	 * @param map  存放Tag和Value的Map
	 * @return String, 大写的TLV十六进制字符串
	 */
	public static String mapToTlvString(Map map) {
		String tag;
		String value;
		StringBuilder sb = new StringBuilder();

		Set entrySet = map.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			tag = (String) entry.getKey();
			value = (String) entry.getValue();
			
			// map 转 TLV
			sb.append(encodeTlv(tag, value));
		}
		
		return sb.toString().toUpperCase();
	}

	/**
	 * 将TLV字符串解析成键值对存储到Map容器
	 * 
	 * @param value  TLV字符串
	 * @return  hashMap, 解析失败时为null
	 */
	private static HashMap parseToMap(String value) {
		HashMap hashMap;
		List<TlvBean> tlvbeans = new ArrayList<TlvBean>();
		if(!TlvHelper.parseAll(value, tlvbeans))
		{
			return null;
		}

		hashMap = new HashMap<>();
		for (TlvBean tlvBean : tlvbeans) {
			// A later bean with the same tag replaces the earlier value. Nested beans come before
			// their outer bean, so a recombined tag ends up mapped to its whole value.
			hashMap.put(tlvBean.getTag(), tlvBean.getValue());
		}
		return hashMap;
	}

	public static boolean parseAll(String s, List arraylist)
	{
		if(s == null || s.length() == 0)
			return false;
			int len,  ptr;
		try
		{
			len = s.length();
			
			if(s.endsWith("9000"))
			{
				// A trailing 9000 status word is not parsed as TLV data.
				len -= 4;
			}
			
			ptr = 0;
			while(ptr < len)
			{
				ArrayList arraylist1 = new ArrayList();
				ptr = TlvHelper.parseTlvInto(s, ptr, arraylist1);
				if(ptr == 0)
					return false;
				arraylist.addAll(arraylist1);
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// An exception during parsing returns false; the list may hold only some of
			// the TLVs.
			return false;
		}
		return true;
	}

	private static int getValueLength(String s, int i)
	{
		i += TlvHelper.readTag(s, i).length();
		int j = i += 2;
		int k = HexUtil.hexToInt(s.substring(i - 2, j));
		// A first length byte up to 128, or any value above 130, is returned as the length itself;
		// 0x81 and 0x82 read the next one or two bytes instead.
		if(k <= 128)
			return k;
		if(k == 129)
			j += 2;
		else
		if(k == 130)
			j += 4;
		else
			return k;
		k = HexUtil.hexToInt(s.substring(i, j));
		return k;
	}

	private static String getValue(String s, int i)
	{
		i += TlvHelper.readTag(s, i).length();
		int j = i += 2;
		int k = HexUtil.hexToInt(s.substring(i - 2, j));
		if(k > 128)
			if(k == 129)
			{
				k = HexUtil.hexToInt(s.substring(j, j += 2));
			} else if(k == 130)
			{
				k = HexUtil.hexToInt(s.substring(j, j += 4));
			}
		return s.substring(j, j + (k << 1));
	}
}
