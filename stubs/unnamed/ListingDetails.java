// Stand-in for Google Play billing (not served here): a product's store listing; the stand-in has none.
package unnamed;

public class ListingDetails {
    public final String price;

    public ListingDetails(String price) {
        this.price = price;
    }
}
