package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.fragment;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.open;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.started;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.visible;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.waitFor;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.CtrlFragment;
import com.common.IrControlMainActivity;
import com.common.Main8Activity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.widget.CtrlAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A remote's settings screen, opened from its control screen (J15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = ShadowConsumerIrManager.class)
public class SettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * J15: a TV remote in the living room, opened from the home grid; its settings' room and name
     * move it to the bedroom under another of the cloud's names, which its control screen and the
     * home grid then show.
     */
    @Test
    public void remoteRenamedAndMovedShowsItsNewNameAndRoom() throws Exception {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("电视");
        rc.setRcNameCH("长虹");
        rc.setRcSBType("2");
        rc.setConnType("osstandard");
        rc.setRoom_id(1);
        rc.setRoom_name("客厅");
        new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);

        ActivityController<Main8Activity> home = Robolectric.buildActivity(Main8Activity.class).setup();
        waitFor(() -> home.get().getSupportFragmentManager().getFragments().size() > 0);
        RecyclerView grid = (RecyclerView) fragment(home.get(), CtrlFragment.class).getView();
        waitFor(() -> "客厅电视".equals(gridName(grid)));
        ((CtrlAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(0)).clickView.performClick();
        home.pause();
        ActivityController<IrControlMainActivity> control =
                Robolectric.buildActivity(IrControlMainActivity.class, started(IrControlMainActivity.class)).setup();
        View panel = visible(control.get()).getView();
        TextView title = panel.findViewById(R.id.device_name);
        assertEquals("客厅长虹电视", title.getText().toString());

        panel.findViewById(R.id.green_btn).performClick();
        control.pause();
        SettingActivity settings = open(SettingActivity.class);
        ArrayList<View> row = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(row, settings.getString(R.string.setting_room_name),
                View.FIND_VIEWS_WITH_TEXT);
        row.get(0).performClick();
        Screens.nameAndPlace(open(SetRoomNameActivity.class), 1, 1);

        control.resume();
        assertEquals("卧室长虹客厅电视", title.getText().toString());
        home.resume();
        waitFor(() -> "卧室客厅电视".equals(gridName(grid)));
    }

    /** The name the home grid shows for its first remote, once laid out. */
    private static String gridName(RecyclerView grid) {
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(0);
        return item == null ? null : ((TextView) item.itemView.findViewById(R.id.item_tv_name)).getText().toString();
    }
}
