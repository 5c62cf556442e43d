/*
 * Deletes expired database rows for a list of cache entries. cleanAll walks every entry, reads the
 * entry's rows through its query, and checks each key and timestamp pair against the entry rule's
 * max age and the entry's exclude rules. A pair that is expired and matched by no exclude rule has
 * its matching rows deleted in a transaction of its own. cleanAsync runs the same pass as an IO
 * task through CacheCleanerTask.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.util.threading.PoolProvider;

import java.util.List;

import strings.StringLookup;

@Deprecated
public class CacheCleaner {

    /**
     * Raw list that must hold only CacheEntry objects. cleanAll casts each element, so an element
     * of any other type throws ClassCastException partway through a pass.
     */
    private final List entries;

    public CacheCleaner(@NonNull List entries) {
        this.entries = entries;
    }

    public void cleanAll() {
        for (final CacheEntry entry : (List<CacheEntry>) entries) {
            cleanEntry(entry);
        }
    }

    @VisibleForTesting
    public void cleanEntry(CacheEntry entry) {
        cleanQuery(entry.getQuery(), entry.getRule().getMaxAge(), entry.getExtras());
    }

    @VisibleForTesting
    public void cleanQuery(CacheQuery query, long maxAge, List extras) {
        cleanExpired(query.getTable(), query.getRows(), maxAge, extras);
    }

    @VisibleForTesting
    public void deleteRows(String table, ColumnPair pair) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        String whereClause = pair.getFirst().getKey() + StringLookup.get(17029) + pair.getSecond().getKey() + StringLookup.get(17030);
        // The pair's first value must be a String and its second a Long, as CacheQueryFactory
        // builds them. Any other types throw ClassCastException before the database is touched.
        String[] whereArgs = {(String) pair.getFirst().getValue(), ((Long) pair.getSecond().getValue()).toString()};
        try {
            database.beginTransaction();
            database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            // These run in finally, so a failed delete still ends the transaction and closes the
            // database. The delete is rolled back unless setTransactionSuccessful was reached.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Deletes the rows that are expired and not excluded.
     */
    @VisibleForTesting
    public void cleanExpired(String table, List rows, long maxAge, List extras) {
        for (ColumnPair pair : (List<ColumnPair>) rows) {
            // Each qualifying pair triggers its own deleteRows call, which opens a new connection
            // and transaction, so one pass over n expired rows opens the database n times.
            if (isExpired(pair, maxAge) && !isExcluded(pair, extras)) {
                deleteRows(table, pair);
            }
        }
    }

    @VisibleForTesting
    public boolean isExpired(ColumnPair row, long maxAge) {
        // The stored value is compared with System.currentTimeMillis, so it is read as a
        // millisecond timestamp. A value 10,000 ms old with maxAge 5,000 is expired, since 10,000
        // > 5,000. An age exactly equal to maxAge is not expired.
        long timeElapsed = System.currentTimeMillis() - (Long) row.getSecond().getValue();
        return timeElapsed > maxAge;
    }

    @VisibleForTesting
    public boolean isExcluded(ColumnPair row, List extras) {
        // Returns true on the first matching rule. An empty extras list, which is the CacheEntry
        // default, excludes nothing.
        for (ExcludeRule rule : (List<ExcludeRule>) extras) {
            if (rule.matches(row)) {
                return true;
            }
        }
        return false;
    }

    public void cleanAsync() {
        PoolProvider.postIOTask(new CacheCleanerTask(this));
    }
}
