package com.selvolix.ebook.pdf.image

import java.awt.geom.{GeneralPath, Point2D}

import com.selvolix.ebook.pdf.{OpLogBuilder, PageProcessor, ProcessingContext}
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine
import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.{PDDocument, PDPage}
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.graphics.image.PDImage
import org.apache.pdfbox.util.{Matrix, Vector}

import scala.collection.mutable.ArrayBuffer

/**
 * Runs the page's content stream once, without rendering: the images it draws become figures, and
 * its operations go to the context as the page's op log, for DrawingPageProcessor.
 */
private[pdf] class ImagePageProcessor(doc: PDDocument, context: ProcessingContext)
		extends PageProcessor(doc, context) {

	def processPage(pageIndex: Int) = {
		val page = doc.getPage(pageIndex)
		val engine = new ImageEngine(page)
		engine.processPage(page)
		context.setOpLog(pageIndex, engine.operations.build())
		engine.images.toList.map { image =>
			ImageFigure(
				id = context.nextId(),
				pageNumber = pageIndex + 1,
				legend = "legend: TODO",
				suffix = image.getSuffix,
				image = image.getImage
			)
		}
	}
}

/**
 * Collects the drawn images in drawing order and logs one operation per callback. The path is kept
 * only for its current point, which PDFBox asks for before a lineTo or curveTo.
 */
private class ImageEngine(page: PDPage) extends PDFGraphicsStreamEngine(page) {

	val images = ArrayBuffer[PDImage]()
	val operations = new OpLogBuilder()
	private val path = new GeneralPath()

	override def drawImage(pdImage: PDImage) {
		images += pdImage
	}

	override protected def showGlyph(textRenderingMatrix: Matrix,
		    font: PDFont, code: Int, unicode: String, displacement: Vector) {
		super.showGlyph(textRenderingMatrix, font, code, unicode, displacement)
		operations.showGlyph()
	}

	override def appendRectangle(p0: Point2D, p1: Point2D, p2: Point2D, p3: Point2D) {
		// A closed rectangle leaves the current point at its first corner.
		path.moveTo(p0.getX, p0.getY)
		operations.appendRectangle()
	}

	override def clip(windingRule: Int) {
		operations.clip()
	}

	override def moveTo(x: Float, y: Float) {
		path.moveTo(x, y)
		operations.moveTo()
	}

	override def lineTo(x: Float, y: Float) {
		path.lineTo(x, y)
		operations.lineTo()
	}

	override def curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
		path.curveTo(x1, y1, x2, y2, x3, y3)
		operations.curveTo()
	}

	override def getCurrentPoint() = path.getCurrentPoint

	override def closePath() {
		path.closePath()
		operations.closePath()
	}

	override def endPath() {
		path.reset()
		operations.endPath()
	}

	override def strokePath() {
		path.reset()
		operations.strokePath()
	}

	override def fillPath(windingRule: Int) {
		path.reset()
		operations.fillPath()
	}

	override def fillAndStrokePath(windingRule: Int) {
		path.reset()
		operations.fillAndStrokePath()
	}

	override def shadingFill(shadingName: COSName) {
		operations.shadingFill()
	}
}
