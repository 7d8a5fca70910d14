/*
 * Adapts a loaded PDFBox document to the Ebook interface. It provides an outline-based table of
 * contents, figure iteration, title, author and page-count metadata, and a PNG cover of the first
 * page. The companion object loads a document from a path.
 */
package com.selvolix.ebook.pdf

import java.io.{File, OutputStream}

import com.selvolix.ebook.{Ebook, Metadata, Toc}
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.tools.imageio.ImageIOUtil

class PdfEbook(
                doc: PDDocument
              ) extends Ebook {
  override def toc(): Toc = new TocExtractor(doc).extract()
  override def figures(): FigureIterator = new FigureIterator(doc)
  def metadata(): Metadata = {
    val info = doc.getDocumentInformation
    Metadata(
      title = info.getTitle,
      author = info.getAuthor,
      pageCount = doc.getNumberOfPages
    )
  }

  /**
   * The stream is closed on both success and failure, so the returned stream can no longer be
   * written.
   */
  override def cover[O <: OutputStream](to: O): O =
    try {
      val renderer = new PDFRenderer(doc)
      val image = renderer.renderImage(0)
      ImageIOUtil.writeImage(image, "png", to)
      to
    }
    finally to.close()

  override def close(): Unit = doc.close()
}

object PdfEbook {
  def apply(filePath: String): PdfEbook = new PdfEbook(PDDocument.load(new File(filePath)))
}
