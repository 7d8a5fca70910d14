/*
 * Wraps a TocNode tree; it counts as empty when the root node has no children.
 */
package com.selvolix.ebook

case class Toc(rootNode: TocNode) {
  def isEmpty() = rootNode.children.isEmpty
}

object Toc {
  val empty = Toc(TocNode.root)
}
