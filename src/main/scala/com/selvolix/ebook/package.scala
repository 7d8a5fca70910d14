package com.selvolix

package object ebook {
  /** Use (and close) the given eBook */
  def withEbook[V](filePath: String)(op: Ebook => V) = {
    // Opened outside the try, so if opening fails there is nothing to close.
    val ebook = Ebook(filePath)

    try {
      op(ebook)
    } finally {
      ebook.close()
    }
  }
}
