package com.zalsatec.ykds.ctrl.ui.widget.sort;

import com.zalsatec.ykds.ctrl.model.Results;

import java.util.Comparator;

/**
 * Orders brands by the spelling of their names: "@" entries first, entries not starting with a
 * letter ("#") last, the rest alphabetically.
 */
public class PinyinComparator implements Comparator<Results> {

    private final CharacterParser parser = new CharacterParser();

    @Override
    public int compare(Results lhs, Results rhs) {
        String a = key(lhs.getName());
        String b = key(rhs.getName());
        int ga = group(a);
        int gb = group(b);
        if (ga != gb) {
            return ga - gb;
        }
        return a.compareTo(b);
    }

    private String key(String name) {
        return parser.getSelling(name == null ? "" : name).toUpperCase();
    }

    /** 0 for "@", 1 for a letter, 2 for anything else */
    private int group(String key) {
        if (key.startsWith("@")) {
            return 0;
        }
        if (key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z') {
            return 1;
        }
        return 2;
    }
}
