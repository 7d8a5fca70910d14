/*
 * Builds a table-of-contents tree from the PDF outline, or returns an empty Toc when the document
 * has none. Each outline item becomes a TocNode with its title and a one-based page number, and
 * its children are nested in sibling order.
 */
package com.selvolix.ebook.pdf

import com.selvolix.ebook.{Toc, TocNode}
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.{PDNamedDestination, PDPageDestination}
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.{PDDocumentOutline, PDOutlineItem, PDOutlineNode}

class TocExtractor(doc: PDDocument) {
  def extract(): Toc = {
    val outline = doc.getDocumentCatalog.getDocumentOutline
    if (outline == null) Toc.empty else {
      Toc(build(outline))
    }
  }

  private def build(bookmark: PDDocumentOutline): TocNode = {
    import scala.annotation.tailrec

    def go(node: TocNode, bookmark: PDOutlineNode): TocNode = {
      // Walks the siblings; visited items are skipped to guard against cyclic outlines
      @tailrec
      def traverse(
                   cur: PDOutlineItem,
                   node: TocNode,
                   visited: Set[PDOutlineItem] = Set.empty[PDOutlineItem]
                 ): TocNode = {
        if (cur != null && !visited(cur)) {
          val dest =
            // A direct destination takes precedence. A GoTo action's destination is used only when
            // the direct one is absent, and any other action leaves no destination.
            Option(cur.getDestination) orElse Option {
              cur.getAction match {
                case a: PDActionGoTo => a.getDestination
                case _ => null
              }
            }

          val pageNumber: Option[Int] = dest match {
            case Some(d) => d match {
              case d: PDPageDestination =>
                // retrievePageNumber is zero-based, so an item pointing at index 4 is listed as
                // page 5.
                Some(d.retrievePageNumber + 1)
              case d: PDNamedDestination =>
                // Named destinations are looked up in the catalog, and a name that doesn't resolve
                // gives no page number.
                Option(doc.getDocumentCatalog.findNamedDestinationPage(d)).map(_.retrievePageNumber + 1)
              case _ => None
            }
            case None => None
          }

          val child = TocNode(cur.getTitle, Nil, pageNumber)
          traverse(cur.getNextSibling, node.copy(children = node.children :+ go(child, cur)), visited + cur)
        } else node
      }

      traverse(bookmark.getFirstChild, node)
    }

    go(TocNode.root, bookmark)
  }
}
