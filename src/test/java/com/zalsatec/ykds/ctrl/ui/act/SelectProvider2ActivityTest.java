package com.zalsatec.ykds.ctrl.ui.act;

import static com.zalsatec.ykds.ctrl.ui.act.Screens.fragment;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.hubs;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.open;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.phone;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.pickType;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.Contants;
import com.google.gson.Gson;
import com.common.IrControlMainActivity;
import com.common.IrControlMainActivityTest;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.StepMatchFragment;
import com.zalsatec.ykds.ctrl.ui.nav.RichTextFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A set-top box by province, city and operator (J7), and the tabs of its screen (J26), against the cloud's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = ShadowConsumerIrManager.class)
public class SelectProvider2ActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * J7: with no location fix, the provinces still load; the second city's operator leads to its
     * set-top-box remotes, and the one that works is saved with the operator. The remote saved.
     */
    public static RemoteControl setTopBox() throws Exception {
        ShadowConsumerIrManager.SENT.clear(); // what earlier tests sent
        pickType(phone(hubs()), 1);
        SelectProvider2Activity area = open(SelectProvider2Activity.class);
        ListView cities = area.findViewById(R.id.lv_city);
        ListView operators = area.findViewById(R.id.lv_provider);
        // the load ends (the first city's operator shown) before a user can tap a city past its loading dialog
        waitFor(() -> cities.getAdapter().getCount() == 2 && operators.getAdapter().getCount() == 1);
        cities.performItemClick(cities, 1, 1);
        waitFor(() -> operators.getAdapter().getCount() == 1
                && "深圳天威".equals(((Operators) operators.getAdapter().getItem(0)).getName()));
        operators.getAdapter().getView(0, null, operators); // its row is drawn: the operator is taken
        area.findViewById(R.id.btn_next).performClick();

        NewMatchActivity match = open(NewMatchActivity.class);
        waitFor(() -> ShadowConsumerIrManager.last() != null); // the first candidate's test key is sent
        fragment(match, StepMatchFragment.class).getView().findViewById(R.id.finish_btn).performClick();
        RemoteControl saved = (RemoteControl) open(SetRoomNameActivity.class).getIntent().getSerializableExtra(Contants.SHOW_NAME);
        return new BusinessRemoteControl(RuntimeEnvironment.getApplication()).getRemoteControl(saved.getRcId());
    }

    /**
     * J7, J26: the set-top box saved with its operator; its screen shows the tabs of the entry's
     * modules after the key panel (the channel module's tab is left out while IS_PROVIDER_2 is on: the
     * hot module's tab shows the channels then), and the content tab shows the module's text.
     */
    @Test
    public void operatorOfChosenCityGivesSavedSetTopBoxWithItsTabs() throws Exception {
        RemoteControl saved = setTopBox();
        assertEquals("90021", saved.getServerId());
        assertEquals("深圳天威", new Gson().fromJson(saved.getProvider(), Operators.class).getName());

        IrControlMainActivity screen = IrControlMainActivityTest.open(saved.getRcId());
        RadioGroup tabs = screen.findViewById(R.id.radiogroup);
        assertEquals(5, tabs.getChildCount());
        assertEquals("module_hot", tabs.getChildAt(3).getTag());
        assertEquals("module_interact", tabs.getChildAt(4).getTag());
        RadioButton content = (RadioButton) tabs.getChildAt(2);
        assertEquals("节目介绍", content.getText().toString());
        content.performClick();
        TextView text = fragment(screen, RichTextFragment.class).getView().findViewById(R.id.tv);
        waitFor(() -> "本地有线电视节目".contentEquals(text.getText()));
    }
}
