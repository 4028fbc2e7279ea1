/*
 * Turns an image into a bit string and encodes it in a shorter text form. getGrayString writes one
 * character per pixel, '1' for light and '0' for dark, and pads each row to a whole number of
 * bytes with '1'. compressA works on that string 8 bits at a time. Its first pass records, by
 * start offset, each run of all-zero or all-one bytes as a token such as "(05)". Its second pass
 * walks those offsets in ascending order, writing uppercase hex for the mixed bytes between runs
 * and then each token. getByteArrayFromString and byteToHex do the bit-to-byte and byte-to-hex
 * steps.
 */
package com.welverex.core.instruct;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;

public class Compress {
	/**
	 * 灰度数据
	 * @param bi
	 * @return
	 */
	public static String getGrayString(BufferedImage bi) {
		int[] rgb = new int[3];
		int width = bi.getWidth();
		int height = bi.getHeight();

		// Pads each row to a multiple of 8 pixels, e.g. width 13 gives 13 % 8 = 5, so 3 pad bits;
		// width 16 gives 0.
		int wModByte = (width % 8) == 0 ? 0 : (8 - (width % 8));

		int graySum;
		String gray;
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < height; i++) { // 高
			for (int j = 0; j < width; j++) { // 宽
				int pixel = bi.getRGB(j, i); // 下面三行代码将一个数字转换为RGB数字
				rgb[0] = (pixel & 0xff0000) >> 16;
				rgb[1] = (pixel & 0xff00) >> 8;
				rgb[2] = (pixel & 0xff);

				// Averages red, green and blue with integer division and ignores alpha; an average
				// of 200 or more counts as light.
				graySum = (rgb[0] + rgb[1] + rgb[2]) / 3;

				gray = (graySum >= 200) ? "1" : "0";
				res.append(gray);
			}
			for (int k = 0; k < wModByte; k++) {
				res.append("1");
			}
		}
		return res.toString();
	}

	public static String compressA(BufferedImage bi){
		return compressA(getGrayString(bi));
	}

	/**
	 * 按A模式压缩灰度数据：连续全0或全1字节记为游程，其余按十六进制
	 */
	public static String compressA(String s1){
System.out.println("s1:"+s1);
System.out.println("s1length:"+s1.length());

// 记录连续全0或全1字节的起始位置及其游程
Map<Integer,String> idx=new TreeMap<>();

for(int i=0;i<s1.length();){
	int rc0=0;
	int rc1=0;
	// Needs the length to be a multiple of 8, or substring throws StringIndexOutOfBoundsException;
	// padded rows from getGrayString meet this.
	if(s1.substring(i, i+8).equals("00000000")){
		for(int j=i+8;j<s1.length();){
			if(s1.substring(j, j+8).equals("00000000")){
				rc0+=1;
				j=j+8;
			}else{
				break;
			}
		}
		// The count includes the starting byte, so three zero bytes in a row give "(03)".
		idx.put(i, "(0"+(rc0+1)+")");
		i=i+(rc0+1)*8;
	}else if(s1.substring(i, i+8).equals("11111111")){
		for(int j=i+8;j<s1.length();){
			if(s1.substring(j, j+8).equals("11111111")){
				rc1+=1;
				j=j+8;
			}else{
				break;
			}
		}
		idx.put(i, "(1"+(rc1+1)+")");
		i=i+(rc1+1)*8;
	}else{
		// A mixed byte gets no entry here; the second pass writes it as hex.
		i=i+8;
	}
}

StringBuilder res=new StringBuilder();
int s=0;
// TreeMap keys come back in ascending order, so s always points to the end of the previous run and
// the gap before each run is found left to right.
for(int i:idx.keySet()){
	String prefix=s1.substring(s, i);
	if(prefix.length()>0){
		byte[] prefix_b = getByteArrayFromString(prefix);
		res.append(byteToHex(prefix_b));
	}
	res.append(idx.get(i));
	String sv=idx.get(i);
	// Skips "(" and the bit digit to read the byte count, e.g. "(112)" means 12 bytes of ones, and
	// s moves past them. Example: "00000000"+"00000000"+"10100000" gives "(02)A0".
	int len=Integer.parseInt(sv.substring(2,sv.length()-1));
	s=i+len*8;
}
// Writes any mixed bytes left after the last run.
if(s<s1.length()){
	res.append(byteToHex(getByteArrayFromString(s1.substring(s))));
}
	System.out.println("压缩前length:"+s1.length());
	System.out.println("压缩后length:"+res.toString().length());
		return  res.toString();
	}

	/**
	 * Parses each 4-bit half in base 2 and combines them, e.g. "1010"+"0000" gives 10<<4 | 0 =
	 * 0xA0; the length must be a multiple of 8.
	 */
	public static byte[] getByteArrayFromString(String bits) {
		byte[] bgraph = new byte[bits.length() / 8];

		int i = 0;
		while (i < bits.length()) {
			String highStr = bits.substring(i, i + 4);
			String lowStr = bits.substring(i + 4, i + 8);
			byte high = Byte.parseByte(highStr, 2);
			byte low = Byte.parseByte(lowStr, 2);
			bgraph[i / 8] = (byte) ((high << 4) | low);
			i += 8;
		}

		return bgraph;
	}

	public static String byteToHex(byte[] bytes){
		// Null input gives null output.
		if(bytes==null) return null;
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<bytes.length;i++){
			// Masking with 0xff turns negative bytes into 0..255, and adding 0x100 forces three
			// hex digits so substring(1) keeps exactly two, e.g. 0x0A becomes "10a", then "0a".
			builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return builder.toString().toUpperCase();
	}



	public void file(){
	}

}
