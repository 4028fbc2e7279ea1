package org.krysalis.barcode4j.impl.code39;

import org.krysalis.barcode4j.ChecksumMode;

/**
 * Code&#160;39 logic that also works out the actual width of the bars,
 * so that {@link MiddleCode39Bean} can centre them.
 */
public class MiddleCode39LogicImpl extends Code39LogicImpl {

	private MiddleCode39Bean bean;

	private double actulWidth;

	public MiddleCode39LogicImpl(ChecksumMode mode, boolean displayStartStop, boolean displayChecksum,
			boolean extendedCharSet, MiddleCode39Bean bean) {
		super(mode, displayStartStop, displayChecksum, extendedCharSet);
		this.bean = bean;
	}

	// 计算条码实际宽度(mm)：每个字符3个宽元素+6个窄元素，含起止符及校验符，字符之间加间隙
	public void calActulWidth(String msg) {
		int chars = prepareMessage(msg).length() + 2;
		if (getChecksumMode() == ChecksumMode.CP_ADD) {
			chars++;
		}
		actulWidth = chars * (3 * bean.getWideFactor() + 6) * bean.getModuleWidth()
				+ (chars - 1) * bean.getIntercharGapWidth();
	}

	public double getActulWidth() {
		return actulWidth;
	}
}
