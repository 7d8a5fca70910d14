/*
 * Contract for turning one page of a loaded PDF into figures, with a shared context available.
 */
package com.selvolix.ebook.pdf

import com.selvolix.ebook.Figure
import org.apache.pdfbox.pdmodel.PDDocument

private abstract class PageProcessor(
                              doc :PDDocument,
                              context: ProcessingContext
                            ) {
  def processPage(pageIndex: Int): List[Figure]
}
