package com.selvolix.ebook.pdf.image

import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.tools.imageio.ImageIOUtil
import com.selvolix.ebook.Figure

/**
 * An image the page draws; suffix is the image's own ("png", "jpg", ...), and the image is
 * written in that format.
 */
private case class ImageFigure(id: Int, pageNumber: Int, legend: String, suffix: String,
		image: BufferedImage) extends Figure {

	val width = image.getWidth
	val height = image.getHeight

	def writeImageTo[O <: OutputStream](out: O) = {
		ImageIOUtil.writeImage(image, suffix, out)
		out
	}
}
