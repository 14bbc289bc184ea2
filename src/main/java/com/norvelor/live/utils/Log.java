package com.norvelor.live.utils;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * The log calls of this package's older files (Log.e/i/d with a tag and a text) go to the
 * program's Logger, which they join here.
 */
public class Log extends Logger {
}
