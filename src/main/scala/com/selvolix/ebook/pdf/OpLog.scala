/*
 * Records a page's drawing operations as a string with one letter per call, and can write that
 * string to a file. OpLogBuilder appends a letter for each callback it receives, and build() turns
 * the buffer into an OpLog.
 */
package com.selvolix.ebook.pdf

import java.io.{FileWriter, PrintWriter}

import scala.collection.mutable

private case class OpLog(opCodeSeq: String) {
  def writeTo(filePath: String): Unit = {
    val out = new PrintWriter(new FileWriter(filePath))
    try out.print(opCodeSeq) finally out.close()
  }
}

private class OpLogBuilder extends GraphicsOperations {
  private val operations = mutable.ArrayBuffer[Char]()

  override def showGlyph(): Unit =    operations += 'G'
  override def appendRectangle(): Unit = operations += 'R'
  override def clip(): Unit =         operations += 'C'
  override def moveTo(): Unit =       operations += 'M'
  override def lineTo(): Unit =       operations += 'L'
  override def curveTo(): Unit =      operations += 'U'
  override def closePath(): Unit =    operations += 'O'
  override def endPath(): Unit =      operations += 'E'
  override def strokePath(): Unit =   operations += 'S'
  override def fillPath(): Unit =     operations += 'F'
  override def fillAndStrokePath(): Unit = operations += 'I'
  override def shadingFill(): Unit =  operations += 'H'

  /**
   * For example, the calls moveTo, lineTo, strokePath yield "MLS". The buffer is not cleared, so
   * later calls extend later logs.
   */
  def build(): OpLog = OpLog(operations.mkString)
}
