package org.litepal;

import android.app.Application;
import android.content.Context;

/** Replacement for LitePal's Application base: remembers the application so the ORM can open its database. */
public class LitePalApplication extends Application {
    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }
}
