/*
 * Yields figures from a PDF lazily, page by page: hasNext processes pages until one gives figures
 * and buffers them, and next takes from that buffer, so hasNext must run before each next.
 */
package com.selvolix.ebook {
  package pdf {

    import com.selvolix.ebook.pdf.drawing.DrawingPageProcessor
    import com.selvolix.ebook.pdf.image.ImagePageProcessor
    import org.apache.pdfbox.pdmodel.PDDocument

    class FigureIterator(doc : PDDocument) extends Iterator[Figure] {

      private val pageCount = doc.getNumberOfPages
      private var nextPage = 0
      private var nextFigures = List[Figure]()
      private val context = new ProcessingContext()
      private val imagePageProcessor = new ImagePageProcessor(doc,context)
      private val drawingPageProcessor = new DrawingPageProcessor(doc,context)

      def hasNext() : Boolean = {

        // Process pages until one yields figures or the document is exhausted
        while(nextFigures.isEmpty && (nextPage<pageCount)){
          nextFigures= processPage(nextPage)
          // Advances even when the page yields nothing, so empty pages are skipped rather than
          // retried.
          nextPage+=1
        }
        nextFigures.nonEmpty
      }

      private def processPage(i: Int) : List[Figure] = {
        // Image figures come before drawing figures for the same page.
        imagePageProcessor.processPage(i) ++ drawingPageProcessor.processPage(i)
      }

      def next(): Figure = {
        val head = nextFigures.head
        nextFigures = nextFigures.tail
        head
      }
    }
  }
}
