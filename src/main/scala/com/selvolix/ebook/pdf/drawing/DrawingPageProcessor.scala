/*
 * Turns one page into drawing figures. If the matcher finds drawing-like operations, or the page
 * has no operation log, the page is rendered at scale 3 and each reported rectangle is cropped
 * into a figure with a fresh id.
 */
package com.selvolix.ebook.pdf.drawing

import com.selvolix.ebook.Figure
import com.selvolix.ebook.pdf.PageProcessor
import com.selvolix.ebook.pdf.ProcessingContext

import org.apache.pdfbox.pdmodel.PDDocument

private[pdf] class DrawingPageProcessor(doc: PDDocument, context: ProcessingContext)
		extends PageProcessor(doc, context) {

	def processPage(pageIndex: Int) = {
		var figures = List[Figure]()
		val opLog = context.getOpLog(pageIndex)
		if (opLog == null || DrawingMatcher(opLog).hasMatches()) {
			val renderer = new DrawingRenderer(doc)
			val image = renderer.renderImage(pageIndex, 3)
			// Rectangles are used as pixel coordinates in the rendered image, so one outside its
			// bounds makes getSubimage throw.
			renderer.getDrawingRectangles().foreach { rect =>
				figures ::= DrawingFigure(
					id = context.nextId(),
					pageNumber = pageIndex + 1,
					legend = "legend: TODO",
					image = image.getSubimage(rect.getX.toInt, rect.getY.toInt,
						rect.getWidth.toInt, rect.getHeight.toInt)
				)
			}
		}
		// Prepending reversed the order; this restores the renderer's rectangle order.
		figures.reverse
	}
}
