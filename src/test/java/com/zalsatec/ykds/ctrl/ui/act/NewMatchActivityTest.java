package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.fragment;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.hubs;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.onlyRemote;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.open;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.phone;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.pickBrand;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.pickType;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.visible;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Main8Activity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.Matching2Result;
import com.zalsatec.ykds.ctrl.model.Matching2ResultResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.ui.fragment.AllKeyMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.OneKeyMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.StepMatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Adding a remote from the library (J6), against the cloud's stand-in, sent through the phone's emitter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = ShadowConsumerIrManager.class)
public class NewMatchActivityTest {

    /** The library's power code of the Changhong TV RP57C (rid 20022), as pulses after the carrier. */
    private static final int[] RP57C_POWER = {9000, 4500, 560, 560, 560, 560, 560, 560, 560, 1690, 560, 560,
            560, 560, 560, 1690, 560, 1690, 560};

    /** The power code of the Changhong TV RL67K (rid 20021). */
    private static final int[] RL67K_POWER = {9000, 4500, 560, 560, 560, 560, 560, 560, 560, 560, 560, 1690, 560,
            1690, 560, 560, 560, 1690, 560};

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        ShadowConsumerIrManager.SENT.clear();
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * J6: "this phone" from the add menu, TV, a brand; the step match sends each candidate's power
     * code, "works" saves the second one, which is named and placed, shows in the home grid and
     * sends the library's code.
     */
    @Test
    public void tvMatchedStepByStepIsSavedNamedAndSends() throws Exception {
        ActivityController<Main8Activity> home = openHome();
        home.get().findViewById(R.id.main8_iv_setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        pickType(phone(open(DeviceListActivity.class)), 2);
        NewMatchActivity match = pickBrand(open(SelectFnameActivity.class), 2002);
        waitFor(() -> ShadowConsumerIrManager.last() != null);
        View step = fragment(match, StepMatchFragment.class).getView();
        step.findViewById(R.id.next_btn).performClick();
        step.findViewById(R.id.test_btn).performClick();
        assertEquals(38000, ShadowConsumerIrManager.last().carrier);
        assertArrayEquals(RP57C_POWER, ShadowConsumerIrManager.last().pattern);

        step.findViewById(R.id.finish_btn).performClick();
        Screens.nameAndPlace(open(SetRoomNameActivity.class), 1, 1);

        RemoteControl saved = new BusinessRemoteControl(app).getRemoteControlList(null).get(0);
        assertEquals("20022", saved.getServerId());
        assertEquals("客厅电视", saved.getRcName());
        assertEquals("卧室", saved.getRoom_name());

        IrControlMainActivity control = onlyRemote(home);
        ShadowConsumerIrManager.SENT.clear();
        visible(control).getView().findViewById(R.id.power).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(RP57C_POWER, ShadowConsumerIrManager.last().pattern);
    }

    /** J6: an air conditioner's step match tests the candidate's "on" key; "works" downloads that remote with its keys. */
    @Test
    public void airConditionerThatWorksIsDownloadedWithItsKeys() throws Exception {
        pickType(phone(hubs()), 7);
        NewMatchActivity match = pickBrand(open(SelectFnameActivity.class), 7002);
        waitFor(() -> ShadowConsumerIrManager.last() != null);
        fragment(match, StepMatchFragment.class).getView().findViewById(R.id.finish_btn).performClick();

        RemoteControl saved = (RemoteControl) open(SetRoomNameActivity.class).getIntent().getSerializableExtra(Contants.SHOW_NAME);
        assertEquals("70021", saved.getServerId());
        BusinessRemoteControlData keys = new BusinessRemoteControlData(app);
        assertEquals(7, keys.getRemoteControlDataById(saved.getRcId()).size());
        String on = Devices.decodeCode(keys.getRemoteControlDataByIdAndKey(saved.getRcId(), "on"));
        assertEquals(on, "1,38000," + join(ShadowConsumerIrManager.last().pattern));
    }

    /** J6, one-key match on a Wi-Fi hub: the power code the hub learned finds its remote, which is downloaded and named. */
    @Test
    public void codeLearnedByTheHubFindsItsRemote() throws Exception {
        Utility.initGiz(app); // a Wi-Fi hub is listed once its SDK has started
        YKanDataUtils.setKeyValue(app, "device_connect_type", "wifi");
        YKanDataUtils.setKeyValue(app, "device_code", "3");
        Contants.M_DRIVER_TYPE = 3;
        Intent hub = new Intent(app, SelectDeviceTypeActivity.class).putExtra("driverType", 3);
        SelectDeviceTypeActivity types = Robolectric.buildActivity(SelectDeviceTypeActivity.class, hub).setup().get();
        pickType(types, 2);
        NewMatchActivity match = pickBrand(open(SelectFnameActivity.class), 2002);
        match.findViewById(R.id.tv_one_key_match).performClick();
        OneKeyMatchFragment oneKey = fragment(match, OneKeyMatchFragment.class);

        CtrlContants.zip = 2;
        CtrlContants.dataByte = new OrdyCompressCrypt().encode("1,38000," + join(RL67K_POWER)); // the hub's report
        oneKey.onStudy(1002, CtrlContants.dataByte);

        RemoteControl saved = (RemoteControl) open(SetRoomNameActivity.class).getIntent().getSerializableExtra(Contants.SHOW_NAME);
        assertEquals("20021", saved.getServerId());
        assertEquals("长虹电视-RL67K", saved.getRcName());
    }

    /** J6, one-key match: the candidate list opened after the shared result was cleared stays open on confirm. */
    @Test
    public void candidateListWithoutAResultIgnoresConfirm() throws Exception {
        Contants.result = null;
        ControlListActivity list = Robolectric.buildActivity(ControlListActivity.class).setup().get();
        list.findViewById(R.id.btn_confirm).performClick();
        assertFalse(list.isFinishing());
    }

    /** J6 on a big hub: "works" on the all-key page, tapped while its first candidate is still coming, closes the match. */
    @Test
    public void bigHubAllKeyWorksTappedBeforeTheFirstCandidateClosesTheMatch() throws Exception {
        pickType(phone(hubs()), 2);
        Results brand = new Results();
        brand.setBid(2002);
        Intent intent = new Intent(app, NewMatchActivity.class).putExtra("isBig", true).putExtra("brandResult", brand);
        NewMatchActivity match = Robolectric.buildActivity(NewMatchActivity.class, intent).setup().get();
        Matching2Result found = new Matching2Result();
        found.setTotal(2);
        found.setResult(new Matching2ResultResult[]{new Matching2ResultResult("1", "20021"), new Matching2ResultResult("2", "20022")});
        match.setOsmResult(found);

        fragment(match, AllKeyMatchFragment.class).getView().findViewById(R.id.prompt_tv).performClick();

        assertTrue(match.isFinishing());
    }

    // ---- the screens, as a user goes through them ----

    /** The home screen, once the start screen has run (TestDb.splashStart), with its tabs set up. */
    private static ActivityController<Main8Activity> openHome() throws Exception {
        ActivityController<Main8Activity> home = Robolectric.buildActivity(Main8Activity.class).setup();
        waitFor(() -> home.get().getSupportFragmentManager().getFragments().size() > 0);
        return home;
    }

    private static String join(int[] pattern) {
        StringBuilder s = new StringBuilder();
        for (int p : pattern) {
            s.append(s.length() == 0 ? "" : ",").append(p);
        }
        return s.toString();
    }

}
