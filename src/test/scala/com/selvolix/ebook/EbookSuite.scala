/*
 * Runs the ebook API end to end on the PDFs that TestPdfs builds; each test opens a book through
 * withEbook and checks the table of contents, metadata, cover, figures or the refusal of an
 * unsupported suffix.
 */
package com.selvolix.ebook

import java.io.{ByteArrayInputStream, ByteArrayOutputStream}
import javax.imageio.ImageIO

import org.scalatest.funsuite.AnyFunSuite

class EbookSuite extends AnyFunSuite {

  /**
   * Decodes the bytes written to the stream back into an image, so the checks measure the encoded
   * output and not the figure's own fields.
   */
  private def picture(out: ByteArrayOutputStream) = ImageIO.read(new ByteArrayInputStream(out.toByteArray))

  test("toc gives the outline with one-based pages from each kind of destination, none for a missing name") {
    val toc = withEbook(TestPdfs.book.getPath)(_.toc())
    // Web holds only a URI action, and Missing names a destination absent from the name tree, so
    // neither gets a page.
    assert(toc.rootNode == TocNode("TOC", List(
      TocNode("Images", List(TocNode("Drawing", Nil, Some(2))), Some(1)),
      TocNode("Text", Nil, Some(3)),
      TocNode("Web", Nil, None),
      TocNode("Missing", Nil, None))))
    assert(toc.toString.contains("TOC\n  Images#1\n    Drawing#2\n  Text#3\n  Web"))
  }

  test("a PDF without outline, named with an upper-case suffix, has an empty toc and no figure") {
    withEbook(TestPdfs.plain.getPath) { book =>
      assert(book.toc() == Toc.empty && book.toc().isEmpty())
      assert(!book.figures().hasNext)
    }
  }

  test("metadata gives title, author and page count") {
    assert(withEbook(TestPdfs.book.getPath)(_.metadata()) == Metadata("A Book", "An Author", 3))
  }

  test("cover writes page one as a PNG and closes the stream") {
    var closed = false
    val out = withEbook(TestPdfs.book.getPath)(_.cover(new ByteArrayOutputStream() {
      override def close(): Unit = closed = true
    }))
    val image = picture(out)
    // A default PDPage measures 612 by 792 points, so the cover is expected at one pixel per
    // point.
    assert(closed && image.getWidth == 612 && image.getHeight == 792)
  }

  test("figures gives a page's images, then its drawings, numbered across the book") {
    val figures = withEbook(TestPdfs.book.getPath)(_.figures().map { f =>
      val image = picture(f.writeImageTo(new ByteArrayOutputStream()))
      assert(image.getWidth == f.width && image.getHeight == f.height)
      (f.id, f.pageNumber, f.suffix, f.width, f.height)
    }.toList)
    // Figure 3's 900 by 600 is three times the 300 by 200 box the page-2 polyline spans, and ids
    // keep counting across pages.
    assert(figures == List((1, 1, "png", 40, 30), (2, 1, "jpg", 20, 10), (3, 2, "png", 900, 600)))
  }

  test("an unsupported suffix is refused by name") {
    val e = intercept[UnsupportedOperationException](withEbook("book.epub")(_.metadata()))
    assert(e.getMessage == "Unsupported format: epub")
  }
}
