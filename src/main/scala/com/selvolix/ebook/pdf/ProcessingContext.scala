/*
 * Mutable state shared while processing pages: ids start at 1, and it keeps the op log of the last
 * page recorded.
 */
package com.selvolix.ebook.pdf

private class ProcessingContext {
  private var id = 0
  private var currentPageIndex: Int = _
  private var opLog: OpLog = _

  def nextId(): Int = {
    id += 1
    id
  }

  def setOpLog(currentPageIndex: Int, opLog: OpLog): Unit = {
    this.currentPageIndex = currentPageIndex
    this.opLog = opLog
  }

  def getOpLog(pageIndex: Int): OpLog =
    if (currentPageIndex != pageIndex) null else opLog
}
