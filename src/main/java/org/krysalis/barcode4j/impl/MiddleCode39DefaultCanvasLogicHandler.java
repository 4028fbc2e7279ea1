/*
 * Draws bars from a fixed X origin supplied at construction instead of the inherited start
 * position. The two-argument constructor leaves that origin at 0.0.
 */
package org.krysalis.barcode4j.impl;

import org.krysalis.barcode4j.output.Canvas;

/**
 * 按给定起始X坐标绘制的图形逻辑实现
 *
 */
public class MiddleCode39DefaultCanvasLogicHandler extends DefaultCanvasLogicHandler {

	private double actulStartX;
	
	public MiddleCode39DefaultCanvasLogicHandler(AbstractBarcodeBean bcBean,
			Canvas canvas) {
		super(bcBean, canvas);
	}

	public MiddleCode39DefaultCanvasLogicHandler(AbstractBarcodeBean bcBean,
			Canvas canvas, double actulStartX) {
		this(bcBean, canvas);
		this.actulStartX = actulStartX;
	}


	@Override
	protected double getStartX() {
		// This override is the only place the stored origin is read.
		return actulStartX;
	}
	

}
