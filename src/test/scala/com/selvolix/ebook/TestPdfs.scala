/*
 * Builds the test PDFs with PDFBox on first use and saves each into a temporary folder that is
 * removed at exit. Each lazy file is written once by save, which hands a fresh document to a
 * builder, saves it and closes it. draw and text fill page content, while image, destination and
 * item make the pieces that the pages and outline refer to.
 */
package com.selvolix.ebook

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.util.Collections

import org.apache.pdfbox.pdmodel.{PDDestinationNameTreeNode, PDDocument, PDDocumentNameDictionary, PDPage, PDPageContentStream}
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.graphics.image.{JPEGFactory, LosslessFactory}
import org.apache.pdfbox.pdmodel.interactive.action.{PDActionGoTo, PDActionURI}
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.{PDNamedDestination, PDPageFitDestination}
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.{PDDocumentOutline, PDOutlineItem}

/** Small PDFs the tests build in a temporary folder. */
object TestPdfs {
  lazy val dir: File = Files.createTempDirectory("ebook-test").toFile
  // Touching dir here creates the folder when the object loads; File.deleteOnExit deletes in
  // reverse order of registration, so the files that save registers later go first and the folder
  // is empty when its turn comes.
  dir.deleteOnExit()

  /**
   * Page 1 draws a 40x30 PNG and a 20x10 JPEG, page 2 a 700-segment polyline within (100,100) and
   * (400,300), page 3 only text. The outline reaches them by an explicit destination, a nested GoTo
   * action and a named destination, and has one URI item and one missing named destination with no
   * page.
   */
  lazy val book: File = save("book.pdf") { doc =>
    val pages = Seq.fill(3)(new PDPage())
    pages.foreach(doc.addPage)
    // LosslessFactory and JPEGFactory give the two images the png and jpg suffixes that the figure
    // test expects.
    draw(doc, pages(0)) { cs =>
      cs.drawImage(LosslessFactory.createFromImage(doc, image(40, 30)), 50, 500)
      cs.drawImage(JPEGFactory.createFromImage(doc, image(20, 10)), 50, 300)
    }
    draw(doc, pages(1)) { cs =>
      cs.moveTo(100, 100)
      // Each step advances x by 300/700 while y alternates, odd i at 300 and even i at 100: i = 1
      // lands near (100.43, 300) and i = 700 at exactly (400, 100), so the op log holds one move
      // and 700 lines.
      for (i <- 1 to 700) cs.lineTo(100 + 300f * i / 700, if (i % 2 == 0) 100 else 300)
      cs.stroke()
    }
    text(doc, pages(2))
    doc.getDocumentInformation.setTitle("A Book")
    doc.getDocumentInformation.setAuthor("An Author")

    val dests = new PDDestinationNameTreeNode()
    // Only "text" is in the name tree, so the outline's "missing" named destination resolves to no
    // page.
    dests.setNames(Collections.singletonMap("text", destination(pages(2))))
    val names = new PDDocumentNameDictionary(doc.getDocumentCatalog)
    names.setDests(dests)
    doc.getDocumentCatalog.setNames(names)

    val outline = new PDDocumentOutline()
    val images = item("Images")
    images.setDestination(destination(pages(0)))
    val drawing = item("Drawing")
    // Drawing reaches page 2 through a GoTo action rather than a destination, and sits under
    // Images so that the outline has a nested item.
    val goTo = new PDActionGoTo()
    goTo.setDestination(destination(pages(1)))
    drawing.setAction(goTo)
    images.addLast(drawing)
    val named = item("Text")
    named.setDestination(new PDNamedDestination("text"))
    val web = item("Web")
    val uri = new PDActionURI()
    uri.setURI("http://localhost/")
    web.setAction(uri)
    val missing = item("Missing")
    missing.setDestination(new PDNamedDestination("missing"))
    Seq(images, named, web, missing).foreach(outline.addLast)
    doc.getDocumentCatalog.setDocumentOutline(outline)
  }

  /** One page of text and no outline, saved with an upper-case suffix. */
  lazy val plain: File = save("Plain.PDF") { doc =>
    val page = new PDPage()
    doc.addPage(page)
    text(doc, page)
  }

  private def save(name: String)(build: PDDocument => Unit): File = {
    val file = new File(dir, name)
    file.deleteOnExit()
    val doc = new PDDocument()
    // The document is closed even if build or save throws.
    try { build(doc); doc.save(file) } finally doc.close()
    file
  }

  private def draw(doc: PDDocument, page: PDPage)(op: PDPageContentStream => Unit): Unit = {
    val cs = new PDPageContentStream(doc, page)
    // The stream is closed even if op throws, which ends the page's content.
    try op(cs) finally cs.close()
  }

  private def text(doc: PDDocument, page: PDPage): Unit = draw(doc, page) { cs =>
    cs.beginText()
    cs.setFont(PDType1Font.HELVETICA, 12)
    cs.newLineAtOffset(72, 700)
    cs.showText("Only text on this page.")
    cs.endText()
  }

  private def image(width: Int, height: Int) = {
    // Only the left half is painted red; the rest keeps the initial black of TYPE_INT_RGB, so the
    // image is not a single colour.
    val image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.setColor(Color.RED)
    g.fillRect(0, 0, width / 2, height)
    g.dispose()
    image
  }

  private def destination(page: PDPage) = {
    val dest = new PDPageFitDestination()
    dest.setPage(page)
    dest
  }

  private def item(title: String) = {
    val item = new PDOutlineItem()
    item.setTitle(title)
    item
  }
}
