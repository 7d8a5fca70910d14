/*
 * Extends PDFBox rendering so that glyph and path operations are also reported to an
 * OperationLogger while a page is drawn, and the logger later yields drawing rectangles.
 * DrawingRenderer keeps the drawer that PDFBox creates for each rendered page. DrawingDrawer
 * passes each operation to the normal drawer first, then to the logger, and keeps the graphics
 * transform once drawing ends. Rectangles can therefore be requested only after renderImage has
 * run for the page.
 */
package com.selvolix.ebook.pdf.drawing

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.rendering.PageDrawer
import org.apache.pdfbox.rendering.PageDrawerParameters
import org.apache.pdfbox.util.Matrix
import org.apache.pdfbox.util.Vector

private[pdf] class DrawingRenderer(document: PDDocument) extends PDFRenderer(document) {

	/**
	 * Holds the drawer of the latest render and stays null until the first one, so
	 * getDrawingRectangles fails if called earlier.
	 */
	private var drawer: DrawingDrawer = _

	override protected def createPageDrawer(parameters: PageDrawerParameters): DrawingDrawer = {
		drawer = new DrawingDrawer(parameters)
		drawer
	}

	def getDrawingRectangles() = drawer.getDrawingRectangles()
}

private[pdf] class DrawingDrawer(parameters: PageDrawerParameters) extends PageDrawer(parameters) {

	private var transform: AffineTransform = _
	private val opLogger = new OperationLogger(parameters.getPage, this)

	def getDrawingRectangles() = {
		assert(transform != null)
		opLogger.matchDrawings(transform)
	}

	override def drawPage(g: Graphics, pageSize: PDRectangle) {
		super.drawPage(g, pageSize)
		// Read after super.drawPage so that matchDrawings gets the transform the graphics holds
		// once drawing ends; the assert in getDrawingRectangles relies on it being set.
		transform = g.asInstanceOf[Graphics2D].getTransform
	}

	override protected def showGlyph(textRenderingMatrix: Matrix,
		    font: PDFont, code: Int, unicode: String, displacement: Vector) {
		// Each override calls super first and then notifies the logger, so the logged sequence
		// follows drawing order.
		super.showGlyph(textRenderingMatrix, font, code, unicode, displacement)
		opLogger.showGlyph()
	}

	override def appendRectangle(p0: Point2D, p1: Point2D, p2: Point2D, p3: Point2D) {
		super.appendRectangle(p0, p1, p2, p3)
		opLogger.appendRectangle()
	}

	override def clip(windingRule: Int) {
		super.clip(windingRule)
		opLogger.clip()
	}

	override def moveTo(x: Float, y: Float) {
		super.moveTo(x, y)
		opLogger.moveTo()
	}

	override def lineTo(x: Float, y: Float) {
		super.lineTo(x, y)
		opLogger.lineTo()
	}

	override def curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
		super.curveTo(x1, y1, x2, y2, x3, y3)
		opLogger.curveTo()
	}

	override def closePath() {
		super.closePath()
		opLogger.closePath()
	}

	override def endPath() {
		super.endPath()
		opLogger.endPath()
	}

	override def strokePath() {
		super.strokePath()
		opLogger.strokePath()
	}

	override def fillPath(windingRule: Int) {
		super.fillPath(windingRule)
		opLogger.fillPath()
	}

	override def fillAndStrokePath(windingRule: Int) {
		super.fillAndStrokePath(windingRule)
		opLogger.fillAndStrokePath()
	}

	override def shadingFill(shadingName: COSName) {
		super.shadingFill(shadingName)
		opLogger.shadingFill()
	}
}
