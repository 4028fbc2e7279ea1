/*
 * Fits a Code 39 symbol into a zone of given width and centres it horizontally. calModuleWidth
 * derives the module width from the prepared message length. generateBarcode measures the real
 * symbol width, then starts drawing at half the leftover space.
 */
package org.krysalis.barcode4j.impl.code39;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.ClassicBarcodeLogicHandler;
import org.krysalis.barcode4j.impl.MiddleBean;
import org.krysalis.barcode4j.impl.MiddleCode39DefaultCanvasLogicHandler;
import org.krysalis.barcode4j.output.Canvas;
import org.krysalis.barcode4j.output.CanvasProvider;

/**
 * This is an implementation of a Code&#160;39 bar code. The implementation can
 * handle both, the plain Code&#160;39 but also Code&#160;39 with extended characters.
 * 
 * Bean configurator.
 */
public class MiddleCode39Bean extends Code39Bean implements MiddleBean {

	@Override
	public void calModuleWidth(double codeZoneWidthMM, String content) {
		// The message length counts start and stop characters as two extra characters. Every
		// character is 3 wide and 6 narrow modules, and (msglen + 1) intercharacter gaps sit
		// between characters. Example: msglen 5, gap 1 mm, wide factor 2, zone 90 mm gives (90 -
		// 6) / (7 * 12) = 1.0 mm.
		Code39LogicImpl impl = createLogicImpl();
		// Message bits = ("start character" + "msg length" + "checksum" +
		// "stop character") * (1 module intercharacter gap)
		int msglen;
		if (isExtendedCharSetEnabled()) {
			// With the extended charset, prepareMessage runs twice and the second result's length
			// is used.
			StringBuffer pre1 = impl.prepareMessage(content);
			msglen = impl.prepareMessage(pre1.toString()).length();
		} else {
			msglen = impl.prepareMessage(content).length();
		}

		// (3 * getWideFactor() + 6) = bits from one char
		double moduleWidth = (codeZoneWidthMM - (msglen + 1) * getIntercharGapWidth())
				/ ((msglen + 2) * (3 * getWideFactor() + 6));
		setModuleWidth(moduleWidth);
	}

	@Override
	public String calContent(String tmpContent) {
		return tmpContent;
	}

	@Override
	public void generateBarcode(CanvasProvider canvas, String msg) {
		if (msg == null || msg.length() == 0) {
			// An empty message is rejected with the same exception as null.
			throw new NullPointerException("Parameter msg must not be empty");
		}
		// The cast holds because createLogicImpl always builds a MiddleCode39LogicImpl.
		MiddleCode39LogicImpl impl = (MiddleCode39LogicImpl)createLogicImpl();
		// This must run before getActulWidth below, which reads the width it computes.
		impl.calActulWidth(msg);
		BarcodeDimension barcodeDimension = null;
		if (isExtendedCharSetEnabled()) {
            barcodeDimension = calcDimensions(impl.prepareMessage(msg).toString());
        } else {
            barcodeDimension = calcDimensions(msg);
        }
		// The start X is half the gap between the full width with quiet zones and the actual
		// symbol width, which centres the bars.
		ClassicBarcodeLogicHandler handler = new MiddleCode39DefaultCanvasLogicHandler(this,
                new Canvas(canvas),(barcodeDimension.getWidthPlusQuiet()-impl.getActulWidth())/2.0d);
        impl.generateBarcodeLogic(handler, msg);
	}

	private Code39LogicImpl createLogicImpl() {
        return new MiddleCode39LogicImpl(getChecksumMode(), isDisplayStartStop(),
                    isDisplayChecksum(), isExtendedCharSetEnabled(),this);
    }	
}
