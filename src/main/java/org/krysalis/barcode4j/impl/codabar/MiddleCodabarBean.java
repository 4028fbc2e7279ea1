package org.krysalis.barcode4j.impl.codabar;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Codabar bean whose module width is derived from the barcode width.
 */
public class MiddleCodabarBean extends CodabarBean implements MiddleBean {

	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		// 条码宽度与模块宽度成正比
		double barWidth = calcDimensions(content).getWidth();
		setModuleWidth(getModuleWidth() * codeZoneWidthMM / barWidth);
	}

	@Override
	public String calContent(String tmpContent) {
		return tmpContent;
	}
}
