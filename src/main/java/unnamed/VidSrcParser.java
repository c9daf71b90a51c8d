package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.LinkPlay;

/**
 * Decodes JuicyCodes-packed player data into playable links
 */
public final class VidSrcParser {
    public static final VidSrcParser INSTANCE = new VidSrcParser();

    /**
     * Extract the base64 payload from the Run("...") call
     */
    public final String extractRunUrl(String data) {
        // Group 2 is the text between Run(" and "), and it stops at the first ; or ), so a payload
        // containing either is cut short.
        Pattern pattern = Pattern.compile("(Run\\(\")([^;\\)]+)(\"\\))");
        Matcher matcher = pattern.matcher(data);
        if (matcher.find()) {
            String runUrl = matcher.group(2);
            Intrinsics.checkNotNull(runUrl);
            // Strips every "+" join, so a payload split into concatenated string pieces becomes
            // one string.
            return new Regex("\\\"\\+\\\"").replace(runUrl, "");
        }
        // Returned when no Run(...) call is found.
        return "";
    }

    /**
     * Find the track whose label or file mentions "indo"
     */
    public final String findIndoTrack(String jsUnpack) {
        try {
            // With no tracks array the default "" makes JSONArray throw, which is caught below, so
            // the result is "".
            String subtitlePart = RegexUtils.findGroup(jsUnpack, "tracks:(\\[[^\\]]+\\])", 1, "");
            JSONArray tracks = new JSONArray(subtitlePart);
            
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                String fileUrl = track.getString("file");
                String label = track.getString("label").toLowerCase(Locale.ROOT);
                
                // The first track whose lower-cased label or whose file contains "indo" wins; both
                // checks always run.
                if (StringsKt.contains(label, "indo", false) | 
                    StringsKt.contains(fileUrl, "indo", false)) {
                    return fileUrl;
                }
            }
        } catch (Exception e) {
            // A missing file or label key in any track ends the search and yields "".
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * Decode the base64 payload and unpack the packed script
     */
    public final String unpackData(String data) {
        // Repeats the same extract, decode and unpack steps that parseLinks runs.
        String runUrl = extractRunUrl(data);
        ErrorLogger.log("JuicyCodes", runUrl);
        byte[] decodedBytes = Base64.decode(runUrl, Base64.DEFAULT);
        String decodedString = new String(decodedBytes, Charsets.UTF_8);
        return new PackerUnpacker(decodedString).unpack();
    }

    /**
     * Parse the packed player data and extract video stream links
     * @param link Original link
     * @param label Label given to every link
     * @param data Page body containing the packed player data
     * @return List of LinkPlay objects, empty if nothing could be unpacked
     */
    public final List<LinkPlay> parseLinks(String link, String label, String data) throws JSONException {
        ArrayList<LinkPlay> linkList = new ArrayList<>();
        
        String runUrl = extractRunUrl(data);
        ErrorLogger.log("JuicyCodes", runUrl);
        
        byte[] decodedBytes = Base64.decode(runUrl, Base64.DEFAULT);
        String decodedString = new String(decodedBytes, Charsets.UTF_8);
        String dataUnpack = new PackerUnpacker(decodedString).unpack();
        
        if (!dataUnpack.isEmpty()) {
            // Extract the source array
            String decodeJson = RegexUtils.firstMatch(dataUnpack, "\\[.+\\]");
            
            // Quote the keys so the array parses as JSON
            decodeJson = StringsKt.replace(decodeJson, "file:", "\"file\":", false);
            decodeJson = StringsKt.replace(decodeJson, "type:", "\"type\":", false);
            decodeJson = StringsKt.replace(decodeJson, "label:", "\"label\":", false);
            
            // A parse failure here propagates out of parseLinks as JSONException.
            JSONArray decodeArray = new JSONArray(decodeJson);
            String indoUrl = findIndoTrack(dataUnpack);
            
            for (int i = 0; i < decodeArray.length(); i++) {
                JSONObject jsonObject = decodeArray.getJSONObject(i);
                String fileUrl = jsonObject.getString("file");
                String qualityLabel = jsonObject.getString("label");
                // Takes the first digit run in the label, so "720p" gives 720; a label with no
                // digits gives 480.
                int qualityNum = Integer.parseInt(RegexUtils.firstMatch(qualityLabel, "\\d+", "480"));
                
                // Entries whose file contains "no-video" are dropped.
                if (!StringsKt.contains(fileUrl, "no-video", false)) {
                    // Every link shares the caller's label, the same indoUrl and the range
                    // "bytes=0-".
                    linkList.add(new LinkPlay(fileUrl, label, qualityNum, 0, link, null, null, indoUrl, false, null, "bytes=0-", null, null, null, null, null, 64360, null));
                }
            }
            return linkList;
        }
        
        return CollectionsKt.emptyList();
    }
}
