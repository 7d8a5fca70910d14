/*
 * Loads a PDF file and, through withPdf, runs an operation on it, always closing the document
 * afterwards.
 */
package com.selvolix.ebook

import java.io.File

import org.apache.pdfbox.pdmodel.PDDocument

package object pdf {

  def withPdf[R](file: File)(op: PDDocument => R): R = {
    val doc = loadPdf(file)
    try op(doc) finally doc.close()
  }

  def loadPdf(file: File): PDDocument = PDDocument.load(file)
}
