package com.zalsatec.ykds.ctrl.ui.act;

import static com.zalsatec.ykds.ctrl.ui.act.Screens.fragment;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.hubs;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.open;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.phone;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.pickType;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.Contants;
import com.google.gson.Gson;
import com.common.IrControlMainActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.StepMatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        ShadowConsumerIrManager.SENT.clear();
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * J7, J26: with no location fix, the provinces still load; the second city's operator leads to
     * its set-top-box remotes, the one that works is saved with the operator, and its screen shows
     * the tabs of the entry's modules after the key panel.
     */
    @Test
    public void operatorOfChosenCityGivesSavedSetTopBoxWithItsTabs() throws Exception {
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
        assertEquals("90021", saved.getServerId());
        String provider = new BusinessRemoteControl(RuntimeEnvironment.getApplication()).getRemoteControl(saved.getRcId()).getProvider();
        assertEquals("深圳天威", new Gson().fromJson(provider, Operators.class).getName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrControlMainActivity.class).putExtra("rcId", saved.getRcId());
        IrControlMainActivity screen = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
        RadioGroup tabs = screen.findViewById(R.id.radiogroup);
        assertEquals(3, tabs.getChildCount());
        assertEquals("节目介绍", ((RadioButton) tabs.getChildAt(2)).getText().toString());
    }
}
