/*
 * Fits EAN-8 bars to a zone width and shapes input into the seven digits before the check digit.
 */
package org.krysalis.barcode4j.impl.upcean;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Bean configurator.
 */
public class MiddleEAN8Bean extends EAN8Bean implements MiddleBean {

	private String content = "12345670";
	
    @Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
        // The main symbol is 67 modules, so 26.8 mm gives 0.4 mm. With a supplement the quiet zone
        // is deducted, and the divisor gains 2 plus 9 per supplemental character.
        int suppLen = UPCEANLogicImpl.getSupplementalLength(content);
        if (suppLen > 0) {
        	setModuleWidth((codeZoneWidthMM - this.getQuietZone()) / (67 + 2 + 9 * suppLen));
        } else {
        	setModuleWidth(codeZoneWidthMM / 67);
        }
    }

    @Override
	public String calContent(String tmpContent) {
		String regex = "[^0-9]*";
		// Only digits survive. Fewer than seven are left-padded from the default, so "9" becomes
		// "1234569". Seven or more are cut to the first seven.
		tmpContent = tmpContent.replaceAll(regex, "");
		int length = tmpContent.length();
		if (length < 7) {
			int diff = 7 - length;
			StringBuilder sb = new StringBuilder();
			char[] chars = content.toCharArray();
			for (int i = 0 ; i < diff; i++) {
				sb.append(chars[i]);
			}
			sb.append(tmpContent);
			return sb.toString();
		} else {
			return tmpContent.substring(0, 7);
		}
	}
}
