package com.zalsatec.ykds.ctrl.ui.widget.sort;

import static org.junit.Assert.assertEquals;

import com.zalsatec.ykds.ctrl.model.Results;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Brand lists of the remote setup are sorted by the pinyin of their names. */
public class PinyinComparatorTest {

    private static Results brand(String name) {
        Results r = new Results();
        r.setName(name);
        r.setShowName(name);
        return r;
    }

    @Test
    public void chineseBrandsSortByPinyinBetweenLatinOnes() {
        CharacterParser p = new CharacterParser();
        assertEquals("ch", p.getSelling("长虹"));
        assertEquals("hx", p.getSelling("海信"));
        assertEquals("TCL", p.getSelling("TCL"));

        List<Results> list = new ArrayList<Results>(Arrays.asList(
                brand("3M"), brand("TCL"), brand("海信"), brand("@常用"), brand("长虹"), brand("Apple")));
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<String>();
        for (Results r : list) {
            names.add(r.getName());
        }
        assertEquals(Arrays.asList("@常用", "Apple", "长虹", "海信", "TCL", "3M"), names);
    }
}
