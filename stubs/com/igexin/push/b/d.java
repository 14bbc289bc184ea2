package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the Getui SDK's database task base (used by the project's com.igexin.push.core.c
 * tasks): a unit of work a() run against database d. With no push SDK nothing runs these tasks.
 */
public abstract class d {
    protected SQLiteDatabase d;

    public abstract void a();
}
