package org.krysalis.barcode4j.output.bitmap;

import java.io.OutputStream;

/**
 * Bitmap canvas that BarCodeUtil writes its barcode images through.
 */
public class MiddleBitmapCanvasProvider extends BitmapCanvasProvider {

	public MiddleBitmapCanvasProvider(OutputStream out, String mime, int resolution, int imageType,
			boolean antiAlias, int orientation) {
		super(out, mime, resolution, imageType, antiAlias, orientation);
	}
}
