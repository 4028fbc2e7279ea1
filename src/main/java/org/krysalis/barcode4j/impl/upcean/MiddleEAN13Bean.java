/*
 * Fits EAN-13 bars to a zone width and shapes input into the twelve digits before the check digit.
 */
package org.krysalis.barcode4j.impl.upcean;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Bean configurator.
 */
public class MiddleEAN13Bean extends EAN13Bean implements MiddleBean {

	private String content = "1234567890128";
    
    @Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
        // Without a supplement the zone spans the 95 main modules, so 38 mm gives 0.4 mm. With a
        // supplement the quiet zone is subtracted first, and each supplemental character adds 9
        // modules on top of 2.
        int suppLen = UPCEANLogicImpl.getSupplementalLength(content);
        if (suppLen > 0) {
        	setModuleWidth((codeZoneWidthMM - this.getQuietZone()) / (95 + 2 + 9 * suppLen));
        } else {
        	setModuleWidth(codeZoneWidthMM / 95);
        }
    }

    @Override
	public String calContent(String tmpContent) {
		String regex = "[^0-9]*";
		// Non-digits are removed. Short input is left-padded from the default, so "ab12-3" becomes
		// "123456789" + "123". Longer input keeps its first 12 digits.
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
			return tmpContent.substring(0, 12);
		}
	}
}
