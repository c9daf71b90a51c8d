/*
 * Names the two download back ends a user can choose from, each giving its display label through
 * toString.
 */
package xyz.vc.gogomovies.downloadmanager.wrapper;

public enum DownloadProvider {
    DEFAULT{
        @Override
        public String toString() {
            return "Downloader default";
        }
    },
    ADM{
        @Override
        public String toString() {
            return "Advanced download manager (ADM)";
        }
    }
}
