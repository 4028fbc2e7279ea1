/*
 * Fits UPC-A bars to a zone width and shapes input into the eleven digits before the check digit.
 */
package org.krysalis.barcode4j.impl.upcean;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Implementation of a UPC-A barcode generator.
 */
public class MiddleUPCABean extends UPCABean implements MiddleBean {

	private String content = "123456789012";
	
    @Override
    public void calModuleWidth(double codeZoneWidthMM, String content) {
        // Like EAN-13, the main symbol spans 95 modules. A supplement deducts the quiet zone and
        // adds 2 + 9 modules per supplemental character to the divisor.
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
		// Non-digits are stripped. Fewer than eleven digits are prefixed from the default, so
		// "x45" becomes "123456789" + "45". Eleven or more are truncated to the first eleven.
		tmpContent = tmpContent.replaceAll(regex, "");
		int length = tmpContent.length();
		if (length < 11) {
			int diff = 11 - length;
			StringBuilder sb = new StringBuilder();
			char[] chars = content.toCharArray();
			for (int i = 0 ; i < diff; i++) {
				sb.append(chars[i]);
			}
			sb.append(tmpContent);
			return sb.toString();
		} else {
			return tmpContent.substring(0, 11);
		}
	}

}
