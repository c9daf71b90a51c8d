// Stand-in for Google Play billing (not served here): a purchase's details; the stand-in makes none.
package unnamed;

import java.util.Date;

public class PurchaseDetails {
    public final Info info;

    public PurchaseDetails(Date purchaseTime) {
        this.info = new Info(new Data(purchaseTime));
    }

    public static class Info {
        public final Data data;

        Info(Data data) {
            this.data = data;
        }
    }

    public static class Data {
        public final Date purchaseTime;

        Data(Date purchaseTime) {
            this.purchaseTime = purchaseTime;
        }
    }
}
