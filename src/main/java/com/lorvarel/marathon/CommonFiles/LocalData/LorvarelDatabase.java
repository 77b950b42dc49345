/*
 * Declares a local database holding only the NoticeBoardRead table and hands out one shared
 * instance of it.
 */
package com.lorvarel.marathon.CommonFiles.LocalData;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import data.noticeboard.NoticeBoardRead;
import data.noticeboard.NoticeBoardReadDao;

@Database(entities = {NoticeBoardRead.class}, version = 1, exportSchema = false)
public abstract class LorvarelDatabase extends RoomDatabase {

    public static LorvarelDatabase instance;

    public abstract NoticeBoardReadDao getNoticeBoardReadDao();

    // Built on the first call from the application context and reused afterwards; queries are
    // allowed on the main thread.
    public static LorvarelDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), LorvarelDatabase.class, "LORVAREL").allowMainThreadQueries().build();
        }
        return instance;
    }
}
