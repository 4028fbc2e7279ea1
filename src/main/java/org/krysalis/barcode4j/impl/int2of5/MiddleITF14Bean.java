/*
 * Sizes ITF-14 bars so the symbol spans a given zone width.
 */
package org.krysalis.barcode4j.impl.int2of5;

import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.impl.MiddleBean;

/**
  * This class is a configurator for a ITF-14 barcode.
  *
 */
public class MiddleITF14Bean extends ITF14Bean implements MiddleBean {

	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		// The digit count gains one for an added checksum, then rounds up to even because digits
		// pair up. For example, 13 digits with CP_ADD give 14; wide factor 2.5 gives 14 * 8 + 8.5
		// = 120.5 modules, and 48.2 mm / 120.5 = 0.4 mm.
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
		return tmpContent;
	}
}
