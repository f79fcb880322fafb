/*
 * Stores messages in an encrypted SQLite table called MESSAGING and reads them back through views
 * that join each message to its SecureContacts row and add per-peer and overall counters. Static
 * methods create the table, views and columns, and handle old-version upgrades. Instance methods
 * get the database from dbHelper with its key on every call. Reads return cursors directly. Writes
 * either run at once or are posted with Platform.post as task objects that call back into this
 * instance. Mailboxes are bit flags (1, 2, 4, 8, 16): mailboxValues turns them into bound
 * arguments and mailboxSelection into the same number of OR'd placeholders.
 */
package com.brivolor.android.messaging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactCursor;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.MessageCallback;
import com.brivolor.android.service.MessageChange;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.service.ResettableTask;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.messaging2.MessageStore;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;
import com.brivolor.ripm.FeatureSet;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class Mailbox {
    /**
     * Monitor that MailboxUpdateTask holds while it builds and runs its statement; the
     * synchronized storeMessage locks the Mailbox instance instead.
     */
    public Object lock = new Object();
    public BrivolorService service;

    /**
     * Column names for the empty ContactCursor that queryMessages returns when no mailbox bit is
     * set; the first fifteen follow the leading column order of VIEW_MESSAGESWITHCONTACT.
     */
    static final String[] messageColumns = new String[] {
        "_id", "PEER_ID", "MESSAGE_BODY",
        "READ", "MAILBOX",
        "EXPIRY_TIME", "FIELD_DATE_TIME",
        "FIELD_BUMPED_TIME", "FIELD_FAILURE_TIME",
        "FIELD_EDITABLE", "RESERVED_BLOB_01",
        "FIRST_NAME", "LAST_NAME", "SECURE_NUMBER",
        "RIPM_FEATURES", "LAST_CALL_AUTH"
    };

    /**
     * Notified after writes so message counts can be refreshed; MailboxUpdateTask reaches it
     * directly through this package-visible field.
     */
    MessageManager countsUpdater;

    public Mailbox(MessageManager countsUpdater, BrivolorService service, SecureContactsDatabase dbHelper) {
        this.service = service;
        this.countsUpdater = countsUpdater;
        this.dbHelper = dbHelper;
    }

    /**
     * Source of both the readable and the writable database, each opened with dbHelper.getKey().
     */
    private SecureContactsDatabase dbHelper;

    /**
     * Returns a cursor already positioned on the newest matching row (FIELD_DATE_TIME DESC), or
     * null when nothing matches, in which case the cursor has already been closed; a null columns
     * array selects every view column, and the caller must close a returned cursor.
     */
    private Cursor queryFirstMessage(String selection, String[] selectionArgs, String[] columns) {
        Cursor cur = null;
        cur = this.getReadableDb().query("VIEW_MESSAGESWITHCONTACT",
                columns,
                selection,
                selectionArgs, null, null,
                "FIELD_DATE_TIME DESC"
                );
        if (cur != null){
            if (!cur.moveToFirst()){
                cur.close();
                cur = null;
            }
        }
        return cur;
    }

    /**
     * Builds one placeholder per mailbox argument, e.g. count 3 gives "MAILBOX=? OR MAILBOX=? OR
     * MAILBOX=?"; callers wrap it in parentheses because it is combined with AND. A count of 0
     * gives a clause with no placeholder, so an empty argument list still binds correctly.
     */
    String mailboxSelection(int count) {
        String result;
        if (count > 0) {
            result = "MAILBOX=?";
            for (int i = 1; i < count; i++) {
                result = result + " OR MAILBOX=?";
            }
        } else {
            result = "MAILBOX=-1";
        }
        return result;
    }

    public static void createMessagingTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes repeated calls harmless; SQL errors are logged and not rethrown,
            // so callers continue even when creation fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS MESSAGING (_id INTEGER PRIMARY KEY AUTOINCREMENT, PEER_ID INTEGER, MAILBOX INTEGER, MESSAGE_BODY TEXT(255), READ INTEGER, EXPIRY_TIME DOUBLE, FIELD_BUMPED_TIME DOUBLE, FIELD_FAILURE_TIME DOUBLE, FIELD_DATE_TIME DOUBLE, FIELD_EDITABLE INTEGER, RESERVED_BLOB_01 BLOB, RESERVED_BLOB_02 BLOB, RESERVED_BLOB_03 BLOB, FIELD_RESERVED_STR_01 TEXT(50));");
        } catch (SQLException e) {
           Logger.error("Exception creating MESSAGING table", e);
        }
    }


    /**
     * Only old versions 0 to 6 are handled. All of them fall through to the same steps: create the
     * table, then call deleteDatabase. Newer or negative versions only log.
     */
    public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Debug mode is switched on only when upgrading from a version below 7.
        Platform.setDebug(oldVersion < 7);
        try {
        switch (oldVersion){
            case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
              // Each old version runs the same two steps in this order: the MESSAGING table is
              // ensured, then the MessageStore database is deleted.
              createMessagingTable(db);
              new MessageStore().deleteDatabase();
            break;
          default:
              Logger.errorMessage("This function should not be called for version higher than 6");
            }
        } catch (SQLException e) {
            Logger.error("Exception in Mailboxes.upgradeDatabase", e);
        }
    }

    /**
     * Updates the single row whose _id equals the message id, then reports the given change to
     * countsUpdater; the number of rows affected is not checked.
     */
    void updateMessage(SQLiteDatabase db, Message message, ContentValues values, MessageChange event) {
        db.update(
                "MESSAGING",
                values,
                "_id = ?",
                new String[] {Long.toString(message.getMessageId())}
        );
        countsUpdater.updateMessageCounts(message, event);
    }

    /**
     * Cursor over VIEW_MESSAGESWITHCONTACT, newest first, limited to the given mailboxes and, when
     * filter is non-empty, to contacts whose "first last" name contains it. For example, filter
     * "ann" with mailboxes 3 gives "(FIRST_NAME||' '||LAST_NAME LIKE ?) AND (MAILBOX=? OR
     * MAILBOX=?)" with arguments ["%ann%", "1", "2"]. A mailboxes value of 0 or below (a byte with
     * its high bit set is negative) returns an empty ContactCursor, and a null database returns
     * null.
     */
    private Cursor queryMessages(String filter, byte mailboxes) {
        Cursor cursor = null;
        if (mailboxes > 0) {
            ArrayList<String> args = mailboxValues(mailboxes);
            String sel = (filter.length() > 0) ? "(FIRST_NAME||' '||LAST_NAME LIKE ?) AND " : "";
            sel += "(" + mailboxSelection(args.size()) + ")";
            // the name filter is bound as the first argument
            if (filter.length() > 0) {
                // Inserted at index 0 because the LIKE placeholder comes before the mailbox
                // placeholders in sel.
                args.add(0, "%" + filter + "%");
            }
            SQLiteDatabase db = getWritableDb();
            if (db != null) {
                String orderBy = "FIELD_DATE_TIME DESC";
                cursor = db.query("VIEW_MESSAGESWITHCONTACT", null, sel, args.toArray(new
    String [args.size()]), null, null, orderBy, null);
            }
        } else {
            cursor = new ContactCursor(messageColumns);
        }
        return cursor;
    }

    public static void addBumpedTimeColumn(SQLiteDatabase db) {
        try {
            // Any exception is swallowed, so a failure other than an existing column also goes
            // unreported.
            db.execSQL("ALTER TABLE MESSAGING ADD FIELD_BUMPED_TIME DOUBLE;");
        } catch (Exception e) {
            //column already exists, ignore
        }
    }

    /**
     * Adds one decimal string per set bit, checked in the order 1, 2, 8, 4, 16; for example 31
     * gives ["1","2","8","4","16"] and 0 gives an empty list. Bits 32, 64 and 128 are ignored, and
     * the order does not matter because the clause ORs them.
     */
    ArrayList<String> mailboxValues(byte mailboxes)
    {
        ArrayList<String> args = new ArrayList<String>();
        if ((mailboxes & 1) == 1)
            args.add(String.valueOf(1));
        if ((mailboxes & 2) == 2)
            args.add(String.valueOf(2));

        if ((mailboxes & 8) == 8)
            args.add(String.valueOf(8));

        if ((mailboxes & 4) == 4)
            args.add(String.valueOf(4));

        if ((mailboxes & 16) == 16)
            args.add(String.valueOf(16));

        return args;
    }

    public static void addFailureTimeColumn(SQLiteDatabase db) {
        try {
            // Any exception is swallowed here as well, not only the one for an existing column.
            db.execSQL("ALTER TABLE MESSAGING ADD FIELD_FAILURE_TIME DOUBLE;");
        } catch (Exception e) {
            //column already exists, ignore
        }
    }

    /**
     * Package-visible so posted tasks such as MailboxUpdateTask can write through the same helper
     * and key.
     */
    final SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase(dbHelper.getKey());
    }


    public static void createViews(SQLiteDatabase db) {
    // execSQL failures are not caught in this method, so they propagate to the caller.
    Logger.debug("");
    
    // Base view; the conversation and counter views below read messages through it rather than
    // through MESSAGING.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_MSGS_FOR_CONVERSATIONS AS SELECT  * FROM MESSAGING");
    
    // Per-peer counters: total messages, unread inbox messages (READ=0, MAILBOX=1) and unread
    // MAILBOX=16 messages; only peers with a SecureContacts row appear, because the contact join
    // is an inner join.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_CONVERSATIONS_COUNTERS AS SELECT VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID AS PEER_ID,  GROUPED.NO_MSG AS NO_MSG,  NEW_COUNTER.NO_NEW_MSG AS NO_NEW_MSG,  FAILED_COUNTER.NO_FAILED_MSG AS NO_FAILED_MSG FROM ((((SecureContacts JOIN VIEW_MSGS_FOR_CONVERSATIONS ON SecureContacts._id=VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID) JOIN (SELECT COUNT(_id) AS NO_MSG, PEER_ID FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS GROUPED ON VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID = GROUPED.PEER_ID)  LEFT JOIN (SELECT SUM(case when (READ=0 AND (MAILBOX=1)) then 1 else 0 end) AS NO_NEW_MSG, PEER_ID FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS NEW_COUNTER ON VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID = NEW_COUNTER.PEER_ID) LEFT JOIN (SELECT SUM(case when READ=0 AND MAILBOX=16 then 1 else 0 end) AS NO_FAILED_MSG, PEER_ID FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS FAILED_COUNTER ON VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID = FAILED_COUNTER.PEER_ID) GROUP BY VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID");
    // One row per message whose FIELD_DATE_TIME equals one of the per-peer maximum dates, with its
    // contact fields and the NO_MSG, NO_NEW_MSG and NO_FAILED_MSG counters; POSITION_IN_QUERY is
    // 1.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_CONVERSATIONS_WITHOUT_DRAFTS_WITH_NO_CONTACT AS SELECT VIEW_MSGS_FOR_CONVERSATIONS._id AS _id, VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID AS PEER_ID, MESSAGE_BODY AS MESSAGE_BODY, READ AS READ, MAILBOX AS MAILBOX, EXPIRY_TIME AS EXPIRY_TIME, FIELD_DATE_TIME AS FIELD_DATE_TIME, FIELD_BUMPED_TIME AS FIELD_BUMPED_TIME, FIELD_FAILURE_TIME AS FIELD_FAILURE_TIME, FIELD_EDITABLE AS FIELD_EDITABLE, VIEW_MSGS_FOR_CONVERSATIONS.RESERVED_BLOB_01 AS RESERVED_BLOB_01, SecureContacts.FIRST_NAME AS FIRST_NAME, SecureContacts.LAST_NAME AS LAST_NAME, SecureContacts.SECURE_NUMBER AS SECURE_NUMBER, SecureContacts.RIPM_FEATURES AS RIPM_FEATURES, SecureContacts.PEER_ID AS SecureContactsPEER_ID, SecureContacts.LAST_CALL_AUTH AS SecureContactsLAST_CALL_AUTH, SecureContacts.NUMBER_WITHHELD AS SecureContactsNUMBER_WITHHELD, SecureContacts.NEW_UNREAD_MSG AS NEW_UNREAD_MSG,  GROUPED.NO_MSG AS NO_MSG,  NEW_COUNTER.NO_NEW_MSG AS NO_NEW_MSG,  FAILED_COUNTER.NO_FAILED_MSG AS NO_FAILED_MSG,  1 AS POSITION_IN_QUERY FROM ((((VIEW_MSGS_FOR_CONVERSATIONS JOIN SecureContacts AS SecureContacts ON (SecureContacts._id=VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID)) JOIN (SELECT COUNT(FIELD_DATE_TIME) AS NO_MSG, MAX(FIELD_DATE_TIME) AS MAX_DATE FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS GROUPED ON FIELD_DATE_TIME = GROUPED.MAX_DATE)  LEFT JOIN (SELECT SUM(case when (READ=0 AND (MAILBOX=1)) then 1 else 0 end) AS NO_NEW_MSG, PEER_ID FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS NEW_COUNTER ON VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID = NEW_COUNTER.PEER_ID) LEFT JOIN (SELECT SUM(case when READ=0 AND MAILBOX=16 then 1 else 0 end) AS NO_FAILED_MSG, PEER_ID FROM VIEW_MSGS_FOR_CONVERSATIONS GROUP BY PEER_ID) AS FAILED_COUNTER ON VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID = FAILED_COUNTER.PEER_ID) ");
    // Groups the messages with PEER_ID -1 into one row. The NULL and 0 literals fill the contact
    // and counter positions so the column count matches the other view for the UNION, and
    // POSITION_IN_QUERY is 0.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_DRAFT_NO_CONTACT_VIEW_NAME AS SELECT VIEW_MSGS_FOR_CONVERSATIONS._id AS _id, VIEW_MSGS_FOR_CONVERSATIONS.PEER_ID AS PEER_ID, MESSAGE_BODY AS MESSAGE_BODY, READ AS READ, MAILBOX AS MAILBOX, EXPIRY_TIME AS EXPIRY_TIME, MAX(FIELD_DATE_TIME) AS FIELD_DATE_TIME, FIELD_BUMPED_TIME AS FIELD_BUMPED_TIME, FIELD_FAILURE_TIME AS FIELD_FAILURE_TIME, FIELD_EDITABLE AS FIELD_EDITABLE, VIEW_MSGS_FOR_CONVERSATIONS.RESERVED_BLOB_01 AS RESERVED_BLOB_01, NULL , NULL , NULL , NULL , NULL , 0, 0, 0, 0, 0, 0,  0 AS POSITION_IN_QUERY FROM VIEW_MSGS_FOR_CONVERSATIONS WHERE PEER_ID=-1 GROUP BY PEER_ID");
    // Sorting by POSITION_IN_QUERY first puts the PEER_ID -1 row ahead of the contact
    // conversations, which then follow newest first.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_CONVERSATIONS AS  SELECT * FROM VIEW_CONVERSATIONS_WITHOUT_DRAFTS_WITH_NO_CONTACT UNION SELECT * FROM VIEW_DRAFT_NO_CONTACT_VIEW_NAME ORDER BY POSITION_IN_QUERY ASC, FIELD_DATE_TIME DESC");

    // The LEFT JOIN keeps messages that have no matching contact, such as rows stored with PEER_ID
    // -1, and leaves their contact columns null.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_MESSAGESWITHCONTACT AS SELECT MESSAGING._id AS _id, MESSAGING.PEER_ID AS PEER_ID, MESSAGE_BODY AS MESSAGE_BODY, READ AS READ, MAILBOX AS MAILBOX, EXPIRY_TIME AS EXPIRY_TIME, FIELD_DATE_TIME AS FIELD_DATE_TIME, FIELD_BUMPED_TIME AS FIELD_BUMPED_TIME, FIELD_FAILURE_TIME AS FIELD_FAILURE_TIME, FIELD_EDITABLE AS FIELD_EDITABLE, MESSAGING.RESERVED_BLOB_01 AS RESERVED_BLOB_01, SecureContacts.FIRST_NAME AS FIRST_NAME, SecureContacts.LAST_NAME AS LAST_NAME, SecureContacts.SECURE_NUMBER AS SECURE_NUMBER, SecureContacts.RIPM_FEATURES AS RIPM_FEATURES, SecureContacts.PEER_ID AS SecureContactsPEER_ID, SecureContacts.LAST_CALL_AUTH AS SecureContactsLAST_CALL_AUTH, SecureContacts.NUMBER_WITHHELD AS SecureContactsNUMBER_WITHHELD, SecureContacts.NEW_UNREAD_MSG AS SecureContactsNEW_UNREAD_MSG FROM (MESSAGING LEFT JOIN SecureContacts AS SecureContacts ON SecureContacts._id=MESSAGING.PEER_ID)");

        // A single row of overall totals. 9223372036854775807 is Long.MAX_VALUE, so rows that are
        // not unread never win the MIN; with no unread rows OLDER_UNREAD is that value, and with
        // no rows at all the SUM and MIN columns are null.
        db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_MESSAGES_COUNT AS SELECT  COUNT() AS ALL_INCONV,  SUM(case when READ=0 AND (MAILBOX=1) then 1 else 0 end) AS UNREAD,  SUM(case when MAILBOX=2 then 1 else 0 end) AS PENDING,  MIN(case when (READ=0 AND (MAILBOX=1)) then FIELD_DATE_TIME else 9223372036854775807 end) AS OLDER_UNREAD FROM VIEW_MSGS_FOR_CONVERSATIONS");

    // The WHERE clause keeps only pending rows or unread rows outside mailbox 4, so a peer with
    // none of these has no row at all.
    db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_CONTACT_COUNTERS AS SELECT PEER_ID,  SUM(case when (READ=0 AND (MAILBOX=1)) then 1 else 0 end) AS COUNT_UNREAD,  SUM(case when (MAILBOX=2) then 1 else 0 end) AS COUNT_PENDING,  MIN(case when (READ=0 AND (MAILBOX=1)) then FIELD_DATE_TIME else 9223372036854775807 end) AS FIELD_TIME_OLDER_UNREAD FROM VIEW_MSGS_FOR_CONVERSATIONS WHERE MAILBOX=2 OR (READ=0 AND MAILBOX<>4) GROUP BY PEER_ID");
    }

    private SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase(dbHelper.getKey());
    }

    public Cursor queryMailboxes(byte mailboxScan) {
        // An empty filter skips the name clause, leaving only the mailbox selection.
        return queryMessages("", mailboxScan);
    }

    public Cursor queryContactMessages(byte mailboxScan, long id) {
        // Oldest message first.
        return queryContactMessagesSorted(mailboxScan, id, SortOrder.ASC);
    }

    /**
     * All of one peer's messages in the given mailboxes, ordered by FIELD_DATE_TIME. For example,
     * mailboxScan 3 and id 42 give "(MAILBOX=? OR MAILBOX=?) AND (PEER_ID = ?)" with
     * ["1","2","42"]; the peer id is appended last to match the placeholder order. Unlike
     * queryMessages, a scan of 0 still runs the query, using the placeholder-free clause.
     */
    public Cursor queryContactMessagesSorted(byte mailboxScan, long id, SortOrder order) {
        SQLiteDatabase db = getWritableDb();
        ArrayList<String> args = mailboxValues(mailboxScan);
        String sel = "(" + mailboxSelection(args.size()) + ") AND (PEER_ID = ?)";
        args.add(Long.toString(id));
        String sort = order == SortOrder.ASC ? "ASC" : "DESC";
        Cursor cursor = db.query("VIEW_MESSAGESWITHCONTACT", null, sel, args.toArray(new
    String [args.size()]), null, null, "FIELD_DATE_TIME " + sort, null);
        return cursor;
    }

    //31 selects every mailbox.
    public Cursor queryContactAllMessages(long contactId) {
        return queryContactMessagesSorted((byte) 31, contactId, SortOrder.ASC);
    }

    public Cursor queryContactAllMessagesSorted(long contactId, SortOrder order) {
        // Same all-mailbox scan as above, with the caller's sort order.
        return queryContactMessagesSorted((byte) 31, contactId, order);
    }

    /**
     * Rows of VIEW_CONVERSATIONS, unfiltered when filter is empty; filter must not be null. With a
     * filter, the PEER_ID -1 row has NULL names, so its concatenated name is NULL and never
     * matches LIKE.
     */
    public Cursor searchConversations(String filter) {
    SQLiteDatabase db = getWritableDb();
    String sel = null;
    String[] selArgs = null;
    if (filter.isEmpty() == false){
      sel = "FIRST_NAME||' '||LAST_NAME LIKE ?";
      selArgs = new String[] {"%" + filter + "%"};
    }
    Cursor cursor = db.query("VIEW_CONVERSATIONS", null, sel, selArgs, null, null, null, null);
    return cursor;
  }

    public Cursor searchMessages(String filter, byte mailboxes) {
        return queryMessages(filter, mailboxes);
    }

     /**
      * Reads a conversation row by column position, so reordering the view columns changes what
      * each local receives. A null blob at position 14 leaves features null. The Message is built
      * from the same cursor row, and the result bundles the contact, the three counts and that
      * message.
      */
     public MessageRequest readConversationRow(Cursor cursor) {
        long peerID = cursor.getLong(1);
        String firstName = cursor.getString(11);
        String lastName = cursor.getString(12);
        String number = cursor.getString(13);
        byte[] bytes = cursor.getBlob(14);
        FeatureSet features = null;
        if(bytes!= null){
            features = FeatureSet.fromBytes(bytes);
        }
    byte [] lastAuth = cursor.getBlob(15);
    String sipmHost = cursor.getString(16);
    boolean live=cursor.getShort(17)!=0;
    int contactStatus=cursor.getInt(18);
    Contact contact = new Contact(peerID, firstName,
                                  lastName, number, features,
                                  BrivolorApplication.getService().getContacts(),lastAuth, sipmHost,live, contactStatus);

    int unread =cursor.getInt(19);
    int countFailed = cursor.getInt(20);
    int countPending = cursor.getInt(21);
    Message message = new Message(cursor, contact);
        return new MessageRequest(contact, unread, countFailed, countPending, message);
    }

    public void clearPendingFailures() {
        // Clears the failure time on every mailbox-2 row, for all peers.
        ContentValues values = new ContentValues();
        values.put("FIELD_FAILURE_TIME", 0);
        getWritableDb().update("MESSAGING", values, "MAILBOX=?", new String[]{Byte.toString((byte) 2)});
    }

    public void markRead(byte mailboxes, long beforeTime, long peerID) {
        // Returns at once; the update runs later in a posted MailboxUpdateTask.
        updateMailboxMessages(MessageAction.SET_AS_READ, mailboxes, beforeTime, peerID);
    }

    /**
     * id is matched against PEER_ID, so the time is set on all of that peer's mailbox-2 rows.
     */
    public void setFailureTime(long id, long time) {
        ContentValues values = new ContentValues();
        values.put("FIELD_FAILURE_TIME", time);
        getWritableDb().update("MESSAGING", values, "PEER_ID = ? AND MAILBOX=?", new String[] {Long.toString(id), Byte.toString((byte) 2)});
    }

    public void runContactTask(long messageId, MessageCallback read) {
        // Only posts the task; it returns before any loading happens.
        Platform.post(new LoadMessageTask(this, read, messageId));
    }

    public void storeMessageAsync(Message message) {
        // Posts a MarkMessageReadTask for this message and returns at once.
        Platform.post(new MarkMessageReadTask(this, message));
    }

    /**
     * Counts are updated at once, and again by the posted delete once it runs. A message with no
     * id gets no delete task, but counts are still notified.
     */
    public void deleteMessage(Message message, ResettableTask onComplete) {
        runMessageTask(message, onComplete);
        // Notification happens right after posting, so it comes before the posted task has run.
        countsUpdater.updateMessageCounts(message, MessageChange.DELETE);
    }

    /**
     * Posted asynchronously. A peerID of -1000 applies to every peer, and a beforeTime of 0 or
     * less means there is no time limit, as handled in MailboxUpdateTask.
     */
    public void updateMailboxMessages(MessageAction action, byte mailboxes, long beforeTime, long peerID) {
        Platform.post(new MailboxUpdateTask(this, mailboxes, beforeTime, peerID, action));
    }

    public void runIdTask(Long messageId) {
        // Posts a MarkMessageReadByIdTask for this id and returns at once.
        Platform.post(new MarkMessageReadByIdTask(this, messageId));
    }

    public Cursor queryMessageCounts() {
        // One summary row from VIEW_MESSAGES_COUNT, with the columns listed in
        // MessageFilterNames.FILTER_NAMES.
        return getReadableDb().query("VIEW_MESSAGES_COUNT", MessageFilterNames.FILTER_NAMES,
                null, null, null, null, null, null);
    }

    /**
     * Returns null when no row has this _id. The cursor from queryFirstMessage is already on its
     * first row, so the Message is built from that row, and debug mode records whether exactly one
     * row matched.
     */
    public Message loadMessage(long messageId) {
        Message message = null;
        Cursor cursor = queryFirstMessage("_id = ?",
                new String[] {Long.toString(messageId)}, null);
        if (cursor != null) {
            boolean gotOne = cursor.getCount() == 1;
            Platform.setDebug(gotOne);
            message = messageFromCursor(cursor);
            cursor.close();
        }
        return message;
    }

    public Message messageFromCursor(Cursor cursor) {

        // A null cursor gives null; otherwise the cursor must already be positioned on a row.
        return (cursor == null) ? null : new Message(cursor);
    }

    public void runMailboxTask(byte mailboxes) {
        // Posts a delete of the selected mailboxes for all peers.
        Platform.post(new DeleteMailboxMessagesTask(this, mailboxes));
    }

    public void runContactMailboxTask(byte mailboxes, long contactId) {
        // Posts a delete of the selected mailboxes limited to one contact.
        Platform.post(new DeleteMailboxPeerMessagesTask(this, mailboxes, contactId));
    }

    public void deleteMessages(byte mailboxes, long beforeTime, long peerID) {
        // Goes through the same task as markRead, whose selection limits deletes to unread inbox
        // rows.
        updateMailboxMessages(MessageAction.DELETE, mailboxes, beforeTime, peerID);
    }


    /**
     * Synchronized on the instance. Every exception, including a null date from the message, is
     * logged and swallowed, so the caller cannot tell whether the message was stored. Dates are
     * stored as epoch milliseconds.
     */
    public synchronized void storeMessage(Message message) {
        try{
            ContentValues values = new ContentValues();
            Contact contact = message.getContact();
            ContactStore store = BrivolorApplication.getService().getContacts();
            // A contact counts only if the store still has it; otherwise a draft is filed under
            // PEER_ID -1, and any other message is logged and not stored.
            if (contact != null && store.exists(contact.getId())) {
                values.put("PEER_ID", contact.getId());
            } else if (message.isDraft() == true) {
                values.put("PEER_ID", -1);
            } else {
                Logger.errorMessage("contact is null in Mailbox.storeMessage " +
                  "for a non draft message ");
                return;
            }
            values.put("MESSAGE_BODY", message.getBody());
            values.put("READ", message.isRead());
            values.put("MAILBOX", message.getMailbox());
            values.put("EXPIRY_TIME", message.getExpiryTime());
            values.put("FIELD_DATE_TIME", message.getDateTime().getTime());
            values.put("FIELD_BUMPED_TIME", message.getBumpedDate().getTime());
            values.put("FIELD_FAILURE_TIME", message.getFailureDate().getTime());
            values.put("FIELD_EDITABLE", message.isEditable());
            values.put("RESERVED_BLOB_01", message.getReservedBlob());
            SQLiteDatabase db = getWritableDb();
            // A non-negative id means the row exists and is updated in place; otherwise the
            // message is inserted as new.
            if (message.getMessageId() > -1) {
                updateMessage(db, message, values, MessageChange.UPDATE);
            } else {
                //Update the contact's unread message/call flags if needed.
                if (!message.isRead() && contact != null){
                  // Applies only to new unread messages with a contact. A failed message raises
                  // the unread-call flag, while an inbox message raises the unread-message flag.
                  // The else-if means a failed message whose call flag is already set does not
                  // reach the inbox branch. Flags are written back only when one actually changed.
                  boolean uFlagUpdate = false;
                  if (message.isFailed() && !contact.isUnreadCall()){
                    contact.setUnreadCall(true);
                    uFlagUpdate = true;
                  }else if (message.isInbox() && !contact.isUnreadMessage()){
                    contact.setUnreadMessage(true);
                    uFlagUpdate = true;
                  }
                  if (uFlagUpdate){
                    contact.updateUnreadFlags();
                  }
                }
                // insert returns the new row id, or -1 if the insert failed, and that value
                // becomes the message id before CREATE is reported.
                message.assignMessageId(db.insert("MESSAGING", null, values));
                countsUpdater.updateMessageCounts(message, MessageChange.CREATE);
            }
        } catch(Exception e){
          Logger.error("", e);
      }
    }

    /**
     * Only a message with a stored id (greater than -1) gets a DeleteMessageTask; otherwise
     * nothing is posted and onComplete is not handed to any task.
     */
    public void runMessageTask(Message message, ResettableTask onComplete) {
        long id = message.getMessageId();
        if (id > -1) {
            Platform.post(new DeleteMessageTask(this, id, onComplete));
        }
    }


    public Cursor queryContactCounters() {
        // One counter row per peer that has pending or unread rows, with
        // MessageQueryColumns.COLUMN_NAMES as the projection.
        return getReadableDb().query("VIEW_CONTACT_COUNTERS", MessageQueryColumns.COLUMN_NAMES,
                null, null, null, null, null, null);
    }

    public void setFailureTimeNow(long id) {
        // Uses the current wall-clock time in milliseconds.
        setFailureTime(id, new Date().getTime());
    }

    /**
     * Same counters limited to one peer; the cursor is empty when that peer has no pending or
     * unread rows.
     */
    public Cursor queryContactCounters(long peerID) {
        SQLiteDatabase db = getReadableDb();
        String[] selectionArgs = {Long.toString(peerID)};
        return db.query("VIEW_CONTACT_COUNTERS", MessageQueryColumns.COLUMN_NAMES,
                "PEER_ID=?", selectionArgs,
                null, null, null, null);
    }


}
