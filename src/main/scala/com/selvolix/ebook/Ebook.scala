package com.selvolix.ebook

import java.io.OutputStream

trait Ebook {
  def toc(): Toc

  def figures(): Iterator[Figure]

  def metadata(): Metadata

  /** Write the cover image to the given output stream. */
  def cover[O <: OutputStream](to: O): O

  def close(): Unit
}

object Ebook {

  /** Open the file at the given file path as an eBook, if it's in a supported format. */
  def apply(filePath: String) = {
    // With no dot, lastIndexOf gives -1, so the whole lowercased path becomes the suffix;
    // "Book.PDF" gives "pdf".
    val suffix = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase
    suffix match {
      case "pdf" => pdf.PdfEbook(filePath)

      case _ => throw new UnsupportedOperationException(s"Unsupported format: $suffix")
    }
  }
}
