/*
 * Contract for fitting a barcode's module width to a zone and normalising its content.
 */
package org.krysalis.barcode4j.impl;

public interface MiddleBean {
	// 根据片区宽度计算模块宽度
	public void calModuleWidth(double codeZoneWidthMM, String content);
	//调整目标编码内容
	public String calContent(String tmpContent);
}
