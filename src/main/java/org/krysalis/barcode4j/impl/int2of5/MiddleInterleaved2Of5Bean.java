/*
 * Fits Interleaved 2 of 5 bars to a zone width and reduces input to digits padded to at least
 * twelve. Module sizing matches the ITF-14 bean: digit pairs plus start and stop modules.
 */
package org.krysalis.barcode4j.impl.int2of5;

import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Implemented the configuration interface for the barcode generator.
 */
public class MiddleInterleaved2Of5Bean extends Interleaved2Of5Bean implements MiddleBean {

	/**
	 * Padding digits come from the front of this string, so its length caps the padding at twelve.
	 */
	private String content = "123456789012";
	
	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		int msgLen = content.length();
		if (getChecksumMode() == ChecksumMode.CP_ADD) {
			msgLen++;
		}
		if (msgLen % 2 != 0) {
			msgLen++;
		}
		double charwidth = (2 * getWideFactor() + 3);
		double moduleWidth = codeZoneWidthMM / (msgLen * charwidth + 6 + getWideFactor());
        setModuleWidth(moduleWidth);
	}
	
	@Override
	public String calContent(String tmpContent) {
		String regex = "[^0-9]*";
		// The input keeps only its digits. Fewer than twelve are left-padded from the default, so
		// "A7" becomes "12345678901" + "7". Twelve or more are returned untruncated.
		tmpContent = tmpContent.replaceAll(regex, "");
		int length = tmpContent.length();
		if (length < 12) {
			int diff = 12 - length;
			StringBuilder sb = new StringBuilder();
			char[] chars = content.toCharArray();
			for (int i = 0 ; i < diff; i++) {
				sb.append(chars[i]);
			}
			sb.append(tmpContent);
			return sb.toString();
		} else {
			return tmpContent;
		}
	}
}
