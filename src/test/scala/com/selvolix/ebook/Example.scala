package com.selvolix.ebook

import java.io.{File, FileOutputStream}

/**
 * The example program: prints a PDF's metadata and table of contents, and writes its cover and
 * figures into a folder. Usage: Example <book.pdf> <output folder>
 */
object Example {
  def main(args: Array[String]): Unit = {
    val Array(path, outDir) = args
    val dir = new File(outDir)
    dir.mkdirs()
    try {
      withEbook(path) { book =>
        val meta = book.metadata()
        println(s"Title: ${meta.title}\nAuthor: ${meta.author}\nPages: ${meta.pageCount}")
        println(book.toc().rootNode)
        book.cover(new FileOutputStream(new File(dir, "cover.png")))
        book.figures().foreach { figure =>
          val out = figure.writeImageTo(new FileOutputStream(new File(dir, s"figure-${figure.id}.${figure.suffix}")))
          out.close()
          println(s"figure ${figure.id}: page ${figure.pageNumber}, ${figure.width} x ${figure.height}, ${figure.suffix}")
        }
      }
    } catch {
      case e: UnsupportedOperationException => println(e.getMessage)
    }
  }
}
