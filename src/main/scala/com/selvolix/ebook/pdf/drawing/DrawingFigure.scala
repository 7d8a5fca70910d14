/*
 * Wraps one cropped drawing image as a Figure, exposing its pixel size and writing it to a stream
 * as PNG.
 */
package com.selvolix.ebook.pdf.drawing

import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.tools.imageio.ImageIOUtil
import com.selvolix.ebook.Figure

private case class DrawingFigure(id: Int, pageNumber: Int, legend: String,
		image: BufferedImage) extends Figure {

	val suffix = "png"

	val width = image.getWidth
	val height = image.getHeight

	/**
	 * Returns the given stream with its own type, so callers can chain on it.
	 */
	def writeImageTo[O <: OutputStream](out: O) = {
		ImageIOUtil.writeImage(image, suffix, out)
		out
	}
}
