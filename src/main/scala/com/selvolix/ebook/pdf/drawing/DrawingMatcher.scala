/*
 * Finds drawing-like stretches in a page's operation code sequence by regex, where 'G' entries
 * count as glyphs and other characters as drawing operations; apply runs two patterns and merges
 * their results.
 */
package com.selvolix.ebook.pdf.drawing

import java.util.regex.Pattern

import com.selvolix.ebook.pdf.OpLog

private[pdf] class DrawingMatch(opLog: OpLog, val start: Int, val end: Int) {
	val length = (end - start) + 1
	/**
	 * Share of 'G' codes in the inclusive range; for example, start 10 and end 19 with three G's
	 * gives 0.3.
	 */
	val glyphPct = {
		val subSeq = opLog.opCodeSeq.view(start, end + 1)
		1.0 * subSeq.count(op => op == 'G') / subSeq.size
	}
	override def toString() = s"[${start}~${end}, ${length}, ${glyphPct}]"
}

private[pdf] class DrawingMatcher(matches: List[DrawingMatch]) {
	def hasMatches() = !matches.isEmpty
	def getMatches() = matches
}

private[pdf] object DrawingMatcher {

	private val commonDrawingPattern = Pattern compile "[^G]([^G]{20,}[G]{0,150}){1,}[^G]{5,20}[^G]"
	private val specialDrawingPattern = Pattern compile "[^G]{1500,}"

	private def matchCommonPattern(opLog: OpLog) =
		doMatch(commonDrawingPattern, opLog)
			.filter(_.length > 500) // drop small lines
			.filterNot(_.glyphPct > 0.5) // drop glyph-based patterns

	def apply(opLog: OpLog) = {

		val commonMatches = matchCommonPattern(opLog)
		val specialMatches = doMatch(specialDrawingPattern, opLog)
		if (specialMatches.isEmpty) {
			new DrawingMatcher(commonMatches)
		} else {
			// adjust the end position if special match found
			new DrawingMatcher(specialMatches.zip(commonMatches).map {
				// Pairs special and common matches by list position; the special match is kept
				// only when both start at the same code and the common one ends fewer than 100
				// codes after it.
				case (s, c) => if (s.start == c.start && c.end - s.end < 100) s else c
			})
		}
	}

	private def doMatch(pattern: Pattern, opLog: OpLog) = {
		val matcher = pattern.matcher(opLog.opCodeSeq)
		var matches = List[DrawingMatch]()
		while (matcher.find) {
			// The matcher's end is exclusive, so end - 1 makes it inclusive; prepending and then
			// reversing keeps the order in which matches were found.
			matches ::= new DrawingMatch(opLog, matcher.start, matcher.end - 1)
		}
		matches.reverse
	}
}
