package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.CtrlFragment;
import com.common.IrControlMainActivity;
import com.common.Main8Activity;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.ui.widget.CtrlAdapter;
import com.zalsatec.ykds.ctrl.ui.widget.TypeListDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The screens of adding a remote as a user goes through them: each step picks what the user taps and
 * opens the screen that the app starts next, waiting (running the main looper) for the cloud's answers.
 */
public final class Screens {

    private Screens() {
    }

    /** The hub list of the add menu ("normal" entry), as Main8Activity opens it. */
    static DeviceListActivity hubs() {
        return Robolectric.buildActivity(DeviceListActivity.class, new Intent().putExtra("normal", true)).setup().get();
    }

    /** Picks "this phone" (the phone's own emitter, type 70) in the hub list. */
    static SelectDeviceTypeActivity phone(DeviceListActivity hubs) throws Exception {
        return pickHubs(hubs, 70);
    }

    /** Picks each device of the type (a Produce type) in the hub list; the type grid opens. */
    public static SelectDeviceTypeActivity pickHubs(DeviceListActivity hubs, int type) throws Exception {
        GridView grid = hubs.findViewById(R.id.device_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Produce) grid.getAdapter().getItem(i)).getType() == type) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.sl).performClick();
            }
        }
        return open(SelectDeviceTypeActivity.class);
    }

    /** Taps the device type id once the types have come (the type grid, or DIY's). */
    public static void pickType(Activity types, int id) throws Exception {
        pickType((GridView) types.findViewById(R.id.gv_device_type), id);
    }

    /** Taps the device type id once the types of that grid (the type grid, DIY's or the RF hub's) have come. */
    static void pickType(GridView grid, int id) throws Exception {
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DeviceType) grid.getAdapter().getItem(i)).getId() == id) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
    }

    /** Taps the brand bid once the brands have come; the match screen opens. */
    static NewMatchActivity pickBrand(SelectFnameActivity brands, int bid) throws Exception {
        ListView list = brands.findViewById(R.id.fname_list);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Results) list.getAdapter().getItem(i)).getBid() == bid) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return open(NewMatchActivity.class);
    }

    /**
     * On the naming screen, once the cloud's three rooms and its names have come: taps the room at roomAt, picks
     * the name at nameAt from the names' list, and finishes.
     */
    static void nameAndPlace(SetRoomNameActivity naming, int roomAt, int nameAt) throws Exception {
        GridView rooms = naming.findViewById(R.id.gv_room1);
        waitFor(() -> rooms.getAdapter().getCount() == 3 && naming.findViewById(R.id.iv_down).isShown());
        rooms.performItemClick(rooms, roomAt, roomAt);
        naming.findViewById(R.id.tv).performClick();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TypeListDialog) {
                ListView names = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
                names.performItemClick(names, nameAt, nameAt);
            }
        }
        naming.findViewById(R.id.finish).performClick();
        waitFor(naming::isFinishing);
    }

    /** Waits (up to 30 s) until the app starts a screen of the class, and opens it. */
    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    static Intent started(Class<?> cls) throws Exception {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 1500; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                seen.append(' ').append(next.getComponent());
            }
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started;" + seen);
    }

    /** Back on the home screen, the only remote of its grid tapped: that remote's screen opens. */
    static IrControlMainActivity onlyRemote(ActivityController<Main8Activity> home) throws Exception {
        home.pause().resume();
        RecyclerView grid = (RecyclerView) fragment(home.get(), CtrlFragment.class).getView();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        return remoteAt(home, 0).get();
    }

    /** The home grid's remote at this position tapped, once laid out: that remote's screen opens. */
    public static ActivityController<IrControlMainActivity> remoteAt(ActivityController<Main8Activity> home, int position)
            throws Exception {
        RecyclerView grid = (RecyclerView) fragment(home.get(), CtrlFragment.class).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((CtrlAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(position)).clickView.performClick();
        return Robolectric.buildActivity(IrControlMainActivity.class, started(IrControlMainActivity.class)).setup();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        TestDb.await(done);
        assertTrue(done.getAsBoolean());
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    public static Fragment visible(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
