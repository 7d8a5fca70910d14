package com.selvolix.ebook {
  package pdf {

    import org.apache.pdfbox.pdmodel.PDDocument

    class FigureIterator(doc : PDDocument) extends Iterator[Figure] {

      private val pageCount = doc.getNumberOfPages
      private var nextPage = 0
      private var nextFigures = List[Figure]()
      private val context = new ProcessingContext()
      /**
       * Both processors share one context.
       */
      private val imagePageProcessor = new com.selvolix.ebook.pdf.image.ImagePageProcessor(doc,context)
      private val drawingPageProcessor = new com.selvolix.ebook.pdf.drawing.DrawingPageProcessor(doc,context)

      def hasNext() : Boolean = {

        // Process pages until one yields figures or the document is exhausted
        while(nextFigures.isEmpty && (nextPage<pageCount)){
          nextFigures= processPage(nextPage)
          // Empty pages are passed over within one hasNext call.
          nextPage+=1
        }
        return (nextFigures.isEmpty == false)
      }

      private def processPage(i: Int) : List[Figure] = {
        var figures = List[Figure]()
        // A page's image figures come before its drawing figures.
        figures = figures ++ imagePageProcessor.processPage(i)
        figures = figures ++ drawingPageProcessor.processPage(i)
        return figures
      }

      /**
       * Only hasNext refills nextFigures, so call it first; head on an empty list throws
       * NoSuchElementException.
       */
      def next(): Figure = {
        val head = nextFigures.head
        nextFigures = nextFigures.tail
        head
      }
    }
  }
}
