/*
 * Records the drawing operations reported while PDFBox renders a page and turns matched groups of
 * them into rectangles on the page. Each operation override first forwards to an operation log and
 * then stores the drawer's current point, so the log and the two point buffers grow together.
 * After rendering, matchDrawings builds the log and runs DrawingMatcher over it. It then maps each
 * match's span of recorded points to a transformed bounding rectangle.
 */
package com.selvolix.ebook.pdf.drawing

import java.awt.geom.{AffineTransform, Point2D, Rectangle2D}
import java.awt.Point

import com.selvolix.ebook.pdf.{GraphicsOperations, OpLogBuilder}
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.rendering.PageDrawer

import scala.collection.mutable.ArrayBuffer

private class OperationLogger(page: PDPage, pageDrawer: PageDrawer) extends GraphicsOperations {
    private val operations = new OpLogBuilder()

    /**
     * Parallel coordinate buffers: index i holds the current point taken right after the i-th
     * operation override call.
     */
    private val pointsX = ArrayBuffer[Int]()
    private val pointsY = ArrayBuffer[Int]()

    override def showGlyph(): Unit = {
        operations.showGlyph()
        logPoint()
    }
    private def logPoint() = {
        // A missing current point becomes (-1, -1), which DrawingRectangle skips because it only
        // accepts coordinates greater than zero.
        val curPt: Point2D = Option(pageDrawer.getCurrentPoint).getOrElse(new Point(-1, -1))
        pointsX += curPt.getX.toInt
        pointsY += curPt.getY.toInt
    }
    override def appendRectangle(): Unit = {
        operations.appendRectangle()
        logPoint()
    }
    override def clip(): Unit = {
        operations.clip()
        logPoint()
    }
    override def moveTo(): Unit = {
        operations.moveTo()
        logPoint()
    }
    override def lineTo(): Unit = {
        operations.lineTo()
        logPoint()
    }
    override def curveTo(): Unit = {
        operations.curveTo()
        logPoint()
    }
    override def closePath(): Unit = {
        operations.closePath()
        logPoint()
    }
    override def endPath(): Unit = {
        operations.endPath()
        logPoint()
    }
    override def strokePath(): Unit = {
        operations.strokePath()
        logPoint()
    }
    override def fillPath(): Unit = {
        operations.fillPath()
        logPoint()
    }
    override def fillAndStrokePath(): Unit = {
        operations.fillAndStrokePath()
        logPoint()
    }
    override def shadingFill(): Unit = {
        operations.shadingFill()
        logPoint()
    }

    /**
     * Keeps first-match order. For example, given rectangles (10,10,50,50) and (20,20,5,5), the
     * second is dropped because the first contains it.
     */
    def matchDrawings(transform: AffineTransform): List[Rectangle2D] = {
        val matcher = DrawingMatcher(operations.build())

        val rects: List[Rectangle2D.Double] =
            // Removes rectangles with equal coordinates while keeping first-seen order, so the eq
            // test below only has to exclude each rectangle's comparison with itself.
            scala.collection.mutable.LinkedHashSet[Rectangle2D.Double](
                matcher.getMatches().map(toRect2D(transform, _)):_*
            ).toList

        // Drop rectangles contained in another one, then those with negative position or size
        rects.filterNot(r => rects.exists(r2 => ! (r2 eq r) && r2.contains(r)))
            .filterNot{r => r.getX < 0 || r.getY < 0 || r.getWidth < 0 || r.getHeight < 0 }
    }

    /**
     * The match end index is inclusive, hence views ending at end+1. The page size comes from the
     * crop box, truncated to Int.
     */
    private def toRect2D(transform: AffineTransform, m: DrawingMatch): Rectangle2D.Double = {
        val cropBox = page.getCropBox
        val pageWidth = cropBox.getWidth.toInt
        val pageHeight = cropBox.getHeight.toInt
        val rect: DrawingRectangle =
            DrawingRectangle(pointsX.view(m.start, m.end+1), pointsY.view(m.start, m.end+1), pageWidth, pageHeight)
        // Pairs the smallest x with the largest y, and the largest x with the smallest y, to take
        // opposite corners before transforming. Width and height are differences of the
        // transformed points, so they turn negative if the transform reverses an axis, and
        // matchDrawings then drops such rectangles.
        val upperLeftPt: Point2D =
            transform.transform(new Point(rect.lowerLeftX, rect.upperRightY), null)
        val lowerRightPt: Point2D =
            transform.transform(new Point(rect.upperRightX, rect.lowerLeftY), null)
        val width = lowerRightPt.getX - upperLeftPt.getX
        val height = lowerRightPt.getY - upperLeftPt.getY
        new Rectangle2D.Double(upperLeftPt.getX, upperLeftPt.getY, width, height)
    }
}
