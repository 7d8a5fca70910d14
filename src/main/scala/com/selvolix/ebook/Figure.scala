package com.selvolix.ebook

import java.io.OutputStream

/**
 * writeImageTo returns an O, so callers keep their concrete stream type.
 */
abstract class Figure {
  val id: Int

  /** The page number the figure appears on. */
  val pageNumber: Int

  val suffix: String
  val legend: String

  val width: Int

  val height: Int

  /** Write the image to the given output stream. */
  def writeImageTo[O <: OutputStream](out: O): O
}
