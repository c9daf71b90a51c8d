/*
 * Searches the Streamdor API for films, loads one film's details into its year and episodes, and
 * emits an episode's embed URL as a link. searchSync stores the entity name as the Anime id, and
 * resolveDetails sends that id back to the details request. loadEpisodes only returns what
 * resolveDetails stored, so resolveDetails must run first.
 */
package unnamed;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.model.LinkPlay;

/**
 * STREAMDOR through StreamDorClient's JSON API (movies only). The entity search answers
 * {"entities": [{"entityName", "title", "year"}]}; an entity's details answer
 * {"year", "sources": [{"url": embed URL}]}, one episode per source.
 */
public final class StreamdorLoader extends AnimeLoader {
    @Override
    public AnimeSource getSource() {
        return AnimeSource.STREAMDOR;
    }

    @Override
    public List<Anime> searchSync(String keyword, int season, String imdbId) {
        List<Anime> list = new ArrayList<>();
        try {
            String json = CallExtensionsKt.executeBody(StreamDorClient.Api.DefaultImpls.search$default(StreamDorClient.instance.getApi(), keyword, null, null, 6, null));
            JSONArray entities = new JSONObject(json).getJSONArray("entities");
            for (int i = 0; i < entities.length(); i++) {
                JSONObject entity = entities.getJSONObject(i);
                // Every result is marked single. optString gives an empty string when the year is
                // missing.
                list.add(new Anime(entity.getString("entityName"), entity.getString("title"), "", true, "", entity.optString("year"), getSource()));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    @Override
    public Anime resolveDetails(Anime anime) {
        try {
            String json = CallExtensionsKt.executeBody(StreamDorClient.Api.DefaultImpls.detail$default(StreamDorClient.instance.getApi(), anime.getId(), null, 2, null));
            JSONObject details = new JSONObject(json);
            // When the details answer has no year, the year from the search is kept.
            anime.setYear(details.optString("year", anime.getYear()));
            JSONArray sources = details.getJSONArray("sources");
            List<Episode> episodes = new ArrayList<>();
            for (int i = 0; i < sources.length(); i++) {
                // Episodes carry no number and keep the order in which the API lists its sources.
                episodes.add(new Episode(sources.getJSONObject(i).getString("url"), "", null, null, null, 0, 0, null, 252, null));
            }
            anime.setEpisodes(episodes);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return anime;
    }

    @Override
    public List<Episode> loadEpisodes(Anime anime, int season) {
        return anime.getEpisodes();
    }

    @Override
    public void emitLinksForEpisode(Episode episode, Anime anime, ObservableEmitter<List<LinkPlay>> emitter) {
        // No request is made here. The link played is the stored source URL, sent together with
        // the Streamdor base URL.
        String link = episode.getLink();
        emitter.onNext(CollectionsKt.listOf(new LinkPlay(link, "[" + getSource().getAnimeSourceCode() + "][" + RegexUtils.hostLabel(link) + "]", 0, 0, StreamDorClient.instance.getBaseUrl(), null, null, null, true, null, null, null, null, null, null, null, 65260, null)));
    }
}
