package unnamed;

import androidx.room.RoomDatabase;

/**
 * Inserts single entities through a shared statement.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSqlStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Binds the entity into the statement.
     */
    public abstract void bind(SqlStatement statement, T entity);

    /**
     * Inserts the entity into the database.
     */
    public final void insert(T entity) {
        // release runs in finally, so the acquired statement is handed back even when bind or
        // executeInsert throws.
        SqlStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
