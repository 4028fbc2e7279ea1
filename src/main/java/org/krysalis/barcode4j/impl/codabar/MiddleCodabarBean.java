/*
 * Codabar bean that fits the barcode to a given zone width by deriving the module width from the
 * content, and passes the content through unchanged.
 */
package org.krysalis.barcode4j.impl.codabar;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Codabar bean whose module width is derived from the barcode width.
 */
public class MiddleCodabarBean extends CodabarBean implements MiddleBean {

	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		// 每个字符7个元素：数字和"-$"含2个宽元素，其余含3个；字符之间间隔1个模块
		double modules = content.length() - 1;
		for (char c : content.toCharArray()) {
			int wide = "0123456789-$".indexOf(c) >= 0 ? 2 : 3;
			modules += (7 - wide) + wide * getWideFactor();
		}
		// With a wide factor of 2.5, content "A12B" in a 46 mm zone counts 3 gaps + 11.5 + 10 + 10
		// + 11.5 = 46 modules. That gives a module width of 1 mm.
		setModuleWidth(codeZoneWidthMM / modules);
	}

	@Override
	public String calContent(String tmpContent) {
		return tmpContent;
	}
}
