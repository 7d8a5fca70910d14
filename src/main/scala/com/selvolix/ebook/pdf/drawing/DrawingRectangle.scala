/*
 * Computes the axis-aligned bounding box of a sequence of integer points, ignoring any point that
 * lies outside the page or on its edge.
 */
package com.selvolix.ebook.pdf.drawing

private case class DrawingRectangle(lowerLeftX: Int, lowerLeftY: Int, upperRightX: Int, upperRightY: Int)

private object DrawingRectangle {
	/**
	 * Reads pointsY at the same indices as pointsX, so it must be at least as long. If no point
	 * lies inside the page, the result keeps its starting Int.MaxValue lower-left and Int.MinValue
	 * upper-right values.
	 */
	def apply(pointsX: IndexedSeq[Int], pointsY: IndexedSeq[Int], pageWidth: Int, pageHeight: Int): DrawingRectangle = {
		var lowerLeftX: Int = Int.MaxValue
		var lowerLeftY: Int = Int.MaxValue
		var upperRightX: Int = Int.MinValue
		var upperRightY: Int = Int.MinValue

		// Bounding box of the points lying strictly inside the page
		for (i <- 0 until pointsX.length) {
			val x = pointsX(i)
			val y = pointsY(i)
			if (x > 0 && x < pageWidth && y > 0 && y < pageHeight) {
				if (x < lowerLeftX) {
					lowerLeftX = x
				}
				if (x > upperRightX) {
					upperRightX = x
				}
				if (y < lowerLeftY) {
					lowerLeftY = y
				}
				if (y > upperRightY) {
					upperRightY = y
				}
			}
		}

		new DrawingRectangle(lowerLeftX, lowerLeftY, upperRightX, upperRightY)
	}
}
