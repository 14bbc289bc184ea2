/*
 * Shows one channel's program screen. It reads the channel id and name from the launching intent,
 * falling back to resource values, and sets the name as the navigation bar title. It then adds a
 * ProgramFragmentViewPage into the kukan_activity_page container. An AnimationLayout sidebar is
 * toggled by menuPage and closed by a touch on the content or by the back key. A result arriving
 * with request code 8 has its "result" string passed to BarcodeTools.
 */
package com.norvelor.live.kukan.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Display;

import com.norvelor.live.R;
import com.norvelor.live.controls.menu.NavigationBar;
import com.norvelor.live.controls.sidebar.AnimationLayout;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

public class ChannelProgramActivity extends FragmentActivity {
    private NavigationBar mNavigationBar;
    String mChannelName;
    private int mChannelId;
    private AnimationLayout mAnimationLayout;
    private boolean sideIsOpening = false;
    ProgramFragmentViewPage mProgramFragmentViewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kukan_activity_program);
        // init has to run before binderListener, because init is where mAnimationLayout is looked
        // up and binderListener calls setListener on it.
        init();
        binderListener();
    }

    private void init() {
        mAnimationLayout = (AnimationLayout) findViewById(R.id.animation_layout);
        // The intent values are read before the navigation bar is built so that mChannelName is
        // already set when it becomes the centre title.
        initVariable(getIntent());
        mNavigationBar = new NavigationBar(this, null);
        mNavigationBar.setTextHomeCenter(mChannelName);
        /* 连接viewpage */
        mProgramFragmentViewPage = new ProgramFragmentViewPage();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactions = fragmentManager
                .beginTransaction();
        fragmentTransactions.add(R.id.kukan_activity_page,
                mProgramFragmentViewPage);
        // commit is asynchronous, so the fragment is attached and its view created later, not
        // within this call.
        fragmentTransactions.commit();
        Display display = getWindowManager().getDefaultDisplay();
        Log.d("@@@", display.getHeight() + "---" + display.getWidth());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void binderListener() {
        mAnimationLayout.setListener(new AnimationLayout.Listener() {

            @Override
            public void onSidebarOpened() {

            }

            @Override
            public void onSidebarClosed() {
            }

            @Override
            public boolean onContentTouchedWhenOpening() {
                // A touch on the content while the sidebar is open closes it, and the flag is
                // cleared to match.
                mAnimationLayout.closeSidebar();
                sideIsOpening = false;
                return true;
            }
        });
    }

    public void initVariable(Intent intent) {
        initChannelId(intent);
        initChannelName(intent);
        initChannelIcon(intent);
    }

    private void initChannelIcon(Intent intent) {

    }

    public void initChannelName(Intent intent) {
        // If there is no intent, or the channelName extra is empty, the title comes from the
        // sub_channel_name string resource.
        if (Utility.isEmpty(intent) || Utility.isEmpty(intent.getStringExtra("channelName"))) {
            mChannelName = getResources().getString(R.string.sub_channel_name);
        } else {
            mChannelName = intent.getStringExtra("channelName");
        }
    }

    public void initChannelId(Intent intent) {
        // A missing channelId extra reads as 0, so it falls back just like an explicit 0 or
        // negative id. For example, with no extra the id becomes sub_channel_id parsed by
        // Utility.CInt, which gives 0 when parsing fails.
        if (Utility.isEmpty(intent) || intent.getIntExtra("channelId", 0) <= 0) {
            mChannelId = Utility.CInt(getResources().getString(R.string.sub_channel_id), 0);
        } else {
            mChannelId = getIntent().getIntExtra("channelId", 0);
        }
    }

    public void menuPage() {
        // Toggling both opens and closes the sidebar.
        mAnimationLayout.toggleSidebar();
        sideIsOpening = true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sidebar. Only when the sidebar is closed does the default back
        // handling run.
        if (mAnimationLayout.isOpening()) {
            mAnimationLayout.closeSidebar();
            sideIsOpening = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 8:
            // Only request code 8 is handled. A null data intent is ignored; otherwise the
            // "result" extra goes to BarcodeTools, which acts on it through skip.
            if (!Utility.isEmpty(data)) {
                String scanResult = data.getExtras().getString("result");
                /* 将结果交给barcodeTools处理 */
                new BarcodeTools(ChannelProgramActivity.this, scanResult).skip();
            }
            break;
        default:
            break;
        }
    }
}
