package com.mingle.inbox.room;

import androidx.room.g_2;
import androidx.room.l_2;
import androidx.room.u.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds one lazily created InboxConversationDao and the schema of the single inbox_conversation
 * table.
 */
public final class InboxDatabase_Impl extends InboxDatabase {
  private volatile InboxConversationDao conversationDao;

  @Override
  protected g_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "inbox_conversation");
  }

  @Override
  protected f.u.a.c g(androidx.room.a configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a(2) {
      @Override
      public void a(f.u.a.b _db) {
        // Column names, types and NOT NULL flags here must match the map built in g(), or the
        // schema check there fails.
        _db.A("CREATE TABLE IF NOT EXISTS `inbox_conversation` (`id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `status` TEXT, `last_message_created_at` TEXT, `users` TEXT, `messages` TEXT, `seen_timestamp` TEXT, `profile_photo_name` TEXT, `allow_inviting` INTEGER NOT NULL, `new_messages_count` INTEGER NOT NULL, `left_user_ids` TEXT, `should_mark_conversation_as_seen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay equal to the first hash passed to l_2 below.
        _db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf0aa6f99a42d77bb49911754f8604a5')");
      }

      @Override
      public void b(f.u.a.b _db) {
        _db.A("DROP TABLE IF EXISTS `inbox_conversation`");
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(f.u.a.b _db) {
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(f.u.a.b _db) {
        a_4 = _db;
        p(_db);
        if (h != null) {
          final int _size = h.size();
          for (int _i = 0; _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(f.u.a.b _db) {
      }

      @Override
      public void f(f.u.a.b _db) {
        androidx.room.u.c.a(_db);
      }

      @Override
      protected l_2.b g(f.u.a.b _db) {
        // There are thirteen entries, one per column of the CREATE statement. Only id is part of
        // the primary key.
        final HashMap<String, f_2.a> _columnsInboxConversation = new HashMap<String, f_2.a>(13);
        _columnsInboxConversation.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsInboxConversation.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("type", new f_2.a("type", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("status", new f_2.a("status", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("last_message_created_at", new f_2.a("last_message_created_at", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("users", new f_2.a("users", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("messages", new f_2.a("messages", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("seen_timestamp", new f_2.a("seen_timestamp", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("profile_photo_name", new f_2.a("profile_photo_name", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("allow_inviting", new f_2.a("allow_inviting", "INTEGER", true, 0, null, 1));
        _columnsInboxConversation.put("new_messages_count", new f_2.a("new_messages_count", "INTEGER", true, 0, null, 1));
        _columnsInboxConversation.put("left_user_ids", new f_2.a("left_user_ids", "TEXT", false, 0, null, 1));
        _columnsInboxConversation.put("should_mark_conversation_as_seen", new f_2.a("should_mark_conversation_as_seen", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysInboxConversation = new HashSet<f_2.b>(0);
        final HashSet<f_2.d> _indicesInboxConversation = new HashSet<f_2.d>(0);
        final f_2 _infoInboxConversation = new f_2("inbox_conversation", _columnsInboxConversation, _foreignKeysInboxConversation, _indicesInboxConversation);
        final f_2 _existingInboxConversation = f_2.a(_db, "inbox_conversation");
        // On mismatch, the returned message includes both the expected and the found table
        // description.
        if (! _infoInboxConversation.equals(_existingInboxConversation)) {
          return new l_2.b(false, "inbox_conversation(com.mingle.inbox.model.InboxConversation).\n"
                  + " Expected:\n" + _infoInboxConversation + "\n"
                  + " Found:\n" + _existingInboxConversation);
        }
        return new l_2.b(true, null);
      }
    }, "cf0aa6f99a42d77bb49911754f8604a5", "03c129ee500d44fc45abf79c611ac87a");
    final f.u.a.c.b.a _sqliteConfig = f.u.a.c.b.a(configuration.b);
    _sqliteConfig.c(configuration.c);
    _sqliteConfig.b(_openCallback);
    final f.u.a.c _helper = configuration.a.a(_sqliteConfig.a());
    return _helper;
  }

  @Override
  public void d() {
    super.a();
    final f.u.a.b _db = super.k().getWritableDatabase();
    // The finally block runs whether or not the DELETE throws.
    try {
      super.c();
      _db.A("DELETE FROM `inbox_conversation`");
      super.v();
    } finally {
      super.h();
      // A FULL checkpoint copies write-ahead log pages into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.G0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.P0()) {
        _db.A("VACUUM");
      }
    }
  }

  @Override
  public InboxConversationDao conversationDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      // Double-checked locking: the volatile field plus the second null test inside synchronized
      // mean only one DAO is created, even when threads race on the first call.
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new InboxConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }
}
