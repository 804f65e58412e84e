/*
 * Application start-up: keeps itself in `instance` for static lookups such as PropertiesUtil's,
 * starts ARouter, and opens the database once, keeping one DaoSession for getDaoSession.
 */
package com.selrono.wx100_112.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;

/** Starts the router and opens the app's database. */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private DaoSession daoSession;

    public static BaseApplication getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wx100_112.db").getWritableDb()).newSession();
    }
}
