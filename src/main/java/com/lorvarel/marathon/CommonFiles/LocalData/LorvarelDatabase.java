package com.lorvarel.marathon.CommonFiles.LocalData;

import android.content.Context;

import b.v.e_2;

import data.noticeboard.NoticeBoardDao;

import java.util.concurrent.Executor;

public abstract class LorvarelDatabase extends e_2 {

    public static LorvarelDatabase instance;

    public abstract NoticeBoardDao getNoticeBoardReadDao();

    public static LorvarelDatabase getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            if ("LORVAREL".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            e_2.b_2 journalMode = e_2.b_2.AUTOMATIC;
            e_2.c_2 migrationContainer = new e_2.c_2();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor queryExecutor = b.c.a.a.a_2.d;
            b.x.a.g.c_2 helperFactory = new b.x.a.g.c_2();
            b.v.a_2 configuration = new b.v.a_2(applicationContext, "LORVAREL", helperFactory, migrationContainer, null, true,
                    journalMode.a(applicationContext), queryExecutor, true, null);
            // The generated implementation lives next to this class, named <ClassName>_Impl
            String packageName = LorvarelDatabase.class.getPackage().getName();
            String canonicalName = LorvarelDatabase.class.getCanonicalName();
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object implementation;
            try {
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + LorvarelDatabase.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + LorvarelDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + LorvarelDatabase.class.getCanonicalName());
            }
            e_2 database = (e_2) implementation;
            database.b(configuration);
            instance = (LorvarelDatabase) database;
        }
        return instance;
    }
}
