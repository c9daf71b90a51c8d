package xyz.vc.gogomovies.api.providers

import java.util.regex.Matcher
import java.util.regex.Pattern
import org.apache.commons.text.StringEscapeUtils
import unnamed.ErrorLogger
import unnamed.findGroup

fun extractKeys(input: String): List<String> {
    val list = ArrayList<String>()
    try {
        val matcher: Matcher =
            Pattern.compile("([^:\\(!\\[\\]\\+,\\{\\}\"]+):").matcher(input)
        while (matcher.find()) {
            list.add(matcher.group(1))
        }
    } catch (e: Exception) {
        ErrorLogger.log(e)
    }
    return list
}

fun buildCharTable(keyList: List<String>): Map<String, String> {
    val charList = "0f1a2bd3e45c6789"
    val charTable = HashMap<String, String>()
    keyList.forEachIndexed { index, key ->
        charTable[key] = charList[index].toString()
    }
    charTable["\$_"] = "constructor"
    charTable["_\$"] = "o"
    charTable["\$\$"] = "return"
    charTable["__"] = "t"
    charTable["$"] = ""
    charTable["_"] = "u"
    return charTable
}

fun decodeString(input: String): String {
    val data = input.findGroup("\\$\\.\\$\\(\\$\\.\\$\\((.+)\\)\\(\\)\\)\\(\\)", 1)
    if (data.isNotEmpty()) {
        val keyList = extractKeys(input)
        val charTable = buildCharTable(keyList)
        return data.replace("\\(!\\[\\]\\+\"\"\\)\\[[^\\]]+\\]".toRegex(), "l")
            .replace("\\$.([^\\+\\]]+)".toRegex()) {
                charTable[it.groupValues[1]].toString()
            }.replace("\\\"([^\\+]+)\\\"".toRegex()) {
                it.groupValues[1].replace("\\\\", "\\").replace("\\\"", "\"")
            }.replace("+", "")
    }
    return ""
}

fun decodeData(data: String): String {
    val result = StringBuilder()
    val matcher: Matcher = Pattern.compile("\\$=~.+").matcher(data)
    while (matcher.find()) {
        val dataEncode = matcher.group()
        result.append(
            StringEscapeUtils.unescapeHtml3(
                StringEscapeUtils.unescapeJava(
                    decodeString(dataEncode)
                )
            )
        )
    }
    return result.toString()
}
