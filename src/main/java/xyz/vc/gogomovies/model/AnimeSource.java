/*
 * Lists the content sources the app knows, with each constant pairing a short source code with a
 * built-in base URL. Callers that need an address go through getUrl. It first reads a
 * configuration value keyed by the constant's lower-case name and falls back to the built-in URL
 * only when that value is empty. The built-in URL comes from getBaseUrl, which every constant must
 * implement, while getAnimeSourceCode has a shared default that each listed constant overrides.
 * Declaration order fixes what values() and ordinal() return.
 */
package xyz.vc.gogomovies.model;

import java.util.Locale;

import unnamed.AppConfig;

public enum AnimeSource {
    /**
     * As the first constant this has ordinal 0, so inserting a constant above it shifts every
     * later ordinal by one.
     */
    ANIMEHAY{
        @Override
        public String getAnimeSourceCode() {
            return "AH";
        }

        @Override
        public String getBaseUrl() {
            return "https://animehay.site";
        }
    },
    IMDB {
        @Override
        public String getAnimeSourceCode() {
            return "IMDB";
        }

        @Override
        public String getBaseUrl() {
            return "https://m.imdb.com";
        }
    },
    /**
     * A Java identifier cannot begin with a digit, so this name carries a SITE_ prefix, and getUrl
     * reads its override under site_123moviesfree rather than the bare site name.
     */
    SITE_123MOVIESFREE {
        @Override
        public String getAnimeSourceCode() {
            return "MMF";
        }

        @Override
        public String getBaseUrl() {
            return "https://123moviesfree.net";
        }
    },
    /**
     * The same prefix rule applies here, so the override key is site_0123movie, with the leading
     * zero kept.
     */
    SITE_0123MOVIE {
        @Override
        public String getAnimeSourceCode() {
            return "ZM";
        }

        @Override
        public String getBaseUrl() {
            return "https://ww4.0123movie.net";
        }
    },
    MOVIES123 {
        @Override
        public String getAnimeSourceCode() {
            return "MMH";
        }

        @Override
        public String getBaseUrl() {
            return "https://movies123.mobi";
        }
    },
    /**
     * FLIXTOR and FLIXTORIS are separate constants with different codes, FT and FTI, so each can
     * be overridden on its own under flixtor and flixtoris.
     */
    FLIXTOR {
        @Override
        public String getAnimeSourceCode() {
            return "FT";
        }

        @Override
        public String getBaseUrl() {
            return "https://flixtor.stream";
        }
    },
    FLIXTORIS {
        @Override
        public String getAnimeSourceCode() {
            return "FTI";
        }

        @Override
        public String getBaseUrl() {
            return "https://flixtor.is";
        }
    },
    PUBFILM {
        @Override
        public String getAnimeSourceCode() {
            return "PF";
        }

        @Override
        public String getBaseUrl() {
            return "https://pubfilm.xyz";
        }
    },
    CMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "CM";
        }

        @Override
        public String getBaseUrl() {
            return "https://ww3.cmovies.co";
        }
    },
    M4UFREE {
        @Override
        public String getAnimeSourceCode() {
            return "M4U";
        }

        @Override
        public String getBaseUrl() {
            return "https://m4ufree.fun";
        }
    },
    SEEHD {
        @Override
        public String getAnimeSourceCode() {
            return "SH";
        }

        @Override
        public String getBaseUrl() {
            return "https://seehd.nl";
        }
    },
    YESMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "YM";
        }

        @Override
        public String getBaseUrl() {
            return "https://yesmovies.ag";
        }
    },
    /**
     * This base URL uses plain http, and THEM4FREE and OLDMOVIES are the only constants without
     * https.
     */
    THEM4FREE {
        @Override
        public String getAnimeSourceCode() {
            return "T4F";
        }

        @Override
        public String getBaseUrl() {
            return "http://them4ufree.info";
        }
    },
    LOSMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "LM";
        }

        @Override
        public String getBaseUrl() {
            return "https://losmovies.site";
        }
    },
    BFLIX {
        @Override
        public String getAnimeSourceCode() {
            return "BF";
        }

        @Override
        public String getBaseUrl() {
            return "https://bflix.to";
        }
    },
    /**
     * The override key is site_5movies, and its code 5M is the only source code here that begins
     * with a digit.
     */
    SITE_5MOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "5M";
        }

        @Override
        public String getBaseUrl() {
            return "https://5movies.cloud";
        }
    },
    MIRADETODO {
        @Override
        public String getAnimeSourceCode() {
            return "MR";
        }

        @Override
        public String getBaseUrl() {
            return "https://miradetodo.co";
        }
    },
    /**
     * Alone among the base URLs, this one ends with a slash, which any code appending a path to
     * the result of getUrl receives as part of the prefix.
     */
    SWATCHSERIES {
        @Override
        public String getAnimeSourceCode() {
            return "SS";
        }

        @Override
        public String getBaseUrl() {
            return "https://www10.swatchseries.ru/";
        }
    },
    MOTV {
        @Override
        public String getAnimeSourceCode() {
            return "MTV";
        }

        @Override
        public String getBaseUrl() {
            return "https://thewebpanel.motv.top";
        }
    },
    /**
     * PUTLOCKER and PUTLOCKERS differ by one letter in both name and code (PL and PLS), so their
     * override keys putlocker and putlockers are distinct too.
     */
    PUTLOCKER {
        @Override
        public String getAnimeSourceCode() {
            return "PL";
        }

        @Override
        public String getBaseUrl() {
            return "https://ww1.putlocker.vip";
        }
    },
    GOSTREAM {
        @Override
        public String getAnimeSourceCode() {
            return "GS";
        }

        @Override
        public String getBaseUrl() {
            return "https://gostream.site";
        }
    },
    HDONLINE {
        @Override
        public String getAnimeSourceCode() {
            return "HO";
        }

        @Override
        public String getBaseUrl() {
            return "https://w9.hdonline.eu";
        }
    },
    LOOKMOVIE {
        @Override
        public String getAnimeSourceCode() {
            return "LKM";
        }

        @Override
        public String getBaseUrl() {
            return "https://lookmovie.io";
        }
    },
    SOLARMOVIE {
        @Override
        public String getAnimeSourceCode() {
            return "SM";
        }

        @Override
        public String getBaseUrl() {
            return "https://www2.solarmovie.to";
        }
    },
    FMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "FM";
        }

        @Override
        public String getBaseUrl() {
            return "https://fmovies.to";
        }
    },
    PRIMEWIRE {
        @Override
        public String getAnimeSourceCode() {
            return "PW";
        }

        @Override
        public String getBaseUrl() {
            return "https://www.primewire.ag";
        }
    },
    ANTMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "AM";
        }

        @Override
        public String getBaseUrl() {
            return "https://antmovies.tv";
        }
    },
    FREEMOVIESCINEMA {
        @Override
        public String getAnimeSourceCode() {
            return "FMC";
        }

        @Override
        public String getBaseUrl() {
            return "https://freemoviescinema.com";
        }
    },
    STREAMDOR {
        @Override
        public String getAnimeSourceCode() {
            return "SD";
        }

        @Override
        public String getBaseUrl() {
            return "https://api.streamdor.com";
        }
    },
    TRENDZ {
        @Override
        public String getAnimeSourceCode() {
            return "TZ";
        }

        @Override
        public String getBaseUrl() {
            return "https://trendzmovie.online";
        }
    },
    VUMOO {
        @Override
        public String getAnimeSourceCode() {
            return "VM";
        }

        @Override
        public String getBaseUrl() {
            return "https://vumoo.to";
        }
    },
    MOVIESJOY {
        @Override
        public String getAnimeSourceCode() {
            return "MJ";
        }

        @Override
        public String getBaseUrl() {
            return "https://moviesjoy.to";
        }
    },
    OLDMOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "OM";
        }

        @Override
        public String getBaseUrl() {
            return "http://oldmovies.fun";
        }
    },
    MOVIESTARS {
        @Override
        public String getAnimeSourceCode() {
            return "MS";
        }

        @Override
        public String getBaseUrl() {
            return "https://moviestars.to";
        }
    },
    /**
     * Code OTT does not echo the constant name, so looking this source up by code and by name uses
     * unrelated strings.
     */
    SITE_123MOVIES {
        @Override
        public String getAnimeSourceCode() {
            return "OTT";
        }

        @Override
        public String getBaseUrl() {
            return "https://123movies.market";
        }
    },
    PUTLOCKERS {
        @Override
        public String getAnimeSourceCode() {
            return "PLS";
        }

        @Override
        public String getBaseUrl() {
            return "https://www.putlockers.cr";
        }
    },
    AFDAH {
        @Override
        public String getAnimeSourceCode() {
            return "AD";
        }

        @Override
        public String getBaseUrl() {
            return "https://afdah.info";
        }
    },
    CINEB {
        @Override
        public String getAnimeSourceCode() {
            return "AD";
        }

        @Override
        public String getBaseUrl() {
            return "https://cineb.net";
        }
    },
    WATCHSERIESHD {
        @Override
        public String getAnimeSourceCode() {
            return "WS";
        }

        @Override
        public String getBaseUrl() {
            return "https://watchserieshd.co";
        }
    },
    MOVIESFOUNDONLINE {
        @Override
        public String getAnimeSourceCode() {
            return "MFO";
        }

        @Override
        public String getBaseUrl() {
            return "https://moviesfoundonline.com";
        }
    },
    /**
     * This is the last of 41 constants, with ordinal 40; a new constant goes before the closing
     * semicolon and needs its own getBaseUrl body.
     */
    THEMOVIEDB {
        @Override
        public String getAnimeSourceCode() {
            return "TMDB";
        }

        @Override
        public String getBaseUrl() {
            return "https://api.themoviedb.org";
        }
    };

    /**
     * Serves as the shared fallback code for a constant that doesn't override it. All 41 constants
     * here override it, so the empty result can come only from a constant added without one.
     */
    public String getAnimeSourceCode() {
        return "";
    };

    /**
     * Being abstract, this makes the compiler reject any new constant that lacks a body supplying
     * a base URL.
     */
    public abstract String getBaseUrl();

    /**
     * Being final, this stops any constant from replacing the override lookup.
     */
    public final String getUrl() {
        // override URL stored under the lower-case source name, looked up with the config's own default value
        String customUrl = AppConfig.instance.getString(this.name().toLowerCase(Locale.ROOT), "");
        // An empty value, which is the default passed in, means no override, so FLIXTOR with
        // nothing configured returns its built-in base URL; any non-empty value, even whitespace,
        // is returned as is.
        return customUrl.isEmpty() ? this.getBaseUrl() : customUrl;
    }
}
