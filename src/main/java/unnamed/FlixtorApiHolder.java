/*
 * Builds one FlixtorService on first request and returns that same instance afterwards.
 * getInstance is synchronized, so concurrent first calls cannot create two services.
 */
package unnamed;

import xyz.vc.gogomovies.model.AnimeSource;

/**
 * Holds the FLIXTOR site's service, built on first use.
 */
public final class FlixtorApiHolder {
    public static final FlixtorApiHolder INSTANCE = new FlixtorApiHolder();
    private FlixtorService service;

    public String getBaseUrl() {
        return AnimeSource.FLIXTOR.getUrl();
    }

    public synchronized FlixtorService getInstance() {
        if (service == null) {
            // The base URL is read only here. A later change to AnimeSource.FLIXTOR's address does
            // not rebuild a service that already exists.
            service = SiteClients.create(getBaseUrl(), FlixtorService.class);
        }
        return service;
    }
}
