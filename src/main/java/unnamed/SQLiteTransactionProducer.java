/*
 * Producer that begins a transaction on the wrapped SQLite database on each produce call and
 * returns null; the transaction stays open until ended elsewhere.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class SQLiteTransactionProducer implements EventStoreParts.Producer {
    public final SQLiteDatabase database;

    public SQLiteTransactionProducer(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public final Object produce() {
        this.database.beginTransaction();
        return null;
    }
}
