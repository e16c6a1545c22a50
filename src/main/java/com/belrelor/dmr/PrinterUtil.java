/*
 * Static helpers for printer output: fixed byte arrays and space padding to fixed column widths.
 * sProduct right-aligns three values into columns of 7, 11 and 14 characters through sSpace,
 * giving a 32-character line when no value is longer than its column.
 */
package com.belrelor.dmr;

public class PrinterUtil {

	public final static int limitSL = 7;
	public final static int limitDG = 11;
	public final static int limitTT = 14;
	
	public static byte[] canhphai () {
		 byte[] cc = new byte[]{0x1B,0x61,0x02};
		 return cc;
	}
	
	public static byte[] canhgiua () {
		 byte[] cc = new byte[]{0x1B,0x61,0x01};
		 return cc;
	}
	
	public static byte[] canhtrai () {
		 byte[] cc = new byte[]{0x1B,0x61,0x00};
		 return cc;
	}
	
	public static byte[] indam () {
		 byte[] cc = new byte[]{0x1B,0x21,0x08};
		 return cc;
	}
	
	public static byte[] huyindam () {
		 byte[] cc = new byte[]{0x1B,0x21,0x00};
		 return cc;
	}
	
	public static String sProduct(String sl, String dg, String tt){
		String s= "";
		s = s + sSpace(sl,7);
		s = s + sSpace(dg,11);
		s = s + sSpace(tt,14);
		return s;
	}
	/**
	 * Pads on the left with spaces up to limit. Longer input is returned whole, not cut. For
	 * example, ("12", 7) gives five spaces followed by 12. A null input is treated as empty.
	 */
	public static String sSpace(String in, int limit){
		String s = "";
		if(in == null)in = "";
		if(in.length() < limit){
			for(int i = 0; i < limit-in.length();i++){
				s = s + " ";
			}
		}
		s = s + in;
		return s;
	}
	/**
	 * Pads on the right instead. For example, ("ab", 4) gives "ab" followed by two spaces.
	 */
	public static String sSpaceleft(String in, int limit){
		String s = in;
		if(in.length() < limit){
			for(int i = 0; i < limit-in.length();i++){
				s = s + " ";
			}
		}
		
		return s;
	}
}
