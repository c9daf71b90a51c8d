/*
 * Declares a database handle with transactions, statement compilation, cursor queries and a
 * listing of attached databases. Being Closeable, it can be used in try-with-resources.
 */
package unnamed;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    boolean isOpen();

    boolean isTransactionActive();

    void beginTransaction();

    /**
     * execSql and runSql both declare SQLException; only execSql takes bind arguments.
     */
    void execSql(String sql, Object[] bindArgs) throws SQLException;

    void endTransaction();

    SupportSQLiteStatement compileStatement(String sql);

    void setTransactionSuccessful();

    Cursor queryWith(SupportSQLiteQuery query);

    Cursor queryWithSignal(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    void runSql(String sql) throws SQLException;

    Cursor queryRaw(String query);

    List<Pair<String, String>> getAttachedDbs();

    String getPath();
}
