/*
 * Turns a subtitle file into captions, emitted once as a list sorted by start time and then
 * completed; any read or parse error goes to the emitter instead. parseSrt splits the text into
 * cues, finds each cue's timing line, strips tags from the text lines and converts both times to
 * milliseconds.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

/**
 * Reads a downloaded subtitle file into captions ordered by start time: the timed-text XML form
 * through SubtitleParser when toXml is set, else the SubRip form (WebVTT's cue lines read the same):
 * cues parted by blank lines, each a "00:01:02,500 --> 00:01:04,000" line and its text lines.
 */
class SubtitleParseSource(private val file: File, private val toXml: Boolean) : ObservableOnSubscribe<List<Caption>> {
    override fun subscribe(emitter: ObservableEmitter<List<Caption>>) {
        try {
            val captions = if (toXml) file.inputStream().use { SubtitleParser().parseSubtitles(it) } else parseSrt(file.readText())
            emitter.onNext(captions.sortedBy { it.start })
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    companion object {
        private val TIMES = Regex("(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})")
        private val TAG = Regex("<[^>]+>")

        fun parseSrt(text: String): List<Caption> {
            val captions = ArrayList<Caption>()
            for (cue in text.replace("\r", "").split(Regex("\n\\s*\n"))) {
                val lines = cue.trim().lines()
                // The timing line may come after a cue number. A block with no timing line, such
                // as a WebVTT header, is skipped.
                val at = lines.indexOfFirst { TIMES.containsMatchIn(it) }
                if (at < 0) continue
                val t = TIMES.find(lines[at])!!.groupValues.drop(1).map { it.toLong() }
                val body = lines.drop(at + 1).joinToString("\n") { TAG.replace(it, "").trim() }.trim()
                // Cues whose text is empty once tags are removed are dropped. For example,
                // 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500 ms.
                if (body.isNotEmpty()) captions.add(Caption(body, millis(t[0], t[1], t[2], t[3]), millis(t[4], t[5], t[6], t[7])))
            }
            return captions
        }

        private fun millis(h: Long, m: Long, s: Long, ms: Long): Long = ((h * 60 + m) * 60 + s) * 1000 + ms
    }
}
