package com.selvolix.ebook

/** A table of contents entry.
  *
  * @param text entry text.
  * @param pageNumber target page number within the document.
  *
  */
case class TocNode(text: String, children: List[TocNode], pageNumber: Option[Int] = None) {
  override def toString() = {
    // Each level of children is indented two more spaces than its parent.
    def go(indent: String, node: TocNode): String = {
      // A page number is appended as "#n", so "Intro" on page 3 prints "Intro#3".
      val s = indent + node.text + node.pageNumber.map("#" + _).getOrElse("")
      (s :: node.children.map(go(indent + "  ", _))).mkString("\n")
    }

    go("", this)
  }
}

object TocNode {
  val root: TocNode = TocNode("TOC", Nil)
}
