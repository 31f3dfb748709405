/*
 * Room database for a single table, inbox_conversation, at schema version 2. createOpenHelper
 * gives a RoomOpenHelper a delegate that creates, drops and validates that table and relays
 * lifecycle events to registered callbacks. The invalidation tracker watches the table so that
 * observing queries re-run after writes. clearAllTables empties the table, and conversationDao
 * lazily builds one shared DAO.
 */
package com.mingle.inbox.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class InboxDatabase_Impl extends InboxDatabase {
  /**
   * volatile makes the double-checked lazy creation in conversationDao publish a fully built DAO.
   */
  private volatile InboxConversationDao conversationDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so only inbox_conversation is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "inbox_conversation");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Version 2 is compared with the stored database version; a mismatch goes through configured
    // migrations or, where destructive fallback is allowed, dropAllTables then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Thirteen columns with id as primary key; the four INTEGER flag and count columns besides
        // id are NOT NULL. These must match onValidateSchema exactly, or validation fails at open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inbox_conversation` (`id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `status` TEXT, `last_message_created_at` TEXT, `users` TEXT, `messages` TEXT, `seen_timestamp` TEXT, `profile_photo_name` TEXT, `allow_inviting` INTEGER NOT NULL, `new_messages_count` INTEGER NOT NULL, `left_user_ids` TEXT, `should_mark_conversation_as_seen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Row 42 stores the identity hash that Room checks on open; a mismatch stops the open with
        // an error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay equal to the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf0aa6f99a42d77bb49911754f8604a5')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only the app table, then notifies each callback, in registration order, of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `inbox_conversation`");
        // mCallbacks is null when no callbacks were registered.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Set before tracker setup and callbacks so that both can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before migrating; this schema has no FTS tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInboxConversation = new HashMap<String, TableInfo.Column>(13);
        // The third argument marks NOT NULL, and the fourth gives the primary-key position: 1 for
        // id, 0 elsewhere.
        _columnsInboxConversation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInboxConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("last_message_created_at", new TableInfo.Column("last_message_created_at", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("users", new TableInfo.Column("users", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("messages", new TableInfo.Column("messages", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("seen_timestamp", new TableInfo.Column("seen_timestamp", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("profile_photo_name", new TableInfo.Column("profile_photo_name", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("allow_inviting", new TableInfo.Column("allow_inviting", "INTEGER", true, 0, null, 1));
        _columnsInboxConversation.put("new_messages_count", new TableInfo.Column("new_messages_count", "INTEGER", true, 0, null, 1));
        _columnsInboxConversation.put("left_user_ids", new TableInfo.Column("left_user_ids", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("should_mark_conversation_as_seen", new TableInfo.Column("should_mark_conversation_as_seen", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxConversation = new TableInfo("inbox_conversation", _columnsInboxConversation, _foreignKeysInboxConversation, _indicesInboxConversation);
        // Reads the live schema; equality compares columns, foreign keys and indices.
        final TableInfo _existingInboxConversation = TableInfo.read(_db, "inbox_conversation");
        if (! _infoInboxConversation.equals(_existingInboxConversation)) {
          // Holds expected and found schemas for the error Room raises on open.
          return new RoomOpenHelper.ValidationResult(false, "inbox_conversation(com.mingle.inbox.model.InboxConversation).\n"
                  + " Expected:\n" + _infoInboxConversation + "\n"
                  + " Found:\n" + _existingInboxConversation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cf0aa6f99a42d77bb49911754f8604a5", "03c129ee500d44fc45abf79c611ac87a");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // A null name makes the database in-memory.
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, endTransaction in finally rolls back, because the transaction was
      // not marked successful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `inbox_conversation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends; VACUUM is skipped while an outer
      // transaction is still open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InboxConversationDao conversationDao() {
    // The fast path takes no lock; the recheck under the lock ensures only one DAO is created per
    // database instance.
    if (conversationDao != null) {
      return conversationDao;
    } else {
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new InboxConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }
}
