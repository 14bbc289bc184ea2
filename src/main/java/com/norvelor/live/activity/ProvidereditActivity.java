/*
 * Lets the user pick a TV operator for the current area, then either continues a create flow or
 * refreshes channels. Each onResume runs localOrGps, which uses a stored city or falls back to
 * AutomaticPositioning. Both paths show mDialog and start a ProviderThread that is given
 * mBtnHandler, which handles its success and error codes. Success fills the list, and error hides
 * it and may open a LocationDialog. A row tap stores the operator and, when Contants.IS_PROVIDER_2
 * is set, either opens the next create screen or starts ChannelEditThread, whose result reaches
 * mHandler and closes the page.
 */
package com.norvelor.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.ProvidersAdapter;
import com.norvelor.live.entities.Area;
import com.norvelor.live.fragment.TabFragment;
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.LocationDialog;
import com.norvelor.live.utils.ProviderThread;
import com.norvelor.live.utils.PelvilixBDLocationListener;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchActivity;
import com.zalsatec.ykds.ctrl.ui.act.SelectFnameActivity;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

/**
 * 编辑所在地
 */
public class ProvidereditActivity extends RotationActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, LocationDialog.OnClick {
    private ListView mListView;
    private ProvidersAdapter mProvidersAdapter;
    private Button nextBtn;// 下一步
    /**
     * Read once in onCreate; when an operator load succeeds and its id is above 0, its name and
     * tvCooperate are saved again.
     */
    private Area area;// 有选过所在地
    private int tvCooperate;// 所在地是否支持合作，0：不支持；大于0为合作标识值
    private LocationDialog locationDialog;
    /**
     * Last fix from AutomaticPositioning, null until one arrives; onItemClick saves area info from
     * it only when it is set.
     */
    private BDLocation bDLocation;
    // 所在地title
    private TextView provider_title;
    private Dialog mDialog;
    private String areaName;
    private String text;
    private Button helpBtn;
    private TextView prompt;
    private TextView mGPSCity;
    private ImageView inputLocation;
    /**
     * 第一次选择后要创建
     */
    private boolean isCreate;
    /**
     * Set only by a row tap in onItemClick; next_btn refuses to continue while it is empty.
     */
    private Operators provider;
    private RelativeLayout layout;
    /**
     * Reloaded on every localOrGps; onItemClick compares the tapped operator's name against it to
     * tell a changed operator from the same one picked again.
     */
    private String operatorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_provider_edit);
        PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
        // 初始化所在地
        area = DataUtils.findArea(this);
        // 读取合作标识
        tvCooperate = DataUtils.getKeyIntValue(this,
                DataUtils.TV_COOPERATE);
        // Defaults to false when the extra is absent; in onItemClick it decides whether a row tap
        // continues a create flow or edits channels.
        if (getIntent() != null) {
            isCreate = getIntent().getBooleanExtra("isCreate", false);
        }

        initView();
        setListener();

    }

    private void initView() {
        ((TextView) this.findViewById(R.id.top_center)).setText(R.string.select_tv_operator);
        // 温馨提示
        prompt = (TextView) findViewById(R.id.prompt);

        mListView = (ListView) findViewById(R.id.provider_listview);
        nextBtn = (Button) findViewById(R.id.next_btn);
        helpBtn = (Button) findViewById(R.id.top_right);

        inputLocation = (ImageView) findViewById(R.id.input_location);
        mGPSCity = (TextView) findViewById(R.id.gps_city);
        // One loading dialog is shared by location lookup, operator loading and channel editing,
        // and each result branch dismisses it; touches outside it do not close it.
        mDialog = UiUtility.createLoadingDialog(this,
                getString(R.string.loading));
        mDialog.setCanceledOnTouchOutside(false);

        layout = (RelativeLayout) findViewById(R.id.rl);
        nextBtn = (Button)findViewById(R.id.next_btn);
        provider_title = (TextView)findViewById(R.id.provider_title);

        // The rl layout and next button start hidden, while the list, title and GPS city label are
        // switched later by mBtnHandler.
        layout.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        // Runs on every resume, not only after creation, so coming back to the page looks up
        // operators for the current location again.
        localOrGps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    /**
     * 设置监听
     */
    private void setListener() {

        nextBtn.setOnClickListener(this);
        inputLocation.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        prompt.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
    }

    //判断获取所在地，GPS 或者 本地
    private void localOrGps(){

        operatorName = YKanDataUtils.getProvider(this);
        HashMap<String, Object> locationCity = YKanDataUtils
                .getLocationCity(this.getApplicationContext());
        // 获取所在地
        if (Contants.IS_PROVIDER_2) {
            // 去掉城市一级
            String newArea = (String) locationCity.get("city");
            if (Utility.isEmpty(newArea)) {
                AutomaticPositioning();
            } else {
                // The label is set at once from the stored city; a success message later rewrites
                // it using the location string resource.
                mDialog.show();
                new ProviderThread(ProvidereditActivity.this, mBtnHandler, newArea).start();
                areaName = (String) locationCity.get("city");
                text = "所在地：" + areaName;
                mGPSCity.setText(text);
            }
        } else {
            // Without IS_PROVIDER_2 the numeric cityId decides: empty, 0 or below, or
            // Integer.MAX_VALUE all count as no city, e.g. cityId 0 goes to AutomaticPositioning
            // while 25 starts ProviderThread without a name.
            Integer areaId =(Integer) locationCity.get("cityId");
            if (Utility.isEmpty(areaId)||areaId <=0 || areaId == Integer.MAX_VALUE) {
                AutomaticPositioning();
            } else {
                mDialog.show();
                new ProviderThread(ProvidereditActivity.this, mBtnHandler).start();
                areaName = (String) locationCity.get("city");
                text = "所在地：" + areaName;
                mGPSCity.setText(text);

            }
        }
    }

    /**
     * Looks up a location when GPS is on, otherwise asks for location permission; also runs when
     * the input_location button is tapped.
     */
    private void AutomaticPositioning() {
        // 判断有没有开启使用GPS
        if (Utility.GPSIsOpen(this)) {
            mDialog.show();
            // The callback keeps the raw fix in bDLocation even when it is null; a fix is turned
            // into an Area whose name drives ProviderThread, while a null fix or empty Area sends
            // ADD_CLASS_PROVIDER_ERROR so the manual prompt appears.
            new PelvilixBDLocationListener(this, new PelvilixBDLocationListener.GPSExecutCity() {
                @Override
                public void reBack(BDLocation area) {
                    bDLocation = area;
                    if (area != null) {
                        // 根据定位保存地区信息
                        Area kk = ScmUtility.saveAreaInfoByLocation(area,
                                ProvidereditActivity.this);
                        if (!Utility.isEmpty(kk)) {
                            new ProviderThread(ProvidereditActivity.this,
                                    mBtnHandler, kk.getAreaName()).start();
                        } else {
                            mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
                        }
                    } else {
                        mBtnHandler.sendEmptyMessage(ProviderThread.ADD_CLASS_PROVIDER_ERROR);
                    }
                }
            });
        } else {
            // Needs the activity to sit inside a tab host activity: getParent() supplies the
            // TabHost and makes the request with Utility.GPSCode, and only while its first tab
            // shows. No loading dialog is shown on this path.
            TabHost tabhost = (TabHost) getParent().findViewById(android.R.id.tabhost);
            Logger.e("AddChannelTabActivity","CurrentTab2:"+tabhost.getCurrentTab());
            if (tabhost.getCurrentTab() == 0) {//在一级界面弹出定位获取
                ActivityCompat.requestPermissions(getParent(),new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},Utility.GPSCode);
            }
        }
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    public void clickLeft(View view) {
        onBackPressed();
    }


    /**
     * Runs on the main thread and is the only code here that switches the list, GPS label and
     * title between the operator list and the manual location prompt.
     */
    private Handler mBtnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProviderThread.ADD_CLASS_PROVIDER_ERROR:// 手动选择所在地
                    mDialog.dismiss();
                    mGPSCity.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    provider_title.setVisibility(View.VISIBLE);
                    provider_title.setText(getResources().getString(R.string.show_location));
                    // 没有取到服务运营商时的处理
                    if (!"select".equals(getIntent().getStringExtra("action"))) {
                        if (locationDialog == null) {
                            locationDialog = new LocationDialog(ProvidereditActivity.this);
                            locationDialog.setOnClick(ProvidereditActivity.this);
                        }
                        locationDialog.show();
                    }
                    break;
                case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
                    HashMap<String, Object> locationCity = YKanDataUtils
                            .getLocationCity(getApplicationContext());
                    mGPSCity.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    provider_title.setVisibility(View.GONE);
                    areaName = (String) locationCity.get("city");
                    text = getString(R.string.location) + areaName;
                    mGPSCity.setText(text);
                    // msg.obj carries the operator list and arg1 a default value for the adapter:
                    // 0 or below uses the two-argument constructor, while e.g. arg1 = 3 passes 3
                    // to the three-argument one.
                    List<Operators> operators = (List<Operators>) msg.obj;
                    int defalt = msg.arg1;
                    if (defalt <= 0) {
                        mProvidersAdapter = new ProvidersAdapter(
                                ProvidereditActivity.this, operators);
                    } else {
                        mProvidersAdapter = new ProvidersAdapter(
                                ProvidereditActivity.this, operators, defalt);
                    }
                    mListView.setAdapter(mProvidersAdapter);
                    mDialog.dismiss();

                    // Only an Area loaded in onCreate with a positive id is written back, along
                    // with the tvCooperate value read at the same time.
                    if (!Utility.isEmpty(area)
                            && area.getId() > 0) {
                        ScmUtility.saveAreaInfo("",
                                area.getAreaName(), ProvidereditActivity.this);
                        // 保存是否支持合作，0正常，大于0合作电视台标识，默认为0
                        DataUtils.setKeyValue(ProvidereditActivity.this,
                                DataUtils.TV_COOPERATE, tvCooperate);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Handles ChannelEditThread results and code 1 sent by updateChannel: 1 only closes the page,
     * while 2 also sets EDIT_TO_HOME_RUN, broadcasts a tab tag update and a channel init, and
     * calls areaStart(false) before finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDialog.dismiss();
                    ProvidereditActivity.this.finish();
                    break;
                case 2:
                    DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, ProvidereditActivity.this);
                    Intent tabTag = new Intent(TabFragment.UPDATE_TABTAG);
                    sendBroadcast(tabTag);
                    Intent broadcast = new Intent("com.pelvilix.live.channel.init");
                    sendBroadcast(broadcast);
                    DataUtils.areaStart(false, ProvidereditActivity.this);
                    mDialog.dismiss();
                    ProvidereditActivity.this.finish();
                    break;
                default:
                    break;
            }
            // Runs after every message, unknown codes included: on a create flow it opens the room
            // name screen, passing the show name extra through, after finish has already been
            // called.
            if(getIntent().getBooleanExtra("isCreate", false)){
                // 昵称
                Intent intent = new Intent(ProvidereditActivity.this,
                        SetRoomNameActivity.class);
                intent.putExtra(Contants.SHOW_NAME, getIntent().getSerializableExtra(Contants.SHOW_NAME));
                intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);// 名称类型
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Pressing next before a row has been tapped shows a toast and stops here.
                if (Utility.isEmpty(provider)) {
                    Toast.makeText(this, R.string.select_an_operator, Toast.LENGTH_LONG).show();
                    return;
                }
                YKanDataUtils.provider(this, provider);
                Intent intent = new Intent();
                intent.setClass(this, SelectFnameActivity.class);
                startActivity(intent);
                break;
            case R.id.prompt:
                // The prompt text and the top right button open the same help page.
                UiUtility.forwardWebViewAct(ProvidereditActivity.this,getResources().getString(R.string.help),HelpRequestUrl.HELP_PROVIDER_EDIT);
                break;
            case R.id.input_location://重新定位
                AutomaticPositioning();
                break;
            case R.id.top_right:
                UiUtility.forwardWebViewAct(ProvidereditActivity.this,getResources().getString(R.string.help),HelpRequestUrl.HELP_PROVIDER_EDIT);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.e("ProvidereditActivity", "position:" + position + " id" + id);
        // Only the tapped row's image is set directly; notifyDataSetChanged below then has the
        // adapter rebind every row.
        ImageView im = (ImageView) view.findViewById(R.id.provider_item_toggleButton);
        im.setImageResource(R.drawable.toggle_add);

        // The tapped Operators becomes provider; its name equal to operatorName selects
        // EDIT_TO_ADD_RUN and a different one EDIT_TO_ADD_AREA, the mode that updateChannel reads
        // back.
        Operators pp = mProvidersAdapter.getItem(position);
        this.provider = pp;
        // 判断运营商是否发生改变
        if (this.provider.getName().equals(operatorName)) {
            DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, ProvidereditActivity.this);
        } else {
            DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, ProvidereditActivity.this);
        }
        // 保存所在地
        if (!Utility.isEmpty(bDLocation)) {
            ScmUtility.saveAreaInfoByLocation(bDLocation, this);
        }
        // The choice must be stored here before the JSON read below, which rebuilds the operator
        // from storage rather than using pp.
        YKanDataUtils.provider(this, pp);

        mProvidersAdapter.notifyDataSetChanged();

        // All navigation after a tap happens only with IS_PROVIDER_2; otherwise the tap just
        // stores the choice and refreshes the list.
        if (Contants.IS_PROVIDER_2) {
            String providerObj = YKanDataUtils.getProviderObj(this);
            Gson gson = new Gson();
            String className = "";
            Operators operators = gson.fromJson(providerObj, Operators.class);
            // className stays empty when the stored JSON gives no object.
            if (operators != null){
                className = operators.getName();
            }
            if(isCreate){
                // On a create flow a nonzero bid opens NewMatchActivity with a Results holding bid
                // and name, plus driverType (-1 when absent) and btfour; bid 0 opens
                // SelectFnameActivity with device_type "1" and this page finishes.
                if (operators != null
                        && operators.getBid() != 0) {
                    Intent intent = new Intent(this,
                            NewMatchActivity.class);
                    Results obj = new Results();
                    obj.setBid(operators.getBid());
                    obj.setName(operators.getName());
                    intent.putExtra("brandResult", obj);
                    intent.putExtra("driverType", getIntent().getIntExtra("driverType", -1));
                    intent.putExtra("btfour",
                            getIntent().getBooleanExtra("btfour", false));
                    intent.putExtra("bid", operators.getBid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SelectFnameActivity.class);
                    intent.putExtra("btfour",
                            getIntent().getBooleanExtra("btfour", false));
                    intent.putExtra("driverType", getIntent().getIntExtra("driverType", -1));
                    intent.putExtra("device_type","1");
                    startActivity(intent);
                    finish();
                }

            }else{
                // Outside a create flow the stored operator JSON goes to updateRemoteControl, a
                // broadcast asks channels to reinit, and updateChannel runs for the operator's
                // name.
                updateRemoteControl(YKanDataUtils.getProviderObj(this)+"");
                //刷新频道
                Intent intent = new Intent("com.pelvilix.live.channel.init");
                sendBroadcast(intent);
                updateChannel(className);
            }
        }

    }

    private void updateChannel(String fname) {
        // onItemClick has just stored one of the two edit-to-add modes; those start
        // ChannelEditThread with the loading dialog shown until mHandler gets its result, and any
        // other mode sends code 1, which only closes the page.
        int type = DataUtils.getEditToHome(this);
        if (type == Contants.EDIT_TO_ADD_RUN
                || type == Contants.EDIT_TO_ADD_AREA) {
            mDialog.show();
            new ChannelEditThread(this, type, this.mHandler,
                    fname).start();
        } else {
            this.mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * LocationDialog callback that switches the parent's TabHost to tab 1; like
     * AutomaticPositioning it needs getParent() to be a tab host activity.
     */
    @Override
    public void onClickSelected(View view) {
        TabHost tabhost = (TabHost) getParent().findViewById(
                android.R.id.tabhost);

        tabhost.setCurrentTab(1);
    }

}
