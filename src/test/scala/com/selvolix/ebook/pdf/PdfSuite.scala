/*
 * Tests the pdf package's loading helper, the op log of the image pass and the drawing matcher on
 * small inputs.
 */
package com.selvolix.ebook.pdf

import com.selvolix.ebook.TestPdfs
import com.selvolix.ebook.pdf.drawing.DrawingMatcher
import com.selvolix.ebook.pdf.image.ImagePageProcessor
import org.scalatest.funsuite.AnyFunSuite

class PdfSuite extends AnyFunSuite {

  test("withPdf hands the loaded document to op and closes it") {
    val doc = withPdf(TestPdfs.book)(doc => { assert(doc.getNumberOfPages == 3); doc })
    assert(doc.getDocument.isClosed)
  }

  test("the image pass logs the page's operations, a line after a move as a line") {
    withPdf(TestPdfs.book) { doc =>
      val context = new ProcessingContext()
      // Page index 1 is the polyline page: one M for the moveTo, 700 L and an S for the stroke.
      new ImagePageProcessor(doc, context).processPage(1)
      assert(context.getOpLog(1) == OpLog("M" + "L" * 700 + "S"))
    }
  }

  test("DrawingMatcher keeps long non-glyph runs and drops short and glyph-heavy ones") {
    def matches(ops: String) = DrawingMatcher(OpLog(ops)).getMatches().map(m => (m.start, m.end))
    // The L run starts at index 10 and the match ends at 709, its last L, so match ends are
    // inclusive.
    assert(matches("G" * 10 + "L" * 700 + "G") == List((10, 709)))
    assert(matches("L" * 400).isEmpty)
    assert(matches(("L" * 21 + "G" * 100) * 6 + "L" * 21).isEmpty)
  }
}
