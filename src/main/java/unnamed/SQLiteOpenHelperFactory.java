/*
 * A SupportSQLiteOpenHelper factory that builds a new framework factory on each call and lets it
 * create the open helper from the given configuration.
 */
package unnamed;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class SQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration params) {
        return new FrameworkSQLiteOpenHelperFactory().create(params);
    }
}
