/*
 * Defines the NoticeBoardRead table for LorvarelDatabase and builds the helper that opens it.
 * Method a wraps a three-method callback, together with the context and name read from the
 * configuration. The callback's methods create the table and room_master_table, drop the table,
 * and compare the table's schema on disk with the expected one, throwing on any mismatch. The DAO
 * is created on first request and shared afterwards.
 */
package com.lorvarel.marathon.CommonFiles.LocalData;

import android.content.Context;
import android.database.Cursor;

import b.v.d_2;
import b.v.f_2;

import data.noticeboard.NoticeBoardDao;
import data.noticeboard.NoticeBoardReadDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LorvarelDatabase_Impl extends LorvarelDatabase {
    /**
     * Written once under the lock in getNoticeBoardReadDao; volatile makes the finished object
     * visible to threads that read it without locking.
     */
    public volatile NoticeBoardDao _noticeBoardReadDao;

    @Override
    public b.x.a.c_2 a(b.v.a_2 configuration) {
        // The 1 passed here equals the version in LorvarelDatabase's annotation, and the first
        // string after the callback is the same literal that is stored as identity_hash below.
        final f_2 _openCallback = new f_2(configuration, new f_2.a_2(1) {
            @Override
            public void a(b.x.a.b_2 _db) {
                ((b.x.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `NoticeBoardRead` (`noticeBoard_id` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`noticeBoard_id`))");
                b.x.a.g.a_2 database = (b.x.a.g.a_2) _db;
                // IF NOT EXISTS and INSERT OR REPLACE with a fixed id let a repeat run succeed
                // without adding a second row.
                database.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"49b7bb3e28bcd38546566fb68968797c\")");
            }

            // Drops only NoticeBoardRead; room_master_table is left in place.
            @Override
            public void b(b.x.a.b_2 _db) {
                ((b.x.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `NoticeBoardRead`");
            }

            @Override
            public void c(b.x.a.b_2 _db) {
                // Expected shape: noticeBoard_id INTEGER NOT NULL at primary-key position 1,
                // isRead INTEGER NOT NULL at position 0 (not in the key), and no foreign keys or
                // indices.
                final HashMap<String, b.v.j.a_2.a_3> _columnsNoticeBoardRead = new HashMap<String, b.v.j.a_2.a_3>(2);
                _columnsNoticeBoardRead.put("noticeBoard_id", new b.v.j.a_2.a_3("noticeBoard_id", "INTEGER", true, 1));
                _columnsNoticeBoardRead.put("isRead", new b.v.j.a_2.a_3("isRead", "INTEGER", true, 0));
                final HashSet<b.v.j.a_2.b_2> _foreignKeysNoticeBoardRead = new HashSet<b.v.j.a_2.b_2>(0);
                final HashSet<b.v.j.a_2.d_2> _indicesNoticeBoardRead = new HashSet<b.v.j.a_2.d_2>(0);
                final b.v.j.a_2 _infoNoticeBoardRead = new b.v.j.a_2("NoticeBoardRead", _columnsNoticeBoardRead, _foreignKeysNoticeBoardRead, _indicesNoticeBoardRead);

                // Read the schema the table currently has
                b.x.a.g.a_2 database = (b.x.a.g.a_2) _db;
                // table_info returns one row per column with its name, type, notnull flag and
                // primary-key position; these rows rebuild the same kind of column map as the
                // expected one.
                Cursor columnsCursor = database.a("PRAGMA table_info(`" + "NoticeBoardRead" + "`)");
                Map<String, b.v.j.a_2.a_3> existingColumns = new HashMap<>();
                try {
                    if (columnsCursor.getColumnCount() > 0) {
                        int nameIndex = columnsCursor.getColumnIndex("name");
                        int typeIndex = columnsCursor.getColumnIndex("type");
                        int notNullIndex = columnsCursor.getColumnIndex("notnull");
                        int pkIndex = columnsCursor.getColumnIndex("pk");
                        while (columnsCursor.moveToNext()) {
                            String columnName = columnsCursor.getString(nameIndex);
                            String columnType = columnsCursor.getString(typeIndex);
                            boolean notNull = columnsCursor.getInt(notNullIndex) != 0;
                            int primaryKeyPosition = columnsCursor.getInt(pkIndex);
                            existingColumns.put(columnName, new b.v.j.a_2.a_3(columnName, columnType, notNull, primaryKeyPosition));
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if a read throws.
                    columnsCursor.close();
                }

                Set<b.v.j.a_2.b_2> existingForeignKeys = new HashSet<>();
                Cursor foreignKeysCursor = database.a("PRAGMA foreign_key_list(`" + "NoticeBoardRead" + "`)");
                try {
                    int idIndex = foreignKeysCursor.getColumnIndex("id");
                    int seqIndex = foreignKeysCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeysCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeysCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeysCursor.getColumnIndex("on_update");
                    // Each entry's b is matched against a key id below, and its d and e values
                    // fill the from and to column lists.
                    List<b.v.j.a_2.c_2> mappings = b.v.j.a_2.a(foreignKeysCursor);
                    int count = foreignKeysCursor.getCount();
                    for (int i = 0; i < count; i++) {
                        foreignKeysCursor.moveToPosition(i);
                        // A key over several columns has one row per column, and only the seq 0
                        // row adds the key, so each key is added once. A two-column key gives rows
                        // with seq 0 and 1 and one entry with two from and two to columns.
                        if (foreignKeysCursor.getInt(seqIndex) == 0) {
                            int id = foreignKeysCursor.getInt(idIndex);
                            List<String> fromColumns = new ArrayList<>();
                            List<String> toColumns = new ArrayList<>();
                            for (b.v.j.a_2.c_2 mapping : mappings) {
                                if (mapping.b == id) {
                                    fromColumns.add(mapping.d);
                                    toColumns.add(mapping.e);
                                }
                            }
                            existingForeignKeys.add(new b.v.j.a_2.b_2(foreignKeysCursor.getString(tableIndex),
                                    foreignKeysCursor.getString(onDeleteIndex), foreignKeysCursor.getString(onUpdateIndex),
                                    fromColumns, toColumns));
                        }
                    }
                } finally {
                    foreignKeysCursor.close();
                }

                Cursor indicesCursor = database.a("PRAGMA index_list(`" + "NoticeBoardRead" + "`)");
                // Stays null when the indices cannot be read completely
                Set<b.v.j.a_2.d_2> existingIndices = null;
                try {
                    int nameIndex = indicesCursor.getColumnIndex("name");
                    int originIndex = indicesCursor.getColumnIndex("origin");
                    int uniqueIndex = indicesCursor.getColumnIndex("unique");
                    // If any of the three columns is missing, existingIndices stays null.
                    if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                        Set<b.v.j.a_2.d_2> foundIndices = new HashSet<>();
                        boolean complete = true;
                        while (indicesCursor.moveToNext()) {
                            // Only indices with origin c, the ones made by CREATE INDEX, are
                            // compared; those SQLite makes for primary-key or UNIQUE constraints
                            // are skipped.
                            if (!"c".equals(indicesCursor.getString(originIndex))) {
                                continue;
                            }
                            b.v.j.a_2.d_2 index = b.v.j.a_2.a(database, indicesCursor.getString(nameIndex),
                                    indicesCursor.getInt(uniqueIndex) == 1);
                            // One unreadable index discards the whole set, so existingIndices
                            // stays null.
                            if (index == null) {
                                complete = false;
                                break;
                            }
                            foundIndices.add(index);
                        }
                        if (complete) {
                            existingIndices = foundIndices;
                        }
                    }
                } finally {
                    indicesCursor.close();
                }

                final b.v.j.a_2 _existingNoticeBoardRead = new b.v.j.a_2("NoticeBoardRead", existingColumns, existingForeignKeys, existingIndices);
                // A mismatch throws, and the message prints both the expected and the found
                // description.
                if (! _infoNoticeBoardRead.equals(_existingNoticeBoardRead)) {
                    throw new IllegalStateException("Migration didn't properly handle NoticeBoardRead(com.lorvarel.marathon.CommonFiles.LocalData.NoticeBoardRead).\n"
                            + " Expected:\n" + _infoNoticeBoardRead + "\n"
                            + " Found:\n" + _existingNoticeBoardRead);
                }
            }
        }, "49b7bb3e28bcd38546566fb68968797c", "ae9fb214bb15a7cf9bfbf835df49d8cb");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context fails here, before any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final b.x.a.c_2.b_2 _sqliteConfig = new b.x.a.c_2.b_2(context, name, _openCallback);
        final b.x.a.c_2 _helper = ((b.x.a.g.c_2) configuration.a).a(_sqliteConfig);
        return _helper;
    }

    @Override
    public d_2 c() {
        return new d_2(this, "NoticeBoardRead");
    }

    @Override
    public NoticeBoardDao getNoticeBoardReadDao() {
        // The unlocked read serves the common case; the second check inside the lock stops two
        // threads from each creating a DAO.
        if (_noticeBoardReadDao != null) {
            return _noticeBoardReadDao;
        } else {
            synchronized(this) {
                if(_noticeBoardReadDao == null) {
                    _noticeBoardReadDao = new NoticeBoardReadDao(this);
                }
                return _noticeBoardReadDao;
            }
        }
    }
}
