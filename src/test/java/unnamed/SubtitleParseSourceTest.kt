/*
 * SubtitleParseSource, used as an Observable source, reads a subtitle file and emits its captions.
 * toXml chooses the timed-text XML parser over the SubRip one. parse() writes the text to a
 * temporary file and takes the first emission.
 */
package unnamed

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** The player's subtitle files: SubRip text and timed-text XML become captions in milliseconds. */
class SubtitleParseSourceTest {
    private fun parse(text: String, toXml: Boolean): List<Caption> {
        val file = File.createTempFile("subtitle", null).apply { writeText(text); deleteOnExit() }
        return Observable.create(SubtitleParseSource(file, toXml)).blockingFirst()
    }

    @Test
    fun subRipCuesGiveTheirTimesAndPlainText() {
        // The cues use CRLF line ends. The italic tag is stripped, and the two text lines join
        // with a newline. The second cue uses a dot before the milliseconds: 01:02:03.004 is
        // 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        val srt = "1\r\n00:00:01,250 --> 00:00:03,750\r\n<i>Hello</i>\r\nthere\r\n\r\n2\r\n01:02:03.004 --> 01:02:04.000\r\nBye\r\n"
        assertEquals(listOf(Caption("Hello\nthere", 1250, 3750), Caption("Bye", 3723004, 3724000)), parse(srt, false))
    }

    @Test
    fun timedTextGivesEveryEntryFromItsStartAndDurationInSeconds() {
        // The start and dur values are in seconds, and the end is start plus dur. For the second
        // entry, 1.25 gives 1250 ms, and 1.25 + 2.5 = 3.75 gives 3750 ms.
        val xml = "<transcript><text start=\"0\" dur=\"1\">Hi</text><text start=\"1.25\" dur=\"2.5\">Hello</text></transcript>"
        assertEquals(listOf(Caption("Hi", 0, 1000), Caption("Hello", 1250, 3750)), parse(xml, true))
    }
}
