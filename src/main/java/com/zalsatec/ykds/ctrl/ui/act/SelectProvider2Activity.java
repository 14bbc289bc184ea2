/*
 * Lets the user pick an operator in three linked columns, province, city and operator, and then
 * opens NewMatchActivity with it. After a location callback, which may save the detected province
 * and city, a worker thread loads the provinces. Each load step then picks the saved name or the
 * first row and calls the next step, so provinces lead to cities and cities lead to operators. A
 * click on the province or city column restarts that chain from the clicked row on a new thread.
 * Worker threads change the shared lists and indexes, while adapter refreshes and dialog calls are
 * posted to the UI thread through notifyF, showDlg and closeDlg.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.entities.Area;
import com.norvelor.live.utils.PelvilixBDLocationListener;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.emuns.ListType;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择运营商：省 → 市 → 运营商
 */
public class SelectProvider2Activity extends RotationActivity {
    //1.省
    private ListView lvProvince;
    //2.市
    private ListView lvCity;
    //3.运营商
    private ListView lvProvider;

    /**
     * Built in initView; showDlg and closeDlg post to the UI thread, so worker threads may call
     * them.
     */
    private ProgressDialogUtils mDialog;

    private CommonAdapter<Area> provinceAdapter;
    private CommonAdapter<Area> cityAdapter;
    private CommonAdapter<Operators> providerAdapter;

    //当前点击市
    private Area cityArea;
    private Area provinceArea;

    /**
     * The three backing lists are the same objects given to the adapters in initView, so they are
     * cleared and refilled in place rather than replaced.
     */
    private List<Area> cityList = new ArrayList<>();
    private List<Area> provinceList = new ArrayList<>();
    private List<Operators> providerList = new ArrayList<>();
    /**
     * Set by the provider adapter when it draws the row at mPosition, and cleared when the
     * operator list comes back empty; the next button does nothing while it is null.
     */
    Operators mOperators;
    /**
     * Highlighted rows of the city and province columns; the loaders set them to the row of the
     * saved city or province, or to 0 when no name matches.
     */
    private int cityIndex;
    private int proInedx;

