/*
 * Declares no-argument callbacks for PDF drawing events: glyphs, path building, painting, clipping
 * and shading.
 */
package com.selvolix.ebook.pdf

private abstract class GraphicsOperations {
  def showGlyph(): Unit

  def appendRectangle(): Unit

  def clip(): Unit

  def moveTo(): Unit

  def lineTo(): Unit

  def curveTo(): Unit

  def closePath(): Unit

  def endPath(): Unit

  def strokePath(): Unit

  def fillPath(): Unit

  def fillAndStrokePath(): Unit

  def shadingFill(): Unit
}
