/*
 * Creates or edits one experiment record across two tab fragments, description and plan. onCreate
 * picks the model from saved state, intent extras, a preferences draft or a fresh instance, then
 * passes it to both fragments in one shared argument bundle. Save merges both fragments' data,
 * validates it through the presenter and stores it. Upload validates, asks for confirmation and
 * hands the model to a background service. The service's progress comes back as local broadcasts,
 * which the receiver turns into handler messages that show loading, close the screen or show an
 * error.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceWeatherModel;
import com.quavoro.qyngcom.interfaces.impl.ExperimentDBImpl;
import com.quavoro.qyngcom.presenter.ExperiencePresenterI;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProFragment;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.CheckDoubleClick;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新增试验
 */
public class NewExperienceActivity extends ToolBarActivity {
    private ViewPager viewpager;
    private TabLayout tab;
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    ExpDescFragment expDescFragment;
    ExpProFragment expProFragment;
    ExperiencePresenterI presenterI;
    private ExperienceType experienceTypeEnum;
    ExperienceModel experienceModel;
    boolean isNew = false;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity; the
     * upload confirmation dialog uses it as its context.
     */
    private static NewExperienceActivity instance;
    private ExpBroadcastReceiver expBroadcastReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience);
        instance = this;
        experienceTypeEnum = (ExperienceType) getIntent().getSerializableExtra("intent_key_expType");
        // getBundle must run before initialize, because initialize copies experienceModel and
        // isNew into the fragments' arguments.
        getBundle(savedInstanceState);
        initialize();
        presenterI = new ExperiencePresenterIImpl(this, experienceTypeEnum);
        // Registered here and unregistered in onDestroy, so status broadcasts reach this screen
        // for its whole lifetime.
        registerReceiver();
    }

    private void initialize() {
        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs.add("试验描述");
        tabs.add("试验方案");

        tab.setTabTextColors(Color.BLACK, getResources().getColor(R.color.tv_main_red));
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExperienceModel.getSerialVersionUID(), experienceModel);
        bundle.putBoolean("data_isnew", isNew);
        bundle.putSerializable("intent_key_expType", experienceTypeEnum);
        // After recreation the fragment manager already holds restored fragments; reusing them
        // keeps the pager from adding a second copy of each page.
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            if (f instanceof ExpDescFragment) {
                expDescFragment = (ExpDescFragment) f;
            } else if (f instanceof ExpProFragment) {
                expProFragment = (ExpProFragment) f;
            }
        }
        // Refilled so the adapter receives exactly the description page followed by the plan page,
        // matching the order of the two tab titles.
        fragments.clear();
        if (expDescFragment == null) {
            expDescFragment = new ExpDescFragment();
        }
        if (expProFragment == null) {
            expProFragment = new ExpProFragment();
        }
        // Both fragments get the same Bundle object, so they start from the same model, new flag
        // and experiment type.
        expDescFragment.setArguments(bundle);
        expProFragment.setArguments(bundle);
        fragments.add(expDescFragment);
        fragments.add(expProFragment);
        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager(), tabs, fragments));
        tab.setupWithViewPager(viewpager);
    }

    /**
     * Resolution order: the model in saved state, otherwise the intent extras. If neither has one,
     * a preferences draft is used with the current user as duty person. Failing that, a new model
     * is built with a random UUID id. isNew becomes true only in the two fallback cases.
     */
    private void getBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ExperienceModel _ExperienceModel = (ExperienceModel) savedInstanceState.getSerializable(ExperienceModel.getSerialVersionUID());
            if (_ExperienceModel != null) {
                experienceModel = _ExperienceModel;
            }
            ExperimentDBImpl experimentDBImpl = new ExperimentDBImpl();
            if (_ExperienceModel != null && experimentDBImpl.getExperienceModelById(_ExperienceModel.getId()) != null) {
                experienceModel = _ExperienceModel;
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                experienceModel = (ExperienceModel) bundle.getSerializable(ExperienceModel.getSerialVersionUID());
            }
        }

        // Example: opened with no extras and a draft stored by an earlier onSaveInstanceState, the
        // draft is parsed, its duty person is reset to the logged-in user and isNew is true.
        if (experienceModel == null) {  //判断内存中是否有残留数据
            isNew = true;
            experienceModel = getTempData();
            if (experienceModel != null) {
                experienceModel.setDutyPerson(MApplication.getUsermodel().getUserName());
            }
            // Runs whether or not a draft was found, so a stored draft is consumed at most once.
            clearTempData();
        }
        if (experienceModel == null) {
            isNew = true;
            experienceModel = new ExperienceModel();
            experienceModel.setId(UUID.randomUUID().toString());
            experienceModel.setDutyPerson(MApplication.getUsermodel().getUserName());
        }
    }

    /**
     * The description fragment's model is the base, and the plan fields are copied onto that same
     * object. If the plan fragment returns null, the description model is returned unchanged; if
     * the description fragment returns null, the result is null. isSave is passed only to the plan
     * fragment.
     */
    private ExperienceModel getExperienceModel(boolean isSave) {
        ExperienceModel experienceModelDesc = expDescFragment.getExperienceModel();
        ExperienceModel experienceModelPro = expProFragment.getExperienceModel(isSave);
        if (experienceModelDesc != null && experienceModelPro != null) {
            ExperienceModel _experienceModel = experienceModelDesc;
            _experienceModel.setMainDrugList(experienceModelPro.getMainDrugList());
            _experienceModel.setDrugList(experienceModelPro.getDrugList());
            _experienceModel.setFieldCrops(experienceModelPro.getFieldCrops());
            _experienceModel.setFieldVarieties(experienceModelPro.getFieldVarieties());
            _experienceModel.setFieldAge(experienceModelPro.getFieldAge());
            _experienceModel.setGrassList(experienceModelPro.getGrassList());
            _experienceModel.setFieldWeedDensity(experienceModelPro.getFieldWeedDensity());
            _experienceModel.setFieldSoilTextture(experienceModelPro.getFieldSoilTextture());
            _experienceModel.setFieldSoilMoisture(experienceModelPro.getFieldSoilMoisture());
            _experienceModel.setWaterSource(experienceModelPro.getWaterSource());
            _experienceModel.setWaterClear(experienceModelPro.getWaterClear());
            return _experienceModel;
        }
        return experienceModelDesc;
    }

    //提交数据处理
    private void dataProcess(ExperienceModel experienceModeltemp) {
        // Only the first weather entry loses its createTime; a null or empty list is left as it
        // is.
        List<ExperienceWeatherModel> weathers = experienceModeltemp.getWeatherList();
        if (weathers != null) {
            if (weathers.size() > 0) {
                weathers.get(0).setCreateTime(null);
            }
        }
    }

    private void clearTempData() {
        // getTempData treats an empty string as no draft, so this stops a later getBundle from
        // restoring it.
        mSPUtils.setString("Temp_ExperienceModel", "");
    }

    private void saveTempData(ExperienceModel experienceModeltemp) {
        // Stored as JSON under the same key that getTempData reads and parses back into an
        // ExperienceModel.
        mSPUtils.setString("Temp_ExperienceModel", GsonUtils.toJSON(experienceModeltemp));
    }

    private ExperienceModel getTempData() {
        String temp = mSPUtils.getString("Temp_ExperienceModel");
        if (!TextUtils.isEmpty(temp)) {
            return GsonUtils.parseJson(temp, ExperienceModel.class);
        }
        return null;
    }

    //提交到服务处理，在后台处理上传
    private void submitData() {
        // Relies on the "intent_key_expType" extra having been supplied, because toString is
        // called on it without a check.
        experienceModel.setExperienceType(experienceTypeEnum.toString());
        Intent intent = new Intent(this, ExperienceAddService.class);
        intent.putExtra(ExperienceModel.getSerialVersionUID(), experienceModel);
        // From Android O onward a service started from the app must use startForegroundService,
        // and that service is then required to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void isFinish() {
        AlertDialogUtil.confirmDialog(this, "温馨提示", "确认要返回吗?", new AlertDialogUtil.onAlertDialogListener() {
            @Override
            public void onSure() {
                // The draft is cleared only when the user confirms leaving; cancelling or
                // dismissing the dialog leaves the draft in place.
                finish();
                clearTempData();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    /**
     * 菜单项
     */
    private void addMenuItem(Menu menu) {
        // Item ids 0 and 1 are the values onOptionsItemSelected checks to tell save from upload.
        MenuItem item1 = menu.add(0, 0, 0, "保存");
        item1.setIcon(R.drawable.nav_icon_save_normal);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        MenuItem item2 = menu.add(0, 1, 0, "上传");
        item2.setIcon(R.drawable.nav_icon_done_normal);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save path: merge with isSave true, run saveCheckModel with true as its second argument,
        // and call saveExperienceModel only if the check passes; a failed check shows no toast
        // here.
        if (id == 0) {
            //保存数据
            experienceModel = getExperienceModel(true);
            boolean isCommit = presenterI.saveCheckModel(experienceModel, true);
            if (isCommit) {
                boolean isSave = presenterI.saveExperienceModel(experienceModel);
                if (isSave) {
                    ToastUtil.showShort("保存成功!");
                } else {
                    ToastUtil.showShort("保存失败!");
                }
            }
        } else if (id == 1) {
            //提交数据
            experienceModel = getExperienceModel(false);
            // The fast-double-click test comes first, so a quick repeat tap skips submitCheckModel
            // and shows no confirmation.
            if (!CheckDoubleClick.isFastDoubleClick() && presenterI.submitCheckModel(experienceModel)) {
                AlertDialogUtil.confirmDialog(instance, "温馨提示", "确定提交试验数据?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // Runs as soon as the user confirms, before the notification check, so the
                        // weather createTime is cleared even if the user then picks cancel or
                        // settings.
                        dataProcess(experienceModel);
                        // When notifications are off, only the continue button starts the upload;
                        // the settings button opens the notification settings without submitting.
                        if(!NotificationManagerCompat.from(NewExperienceActivity.this).areNotificationsEnabled()){
                            new AlertDialog.Builder(NewExperienceActivity.this)
                                    .setTitle(R.string.dialog_title)
                                    .setMessage("建议打开应用的通知，方便提交实验数据！")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EasyPermissions.gotoNotificationSetting(NewExperienceActivity.this);
                                        }
                                    })
                                    .setNeutralButton("继续提交", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitData();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }else{
                            submitData();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        }
        // Both custom items still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Guards against a newer instance, already created, being cleared by an older one that is
        // destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        isFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here and sent to the same confirmation dialog as
        // onBackPressed, so back never closes the screen directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            isFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.d("NewExperienceActivity:onSaveInstanceState");
        // Called before the screen may be killed. The merged model is placed in outState for
        // getBundle to read back. If saveCheckModel with false passes, the model is stored through
        // the presenter; otherwise it is kept as a JSON draft in preferences.
        ExperienceModel _experienceModel = getExperienceModel(true);
        outState.putSerializable(ExperienceModel.getSerialVersionUID(), _experienceModel);
        boolean isCommit = presenterI.saveCheckModel(_experienceModel, false);
        if (isCommit) {
            presenterI.saveExperienceModel(_experienceModel);
        } else {
            saveTempData(_experienceModel);
        }
    }

    //提交状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                presenterI.startLoading();
            } else if (msg.what == 2) {
                presenterI.finishLoading();
                String info = (String) msg.obj;
                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.showShort(info);
                }
                finish();
            } else if (msg.what == 3) {
                presenterI.finishLoading();
                String info = (String) msg.obj;
                AlertDialogUtil.showInfoDialog(NewExperienceActivity.this, info);
            }
        }
    };

    //注册广播
    private void registerReceiver() {
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app process reach it.
        if (expBroadcastReceiver == null) {
            expBroadcastReceiver = new ExpBroadcastReceiver();
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_submit_status_start");
        intentFilter.addAction("action_submit_status_finish");
        localBroadcastManager.registerReceiver(expBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (expBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(expBroadcastReceiver);
        }
    }

    /**
     * Only forwards status to the handler as messages, so all UI work happens in handleMessage.
     */
    private class ExpBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive while the activity is finishing are dropped, so no loading
            // view or dialog is opened on a closing screen.
            if (isFinishing()) return;
            if (TextUtils.isEmpty(action)) return;
            if (action.equals("action_submit_status_start")) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else if (action.equals("action_submit_status_finish")) {
                // A missing "intent_key_status" extra reads as false and takes the failure path
                // with code 3.
                boolean status = intent.getBooleanExtra("intent_key_status", false);
                String info = intent.getStringExtra("intent_key_info");
                if (status) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = info;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = info;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
