/*
 * Immutable value holding an eBook's title, author and page count.
 */
package com.selvolix.ebook

case class Metadata(title: String, author: String, pageCount: Int)
