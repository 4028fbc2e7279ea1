package org.krysalis.barcode4j.impl.code128;

import org.krysalis.barcode4j.impl.MiddleBean;

/**
 * Code&#160;128 bean whose module width is derived from the barcode width.
 */
public class MiddleCode128Bean extends Code128Bean implements MiddleBean {
    
    /**
     * Default constructor.
     */
    public MiddleCode128Bean() {
    }

	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		// Encodes with the bean's current codeset, so set the codeset before calling this.
		Code128LogicImpl impl = new Code128LogicImpl(getCodeset());
        // Example: 5 encoded characters give msgLen 6, so 6*11+13 = 79 modules; a 39.5 mm zone
        // gives 0.5 mm modules.
        final int msgLen = impl.createEncodedMessage(content).length + 1;
        // 11 modules per character plus 13 modules for the stop pattern
        double moduleWidth = codeZoneWidthMM / (msgLen * 11 + 13);
        setModuleWidth(moduleWidth);
	}

	@Override
	public String calContent(String tmpContent) {
		return tmpContent;
	}
}
