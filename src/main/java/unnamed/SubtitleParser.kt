/*
 * Turns an XML subtitle stream into Caption objects. Each text element's start and dur attributes,
 * in seconds, become start and end times in milliseconds. Any parse or number error yields an
 * empty list instead of the captions read so far.
 */
package unnamed

import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element

class SubtitleParser {
    fun parseSubtitles(inputStream: InputStream): List<Caption> {
        try {
            val dbFactory = DocumentBuilderFactory.newInstance()
            // Keep external entities out of the parse where the parser supports it
            runCatching { dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            dbFactory.isExpandEntityReferences = false
            val dBuilder = dbFactory.newDocumentBuilder()
            val doc = dBuilder.parse(inputStream)
            doc.documentElement.normalize()

            val nList = doc.getElementsByTagName("text")
            val captions: MutableList<Caption> = ArrayList()

            for (i in 0 until nList.length) {
                // The cast holds because getElementsByTagName returns only element nodes.
                val nNode: Element = nList.item(i) as Element
                val text = nNode.textContent
                // Seconds become milliseconds with truncation: start "1.25" and dur "2.5" give
                // start 1250 and end 3750; a non-numeric value makes toFloat throw.
                val start = (nNode.getAttribute("start").toFloat() * 1000).toLong()
                val duration = (nNode.getAttribute("dur").toFloat() * 1000).toLong()
                val end = start + duration
                captions.add(Caption(text, start, end))
            }

            // Every caption is kept, so with no text elements the
            // result is an empty list.
            return captions
        } catch (e: Exception) {
            // The error is printed and swallowed, and control falls through to the empty list
            // below.
            e.printStackTrace()
        }
        return emptyList()
    }
}
