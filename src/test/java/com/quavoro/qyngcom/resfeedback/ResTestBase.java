package com.quavoro.qyngcom.resfeedback;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.utils.MainMenuUtil;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;
import com.quavoro.qyngcom.ui.resfeedback.SelectDrugActivity;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.model.imp.AppDataIniter;
import com.quavoro.qyngcom.photo.HostAlbums;
import com.quavoro.qyngcom.widget.ListView.mListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;

import backend.BackendServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resistance screens: the device grants location, camera and storage; the location stand-in
 * reports its default place (山东省青岛市市南区香港中路, 36.080931, 120.394314); the host's camera
 * writes a picture the test makes into the album row it is handed.
 */
public abstract class ResTestBase extends AppTestBase {

    protected HostAlbums albums;

    @Before
    public void host() {
        albums = HostAlbums.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pictures decoded in an earlier test stay in the shared memory cache of the same JVM.
        ReflectionHelpers.<LruCache<?, ?>>getStaticField(BitmapUtils.class, "MEMORY_CACHE").evictAll();
    }

    /** Signs the user in and loads the form options as the start does (AppDataIniter). */
    protected void signIn(String loginName) throws Exception {
        login(loginName, "123456");
        new AppDataIniter(RuntimeEnvironment.getApplication()).start(new AppDataIniter.AppDataIniterLisener() {
            @Override
            public void onFinish() {
            }
        });
        waitUntil("the form options", new Condition() {
            @Override
            public boolean holds() {
                return !TextUtils.isEmpty(FormOptionDBImpl.getInstance().getVersion());
            }
        });
    }

    private static JsonObject find(JsonElement menu, String name) {
        if (menu.isJsonArray()) {
            for (JsonElement e : menu.getAsJsonArray()) {
                JsonObject found = find(e, name);
                if (found != null) return found;
            }
        } else if (menu.isJsonObject()) {
            JsonObject o = menu.getAsJsonObject();
            if (o.has("Name") && name.equals(o.get("Name").getAsString())) return o;
            if (o.has("AppMenuModelList")) return find(o.get("AppMenuModelList"), name);
        }
        return null;
    }

    /** Taps the full app's home-menu entry name (MainMenuUtil.changePage); the screen it starts. */
    public static Intent fromMenu(BackendServer server, String name) {
        JsonObject entry = find(new Gson().toJsonTree(server.records("app:/Service/AppMenu/")), name);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MainMenuUtil.changePage(home, new Gson().fromJson(entry, AppMenuModel.class));
        return started(home);
    }

    /** The screen the activity started last, taken off both of Robolectric's lists of starts. */
    static Intent started(Activity from) {
        shadowOf(from).getNextStartedActivityForResult();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Opens a screen of the messages tab (MsgFBRActivity, MsgFBSActivity, MsgZZCJActivity), taps a
     * tab of its bottom menu and the entry of the popup it shows; the screen that entry starts.
     */
    public static Intent fromMessages(Class<? extends Activity> screen, int tab, String entry) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        a.findViewById(tab).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.list_pop);
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        return started(a);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen the activity started last, as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + started);
        }
        return open(cls, started);
    }

    /** Waits for the screen the activity starts for a result (after a request, maybe). */
    static ShadowActivity.IntentForResult startedFor(final Activity from, Class<?> cls) {
        waitUntil("a picker", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (!cls.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + started.intent);
        }
        return started;
    }

    /** Taps the row whose title is title on a picker (SingleSelectActivity, SelectDrugActivity). */
    static void pickRow(Activity picker, String title) {
        ListView list = (ListView) picker.findViewById(R.id.lv_data);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens a field's picker from the form, picks the titled rows (and 确定 if several). */
    static void pick(Activity form, int field, Class<? extends Activity> pickerClass, String... titles) {
        click(form, field);
        ShadowActivity.IntentForResult started = startedFor(form, pickerClass);
        Activity picker = open(pickerClass, started.intent);
        for (String title : titles) {
            pickRow(picker, title);
        }
        if (titles.length > 1) {
            shadowOf(picker).clickMenuItem(0);
        }
        giveBack(form, started, picker);
    }

    /** Waits for the form's first fix, then fills it: 稗草, 水稻, 20 亩, two drugs with doses, 高抗. */
    static void fill(final ResistanceActivity form, String doses) {
        waitUntil("the place", new Condition() {
            @Override
            public boolean holds() {
                return text(form, R.id.tv_LocationAddress).equals("山东省青岛市市南区香港中路");
            }
        });
        click(form, R.id.tv_WeedName);
        ShadowActivity.IntentForResult weeds = startedFor(form, NewSingleSelectActivity.class);
        for (Object w : (ArrayList<?>) weeds.intent.getSerializableExtra("dataes_key")) {
            if ("稗草".equals(((WeedStrategyModel) w).getChName())) {
                shadowOf(form).receiveResult(weeds.intent, Activity.RESULT_OK, new Intent().putExtra("result_data_key", (WeedStrategyModel) w));
            }
        }
        pick(form, R.id.tv_HarmCrops, SingleSelectActivity.class, "水稻");
        type(form, R.id.et_Area, "20");
        pick(form, R.id.tv_DrugName, SelectDrugActivity.class, "五氟磺草胺", "氰氟草酯");
        type(form, R.id.et_DrugNum, doses);
        pick(form, R.id.tv_Rlevel, SingleSelectActivity.class, "高抗");
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity to, ShadowActivity.IntentForResult started, Activity finished) {
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Takes a photo with the host's camera from the picture dialog the activity shows. */
    protected void shoot(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        albums.shoot(activity, 400, 300);
    }

    /** Taps the map of a map screen at a point. */
    static void tap(Activity map, LatLng at) {
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        Point p = view.getMap().getProjection().toScreenLocation(at);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the map's point at until its panel shows (the points come with the statistics). */
    static void tapPoint(final Activity map, final LatLng at) {
        waitUntil("the point's panel", new Condition() {
            @Override
            public boolean holds() {
                tap(map, at);
                return map.findViewById(R.id.info_ll).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The address of the picture BitmapUtils shows in the view ("" while none is shown). */
    static String picture(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof BitmapDrawable) {
            LruCache<String, Bitmap> loaded = ReflectionHelpers.getStaticField(BitmapUtils.class, "MEMORY_CACHE");
            for (Map.Entry<String, Bitmap> e : loaded.snapshot().entrySet()) {
                if (e.getValue() == ((BitmapDrawable) shown).getBitmap()) {
                    return e.getKey();
                }
            }
        }
        return "";
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of a list screen (list_feedback) or a search screen (lv_data). */
    static ListView list(Activity activity) {
        View list = activity.findViewById(R.id.list_feedback);
        return ((mListView) (list != null ? list : activity.findViewById(R.id.lv_data))).getListView();
    }

    /** The list rows of a screen's pull-to-refresh list (its load-more footer left out). */
    static List<View> rows(Activity activity) {
        ListView list = list(activity);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    /** The text of view id in each row of the list. */
    static List<String> column(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the list row at position. */
    static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }
}
