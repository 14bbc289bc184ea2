package com.norvelor.live.fragment;

import com.norvelor.live.kukan.activity.ProgramFragmentViewPage;

/**
 * Outer fragment of a column's page (recommend, interaction, programme list), the same pager as
 * ProgramFragmentViewPage, whose log tag bears this name.
 */
public class HomeFragmentViewPage extends ProgramFragmentViewPage {
}
