// Stand-in: starts the local stand-in servers on free ports of 127.0.0.1 and points the app's outside hosts at them.
package server;

import java.io.IOException;

/**
 * One call starts them all (once per JVM) and sets the settings that point the code's hosts at
 * them: the BaseUrlInterceptor setting "host.&lt;host&gt;" for TMDB's API and picture hosts, the embed host, the
 * link API's placeholder host, the ml-item sites, the Play listing and the IP lookup hosts.
 */
public final class StandIns {
    public static String config;
    public static String tmdb;
    public static String links;
    public static String embed;
    public static String mlItem;
    public static String play;
    public static String ip;

    public static synchronized void start() throws IOException {
        if (config != null) return;
        tmdb = new TmdbStandIn().start();
        links = new LinkStandIn().start();
        embed = new EmbedStandIn().start();
        MlItemStandIn sites = new MlItemStandIn();
        mlItem = sites.start();
        for (String host : sites.hosts()) System.setProperty("host." + host, mlItem);
        play = new PlayStandIn().start();
        ip = new IpStandIn().start();
        config = new ConfigStandIn().start();
        System.setProperty("host.api.themoviedb.org", tmdb);
        System.setProperty("host.trailers.to", embed);
        System.setProperty("host.link-api.invalid", links);
        System.setProperty("host.supervideo.tv", embed);
        System.setProperty("host.720px.net", embed);
        System.setProperty("host.vidlox.me", embed);
        System.setProperty("fenreria.api", new FenreriaStandIn().start());
        System.setProperty("host.image.tmdb.org", tmdb);
        System.setProperty("host.play.google.com", play);
        System.setProperty("host.www.googleapis.com", new DriveStandIn().start());
        System.setProperty("host.animehay.site", new AnimeHayStandIn().start());
        for (String host : new String[] {"api.myip.com", "ipinfo.io", "ip-api.com"}) System.setProperty("host." + host, ip);
        String subtitles = new SubtitleStandIn().start(); for (String host : new String[] {"rest.opensubtitles.org", "dl.opensubtitles.org"}) System.setProperty("host." + host, subtitles);
        System.out.println("stand-ins: config " + config + "/config, tmdb " + tmdb + ", links " + links + "/links, embed " + embed
                + ", play " + play + ", ip " + ip);
    }
}
