/*
 * Maps InboxConversation objects to rows of the inbox_conversation table in a Room database and
 * back. Writes go through one insertion adapter that binds thirteen parameters, turning list and
 * timestamp fields into strings with four converters and booleans into 1 or 0. Reads rebuild each
 * object by looking up columns by name and running the same converters in reverse. Every write
 * runs inside a transaction that is marked successful only after the statement has run, so a throw
 * rolls it back. getAll defers its query into an RxJava Single, while getById and the writes run
 * at once on the caller's thread.
 */
package com.mingle.inbox.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.room.converters.LeftUserIdsConverter;
import com.mingle.inbox.room.converters.MessagesConverter;
import com.mingle.inbox.room.converters.TimestampConverter;
import com.mingle.inbox.room.converters.UsersConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InboxConversationDaoImpl implements InboxConversationDao {
  // Database that every statement and transaction here runs against; the insertion adapter and the
  // shared delete statement are built on it in the constructor.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement; insertAll uses it for a whole list and
  // insertAndReturnId for a single row.
  private final EntityInsertionAdapter<InboxConversation> __insertionAdapterOfInboxConversation;

  // Each converter is created once per DAO and used both ways: toDatabaseValue when binding and
  // fromDatabaseValue when reading, so the two directions of one converter have to stay in step
  // for a stored string to read back.
  private final UsersConverter usersConverter = new UsersConverter();

  private final MessagesConverter messagesConverter = new MessagesConverter();

  private final TimestampConverter timestampConverter = new TimestampConverter();

  private final LeftUserIdsConverter leftUserIdsConverter = new LeftUserIdsConverter();

  // Reusable compiled DELETE statement; each use must acquire it and later release it, as
  // deleteById does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public InboxConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that clashes with an existing row on a unique or primary key replaces
    // that row instead of failing, so storing a conversation already present overwrites every
    // column.
    this.__insertionAdapterOfInboxConversation = new EntityInsertionAdapter<InboxConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `inbox_conversation` (`id`,`name`,`type`,`status`,`last_message_created_at`,`users`,`messages`,`seen_timestamp`,`profile_photo_name`,`allow_inviting`,`new_messages_count`,`left_user_ids`,`should_mark_conversation_as_seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indexes 1 to 13 follow the column order in createQuery; moving a column in one
      // place without the other would bind values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, InboxConversation value) {
        // The id is bound as a long but read back with getInt and set through setId, so ids are
        // expected to fit in an int.
        stmt.bindLong(1, value.getId());
        // A null string becomes SQL NULL, and getString later reads that column back as null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getLastMessageCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessageCreatedAt());
        }
        // The converter's string form of the users is stored, not the list; a null result from the
        // converter is stored as NULL.
        final String _tmp = usersConverter.toDatabaseValue(value.getUsers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = messagesConverter.toDatabaseValue(value.getMessages());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // getSeenTimes is written to the seen_timestamp column and read back through setSeenTimes.
        final String _tmp_2 = timestampConverter.toDatabaseValue(value.getSeenTimes());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getProfilePhotoName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProfilePhotoName());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0; reading treats any
        // non-zero value as true.
        final int _tmp_3 = value.isAllowInviting() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getNewMessageCount());
        final String _tmp_4 = leftUserIdsConverter.toDatabaseValue(value.getLeftUserIds());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final int _tmp_5 = value.isShouldMarkConversationAsSeen() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
      }
    };
    // Compiled once and handed out through acquire and release, so deleteById reuses it instead of
    // building the SQL on every call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from inbox_conversation where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<InboxConversation> inboxConversations) {
    // Room's guard against running this blocking DAO call from within a suspending transaction's
    // context.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written. An empty list commits a
    // transaction that changed nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInboxConversation.insert(inboxConversations);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed on success and on failure alike; otherwise it
      // would stay open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins; binding touches only the statement, not the
    // database.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // Deleting an id that has no row affects zero rows and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is returned for
      // the next call even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Single<List<InboxConversation>> getAll() {
    final String _sql = "select * from inbox_conversation";
    // Zero arguments, as the query has no parameters. The statement is acquired here, outside the
    // callable, so every subscription to the returned Single runs this same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed; each subscription runs the
    // query again on the thread it subscribes on and builds a new list.
    return Single.fromCallable(new Callable<List<InboxConversation>>() {
      @Override
      public List<InboxConversation> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a column missing from
          // the result makes getColumnIndexOrThrow throw rather than read the wrong column.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastMessageCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_created_at");
          final int _cursorIndexOfUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfMessages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messages");
          final int _cursorIndexOfSeenTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seen_timestamp");
          final int _cursorIndexOfProfilePhotoName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_name");
          final int _cursorIndexOfAllowInviting = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "allow_inviting");
          final int _cursorIndexOfNewMessagesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "new_messages_count");
          final int _cursorIndexOfLeftUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "left_user_ids");
          final int _cursorIndexOfShouldMarkConversationAsSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "should_mark_conversation_as_seen");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<InboxConversation> _result = new ArrayList<InboxConversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InboxConversation _item;
            _item = new InboxConversation();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpLastMessageCreatedAt;
            _tmpLastMessageCreatedAt = _cursor.getString(_cursorIndexOfLastMessageCreatedAt);
            _item.setLastMessageCreatedAt(_tmpLastMessageCreatedAt);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUsers);
            // Stored strings go back through the same converters that wrote them, so users,
            // messages, seen times and left user ids come back as objects.
            _item.setUsers(usersConverter.fromDatabaseValue(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMessages);
            _item.setMessages(messagesConverter.fromDatabaseValue(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfSeenTimestamp);
            _item.setSeenTimes(timestampConverter.fromDatabaseValue(_tmp_2));
            final String _tmpProfilePhotoName;
            _tmpProfilePhotoName = _cursor.getString(_cursorIndexOfProfilePhotoName);
            _item.setProfilePhotoName(_tmpProfilePhotoName);
            final boolean _tmpAllowInviting;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAllowInviting);
            // Any non-zero stored value reads as true: 1 gives true, 0 gives false.
            _tmpAllowInviting = _tmp_3 != 0;
            _item.setAllowInviting(_tmpAllowInviting);
            final int _tmpNewMessagesCount;
            _tmpNewMessagesCount = _cursor.getInt(_cursorIndexOfNewMessagesCount);
            _item.setNewMessageCount(_tmpNewMessagesCount);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLeftUserIds);
            _item.setLeftUserIds(leftUserIdsConverter.fromDatabaseValue(_tmp_4));
            final boolean _tmpShouldMarkConversationAsSeen;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfShouldMarkConversationAsSeen);
            _tmpShouldMarkConversationAsSeen = _tmp_5 != 0;
            _item.setShouldMarkConversationAsSeen(_tmpShouldMarkConversationAsSeen);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a getter or converter throws
          // partway through the rows.
          _cursor.close();
        }
      }

      // The statement goes back to Room only when the callable itself is finalized, not after each
      // query, which is what lets later subscriptions run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public InboxConversation getById(int id) {
    final String _sql = "select * from inbox_conversation where id=?";
    // One argument: the id is bound as parameter 1 rather than written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread; unlike getAll nothing is deferred.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastMessageCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_created_at");
      final int _cursorIndexOfUsers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfMessages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messages");
      final int _cursorIndexOfSeenTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seen_timestamp");
      final int _cursorIndexOfProfilePhotoName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_name");
      final int _cursorIndexOfAllowInviting = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "allow_inviting");
      final int _cursorIndexOfNewMessagesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "new_messages_count");
      final int _cursorIndexOfLeftUserIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "left_user_ids");
      final int _cursorIndexOfShouldMarkConversationAsSeen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "should_mark_conversation_as_seen");
      final InboxConversation _result;
      // Only the first row is read; when no row matches, moveToFirst is false and null is
      // returned, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new InboxConversation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpLastMessageCreatedAt;
        _tmpLastMessageCreatedAt = _cursor.getString(_cursorIndexOfLastMessageCreatedAt);
        _result.setLastMessageCreatedAt(_tmpLastMessageCreatedAt);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUsers);
        _result.setUsers(usersConverter.fromDatabaseValue(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMessages);
        _result.setMessages(messagesConverter.fromDatabaseValue(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSeenTimestamp);
        _result.setSeenTimes(timestampConverter.fromDatabaseValue(_tmp_2));
        final String _tmpProfilePhotoName;
        _tmpProfilePhotoName = _cursor.getString(_cursorIndexOfProfilePhotoName);
        _result.setProfilePhotoName(_tmpProfilePhotoName);
        final boolean _tmpAllowInviting;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAllowInviting);
        _tmpAllowInviting = _tmp_3 != 0;
        _result.setAllowInviting(_tmpAllowInviting);
        final int _tmpNewMessagesCount;
        _tmpNewMessagesCount = _cursor.getInt(_cursorIndexOfNewMessagesCount);
        _result.setNewMessageCount(_tmpNewMessagesCount);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLeftUserIds);
        _result.setLeftUserIds(leftUserIdsConverter.fromDatabaseValue(_tmp_4));
        final boolean _tmpShouldMarkConversationAsSeen;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShouldMarkConversationAsSeen);
        _tmpShouldMarkConversationAsSeen = _tmp_5 != 0;
        _result.setShouldMarkConversationAsSeen(_tmpShouldMarkConversationAsSeen);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the statement are released here, because this statement serves a
      // single query.
      _statement.release();
    }
  }

  @Override
  public Long insertAndReturnId(InboxConversation inboxConversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row, boxed into a Long for the caller.
      long _result = __insertionAdapterOfInboxConversation.insertAndReturnId(inboxConversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