    /**
     * Highlighted operator row; reset to 0 whenever a new province or city is clicked.
     */
    int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_provider2);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        setTitle("选择运营商");
        // initView must run before showDlg, since it creates mDialog and showDlg skips a null
        // dialog.
        initView();
        location();
        showDlg();
    }


    /**
     * Shows the dialog only when it exists and is not already up, so repeated calls from clicks do
     * not stack it.
     */
    private void showDlg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.showDlg();
                }
            }
        });
    }

    private void clickLeft() {
        finish();
    }

    /**
     * Posted like showDlg, so the Non case of notifyF can close the dialog when it is called from
     * a worker thread.
     */
    private void closeDlg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.dismissDlg();
            }
        });
    }

    /**
     * Finds the views, builds the three adapters over the shared lists and wires the click
     * handlers; the chain of loads starts elsewhere, in saveAreaInfoByLocation.
     */
    private void initView() {
        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeft();
            }
        });
        mDialog = new ProgressDialogUtils(this);
        lvProvince = (ListView) this.findViewById(R.id.lv_province);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        lvCity = (ListView) this.findViewById(R.id.lv_city);
        lvProvider = (ListView) this.findViewById(R.id.lv_provider);

        // All three adapters draw rows the same way: the row whose position equals the column's
        // index gets white marquee text and the select background, and every other row is reset,
        // which is needed because list rows are recycled views.
        provinceAdapter = new CommonAdapter<Area>(this, provinceList, R.layout.item_text_lv) {
            @Override
            public void convert(ViewHolder helper, Area item, int position) {
                helper.setText(R.id.tv, item.getAreaName());
                TextView tv = helper.getView(R.id.tv);
                if (position == proInedx) {
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
                    tv.setSingleLine(true);
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setFocusable(true);
                    tv.setFocusableInTouchMode(true);

                    helper.setBgResource(R.id.ll_item_bg, R.color.provider_select);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setSelected(false);
                    tv.setFocusable(false);
                    tv.setFocusableInTouchMode(false);
                    helper.setBgResource(R.id.ll_item_bg, R.color.transparent);
                }
            }
        };

        cityAdapter = new CommonAdapter<Area>(this, cityList, R.layout.item_text_lv) {

            @Override
            public void convert(ViewHolder helper, Area item, int position) {
                helper.setText(R.id.tv, item.getAreaName());

                TextView tv = helper.getView(R.id.tv);
                if (position == cityIndex) {
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
                    tv.setSingleLine(true);

                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setSelected(true);
                    tv.setFocusable(true);
                    tv.setFocusableInTouchMode(true);

                    helper.setBgResource(R.id.ll_item_bg, R.color.provider_select);
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    tv.setSelected(false);
                    tv.setFocusable(false);
                    tv.setFocusableInTouchMode(false);

                    helper.setBgResource(R.id.ll_item_bg, R.color.transparent);

                }
            }
        };

        providerAdapter = new CommonAdapter<Operators>(this, providerList, R.layout.item_text_lv) {
            @Override
            public void convert(ViewHolder helper, Operators item, int position) {
                helper.setText(R.id.tv, item.getName());

                TextView tv = helper.getView(R.id.tv);
                if (position == mPosition) {

                    // Because the operator is picked while drawing, mOperators follows a new
                    // mPosition only once notifyDataSetChanged has redrawn that row.
                    mOperators = item;

                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setSingleLine(true);

                    tv.setSelected(true);

                    tv.setFocusable(true);
                    tv.setFocusableInTouchMode(true);

                    helper.setBgResource(R.id.ll_item_bg, R.color.provider_select);
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setTextColor(getResources().getColor(R.color.ctrl_text_color));
                    tv.setSelected(false);
                    tv.setFocusable(false);
                    tv.setFocusableInTouchMode(false);
                    helper.setBgResource(R.id.ll_item_bg, R.color.transparent);
                }
            }
        };

        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvProvider.setAdapter(providerAdapter);



        // A province click highlights the row at once, resets the city and operator highlights to
        // the first row, and loads that province's cities off the UI thread; the size check drops
        // clicks on rows that are no longer in the list.
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (provinceList.size() > position) {
                    proInedx = position;
                    cityIndex = 0;
                    mPosition = 0;
                    notifyF(ListType.Province);

                    showDlg();
                    // The row is read from provinceList inside the thread; loadCityList then calls
                    // loadProvider, whose last Non notice closes the dialog opened just before.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Area mA = provinceList.get(position);
                            loadCityList(mA);
                        }
                    }).start();
                }

            }
        });
        // Same pattern one level down: only the operator column is reloaded, through loadProvider.
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityList.size() > position) {
                    cityIndex = position;
                    mPosition = 0;
                    notifyF(ListType.City);

                    showDlg();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Area mA = cityList.get(position);
                            loadProvider(mA);
                        }
                    }).start();
                }
            }
        });

        // Needs no load: changing mPosition and redrawing makes the provider adapter set
        // mOperators to the clicked row.
        lvProvider.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPosition = position;
                notifyF(ListType.Provider);
            }
        });
        // Example: with mOperators set and an incoming driverType of 2, the new intent carries
        // driverType 2, a Results holding the operator's bid and name as brandResult, the same bid
        // again as bid, and btfour and isBig copied from the incoming intent with false defaults;
        // driverType falls back to -1 when absent.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperators!=null){
                    YKanDataUtils.provider(SelectProvider2Activity.this,mOperators);
                    Intent newInstance = new Intent(SelectProvider2Activity.this, NewMatchActivity.class);
                    newInstance.putExtra("driverType",getIntent().getIntExtra("driverType",-1));
                    Results results= new Results();
                    results.setBid(mOperators.getBid());
                    results.setName(mOperators.getName());

                    newInstance.putExtra("brandResult", results);
                    newInstance.putExtra("btfour", getIntent().getBooleanExtra("btfour",false));
                    newInstance.putExtra("bid", results.getBid());
                    newInstance.putExtra("isBig", getIntent().getBooleanExtra("isBig",false));

                    startActivity(newInstance);
                }
            }
        });
    }

    /**
     * reBack is the only place in this class that calls saveAreaInfoByLocation, and through it
     * loadProvinceList; a null location starts no load.
     */
    private void location() {
        //百度地图定位
        PelvilixBDLocationListener locationListener = new PelvilixBDLocationListener(SelectProvider2Activity.this,
                new PelvilixBDLocationListener.GPSExecutCity() {
                    @Override
                    public void reBack(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            //保存区域信息
                            saveAreaInfoByLocation(bdLocation, SelectProvider2Activity.this);

                        }
                    }
                });
    }

    /**
     * 根据定位结果保存省市并加载省份
     */
    public void saveAreaInfoByLocation(BDLocation bdLocation, Context mContext) {
        String provinceName = bdLocation.getProvince();
        String cityName = bdLocation.getCity();
        // The area is saved before the provinces load so that the saved province and city decide
        // the first selection; if either name is empty, an earlier saved pair still applies. A
        // failed location (type 167) saves nothing, and the provinces still load to be chosen.
        if (bdLocation.getLocType() != 167 && !TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            LitePalUtils.saveArea(provinceName, cityName);
        }
        //加载省份
        loadProvinceList();

    }
    private void loadProvinceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list fetched with -1 fills the province column; if it comes back empty,
                // nothing loads and the dialog opened in onCreate is closed.
                List<Area> amemv = ykanCtrl.getAreas(-1);
                if (Utility.isEmpty(amemv)) {
                    notifyF(ListType.Non);
                    return;
                }

                // Example: with a saved province "B" and areas [A, B, C], the loop counts A, stops
                // at B and leaves proInedx at 1; with no match it runs on to 3, and the check
                // below resets it to 0 and picks the first area.
                String province = LitePalUtils.getProvince();
                Area pArea = null;
                boolean flag = false;
                proInedx = 0;
                for (Area a : amemv) {
                    if (a != null && a.getAreaName().equals(province)) {
                        flag = true;
                        pArea = a;
                        break;
                    }
                    proInedx++;
                }
                if (!flag) {
                    pArea = amemv.get(0);
                    proInedx = 0;
                }
                // Filled before notifyF(Province) so the redraw and scroll see the new rows and
                // the matched index; loadCityList then continues on this same worker thread.
                provinceList.clear();
                provinceList.addAll(amemv);
                notifyF(ListType.Province);
                loadCityList(pArea);
            }
        }).start();
    }

    /**
     * 加载市
     */
    private void loadCityList(Area a) {
        // Called from a worker thread; a city list with no entries empties the city and provider
        // columns and closes the dialog.
        provinceArea = a;
        // a is the province chosen by loadProvinceList or clicked in the province column.
        List<Area> cityAreas = ykanCtrl.getAreas(a.getId());

        if (Utility.isEmpty(cityAreas)) {
            // The clearing is posted before the three notices, and posts run in order on the UI
            // thread, so the adapters refresh after the lists are empty and the dialog closes
            // last.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cityList.clear();
                    providerList.clear();
                    mOperators = null;
                }
            });
            notifyF(ListType.City);
            notifyF(ListType.Provider);
            notifyF(ListType.Non);
        } else {
            // Same matching as for provinces, against the saved city: a saved city "Y" in [X, Y]
            // gives cityIndex 1 and cAre Y, while a clicked province whose cities lack the saved
            // name falls back to index 0 and the first city.
            boolean isCity = false;
            String city = LitePalUtils.getCity();
            Area cAre = null;
            cityIndex = 0;
            for (Area ca : cityAreas) {
                if (ca != null && ca.getAreaName().equals(city)) {
                    isCity = true;
                    cAre = ca;
                    break;
                }
                cityIndex++;
            }
            if (!isCity) {
                cityIndex = 0;
                cAre = cityAreas.get(0);
            }
            // The fetched cities are copied into cityList on the UI thread, and this post is
            // queued ahead of the City notice that follows, so the adapter refreshes with the new
            // rows.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cityList.clear();
                    cityList.addAll(cityAreas);
                }
            });
            // Continues on the same worker thread, so the operator request starts only after the
            // city request has returned.
            notifyF(ListType.City);
            loadProvider(cAre);

        }
    }

    private void loadProvider(Area area) {
        cityArea = area;
        // The area id is passed as a string.
        ArrayList<Operators> authOperators = ykanCtrl.getProvidersByAreaId(area.getId() + "");
        // An empty result empties providerList and clears the chosen provider; either way the
        // dialog is closed once the provider step finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                providerList.clear();
                if (!Utility.isEmpty(authOperators)) {
                    providerList.addAll(authOperators);
                } else {
                    mOperators = null;
                }
            }
        });
        notifyF(ListType.Provider);
        notifyF(ListType.Non);
    }
    /**
     * Every adapter refresh, selection and dialog close goes through this method, so worker
     * threads never touch the views directly; posts run in call order, which the loaders rely on.
     */
    void notifyF(ListType type){
        SelectProvider2Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case Non:
                        closeDlg();
                        break;
                    case Province:
                        provinceAdapter.notifyDataSetChanged();
                        // Row 0 gets no setSelection or scroll; any other index is both selected
                        // and smoothly scrolled to, so a saved province at index 12 is brought
                        // onto the screen.
                        if (proInedx != 0) {
                            lvProvince.setSelection(proInedx);
                            lvProvince.smoothScrollToPosition(proInedx);
                        }
                        break;
                    case City:
                        cityAdapter.notifyDataSetChanged();
                        if (cityIndex != 0) {
                            lvCity.setSelection(cityIndex);
                            lvCity.smoothScrollToPosition(cityIndex);
                        }
                        break;
                    case Provider:
                        providerAdapter.notifyDataSetChanged();
                        break;
                    default:
                }

            }
        });
    }
}
