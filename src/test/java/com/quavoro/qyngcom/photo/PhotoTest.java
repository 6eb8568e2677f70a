/*
 * Drives the photo screens against fake host services: before each test HostAlbums.install mounts
 * storage, grants camera and storage permissions, registers the albums as the "media" provider and
 * adds a camera app. Pictures are added with picture, which writes a real file and an album row.
 * pick opens the picker dialog, builds PhotoWallActivity from the started intent, ticks grid
 * cells, confirms, and forwards the wall's result. shoot instead writes into the file behind the
 * camera's output row and returns a chosen result code. The assertions read the activity's compdrr
 * (paths the test finds under the external cache dir), orgdrr (the source pictures' paths) and
 * img_list (the tiles).
 */
package com.quavoro.qyngcom.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.PhotoRootActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.circle.LssManage.CompileGroupAcivity;
import com.quavoro.qyngcom.ui.trace.v2.SignInPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures in the photo screens (PhotoRootActivity as SignInPicActivity, max 1, and
 * CompileGroupAcivity, max 3): picked on PhotoWallActivity, taken with the host's camera,
 * compressed, deleted and previewed in ImagePagerActivity. The host's albums are HostAlbums; its
 * camera writes into the album row it is handed.
 */
public class PhotoTest extends AppTestBase {

    /**
     * Replaced before every test, so rows added in one test never reach another.
     */
    private HostAlbums albums;

    @Before
    public void host() {
        // Tests that need a different host change it after this point, as when the storage is
        // unmounted or the "media" provider is replaced.
        albums = HostAlbums.install();
    }

    private static void writePicture(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The data is always JPEG-encoded, whatever the file's extension, so a ".png" picture
        // holds JPEG bytes but carries a PNG MIME type in the albums.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** A w by h picture in the albums, modified at date. */
    private File picture(String name, int w, int h, long date) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        writePicture(file, w, h);
        // The MIME type comes from the name: "a.jpg" gives "image/jpeg", and any other name uses
        // its last three letters, so "b.png" gives "image/png" and "c.gif" gives "image/gif".
        albums.add(file, "image/" + (name.endsWith(".jpg") ? "jpeg" : name.substring(name.length() - 3)), date);
        return file;
    }

    private static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the dimensions, without decoding pixels,
        // and returns them as {width, height}.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** SignInPicActivity as SignInfoActivity starts it for a first sign-in. */
    private static SignInPicActivity signIn() {
        return Robolectric.buildActivity(SignInPicActivity.class,
                new Intent().putExtra("dataType", 0).putExtra("OrderNumber", "D1")).setup().get();
    }

    /** CompileGroupAcivity as AddLssGroupActivity opens it for a new retailer. */
    private static CompileGroupAcivity newGroup() {
        return Robolectric.buildActivity(CompileGroupAcivity.class, new Intent()
                .putExtra(CompileGroupAcivity.INTENT_KEY_ADD, true)
                .putExtra(CompileGroupAcivity.INTENT_KEY_NEWCREAT, true)
                .putExtra(CompileGroupAcivity.INTENT_KEY_EDIT, true)).setup().get();
    }

    /** Opens the picture dialog (the add tile, or the group's add button) and taps a choice. */
    private static void choose(final PhotoRootActivity activity, int choice) {
        // The group screen has its own add button. The sign-in screen's add tile is the last entry
        // of img_list, which exists only once the tile list has been built, so the test waits for
        // it.
        if (activity instanceof CompileGroupAcivity) {
            activity.findViewById(R.id.ib_add_photo).performClick();
        } else {
            waitUntil("the add tile", new Condition() {
                @Override
                public boolean holds() {
                    return !activity.img_list.isEmpty();
                }
            });
            activity.img_list.get(activity.img_list.size() - 1).getpicture().performClick();
        }
        // choice is the id of a view inside the picture dialog: the album entry or the camera
        // entry.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** The photo wall the caller started, its pictures loaded. */
    private static PhotoWallActivity wall(Activity caller, ShadowActivity.IntentForResult started) {
        assertEquals(PhotoWallActivity.class.getName(), started.intent.getComponent().getClassName());
        final PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, started.intent).setup().get();
        final GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        waitUntil("the wall's pictures", new Condition() {
            @Override
            public boolean holds() {
                // The grid is measured and laid out at 1080 by 1920 on every poll because a
                // GridView creates child views only during layout; without this step getChildCount
                // stays 0 and tick would find no cell.
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1080, 1920);
                return grid.getChildCount() > 0;
            }
        });
        return wall;
    }

    private static CheckBox tick(PhotoWallActivity wall, int position) {
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        // position is an index among the laid-out children, which matches the adapter position
        // only for cells inside the laid-out area.
        CheckBox box = (CheckBox) grid.getChildAt(position).findViewById(R.id.photo_wall_item_cb);
        box.performClick();
        return box;
    }

    /** Picks the wall's pictures at positions and hands them back to the caller. */
    private static void pick(final PhotoRootActivity activity, final int... positions) {
        // The count before picking is kept so that the wait below counts only the newly added
        // pictures.
        final int before = activity.compdrr.size();
        choose(activity, R.id.item_popupwindows_Photo);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PhotoWallActivity wall = wall(activity, started);
        for (int p : positions) {
            tick(wall, p);
        }
        // Menu item 0 confirms the ticked pictures and finishes the wall with its result.
        shadowOf(wall).clickMenuItem(0);
        assertTrue(wall.isFinishing());
        // The wall's result code and intent are handed back to the caller, as the system would do
        // after the wall finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        // The picked pictures are compressed asynchronously, so the test waits until compdrr has
        // grown by the number of positions picked.
        waitUntil("the picked pictures", new Condition() {
            @Override
            public boolean holds() {
                return activity.compdrr.size() == before + positions.length;
            }
        });
    }

    /** Takes a w by h photo with the host's camera; returns the camera's request. */
    private ShadowActivity.IntentForResult shoot(final PhotoRootActivity activity, int w, int h, int result) throws Exception {
        choose(activity, R.id.item_popupwindows_camera);
        ShadowActivity.IntentForResult cam = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // The EXTRA_OUTPUT Uri points to the row the screen inserted through HostAlbums.insert;
        // albums.file maps it to that row's path, which is filled before the result is delivered.
        writePicture(albums.file((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), w, h);
        // The result code is passed through as given, so a test can simulate a cancelled camera.
        shadowOf(activity).receiveResult(cam.intent, result, null);
        return cam;
    }

    private static int tiles(Activity activity) {
        LinearLayout grid = (LinearLayout) activity.findViewById(R.id.ll_picture);
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Tiles sit in row LinearLayouts inside ll_picture; any child that is not a
            // LinearLayout adds nothing to the count.
            n += grid.getChildAt(i) instanceof LinearLayout ? ((LinearLayout) grid.getChildAt(i)).getChildCount() : 0;
        }
        return n;
    }

    @Test
    public void picturesPickedOnTheWallComeBackToTheScreen() throws Exception {
        File older = picture("field.jpg", 400, 300, 1000);
        File newer = picture("leaf.png", 300, 400, 2000);
        CompileGroupAcivity group = newGroup();
        pick(group, 0, 1);

        // HostAlbums returns rows oldest first, so the order here shows that the wall puts the
        // newest first: position 0 is leaf.png (date 2000) and position 1 is field.jpg (date
        // 1000).
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), group.orgdrr);
        // The label counts pictures against this screen's maximum of 3, and because two is below
        // that maximum the add button stays visible.
        assertEquals("(2/3)", ((TextView) group.findViewById(R.id.photo_tv1)).getText().toString());
        assertEquals(2, tiles(group));
        assertEquals(View.VISIBLE, group.findViewById(R.id.ib_add_photo).getVisibility());
    }

    @Test
    public void aPhotoTakenWithTheCameraShowsInTheGrid() throws Exception {
        final SignInPicActivity activity = signIn();
        shoot(activity, 800, 600, Activity.RESULT_OK);
        waitUntil("the photo's tile", new Condition() {
            @Override
            public boolean holds() {
                return activity.compdrr.size() == 1 && activity.img_list.size() == 1;
            }
        });
        // The sign-in screen allows one picture, so the camera's photo fills it.
        assertTrue(activity.orgdrr.get(0).endsWith(".jpg") && new File(activity.orgdrr.get(0)).length() > 0);
        // one picture is the most here: the add tile is gone
        assertEquals(View.VISIBLE, activity.img_list.get(0).getDelete().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pic_hint).getVisibility());
    }

    @Test
    public void deletingAPictureTakesItOutOfTheGrid() throws Exception {
        final CompileGroupAcivity group = newGroup();
        picture("a.jpg", 100, 100, 1);
        picture("b.jpg", 100, 100, 2);
        pick(group, 0, 1);
        // Position 0 is the newer b.jpg, so index 1 holds a.jpg's compressed copy, which must be
        // the one that survives the deletion.
        String kept = group.compdrr.get(1);

        group.img_list.get(0).getDelete().performClick();
        assertEquals(Arrays.asList(kept), group.compdrr);
        assertEquals(1, group.orgdrr.size());
        assertEquals(1, tiles(group));
        assertEquals("(1/3)", ((TextView) group.findViewById(R.id.photo_tv1)).getText().toString());
    }

    @Test
    public void previewPagesThroughTheScreensPictures() throws Exception {
        CompileGroupAcivity group = newGroup();
        picture("a.jpg", 100, 100, 1);
        picture("b.jpg", 100, 100, 2);
        pick(group, 0, 1);

        // Tapping the second tile opens the pager at that picture, so the indicator first reads
        // "2/2" and then "1/2" after paging back.
        group.img_list.get(1).getpicture().performClick();
        Intent started = shadowOf(group).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.photo_pager);
        TextView indicator = (TextView) pager.findViewById(R.id.photo_pager_indicator);
        assertEquals(2, viewPager.getAdapter().getCount());
        assertEquals("2/2", indicator.getText().toString());
        viewPager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }

    @Test
    public void compressionShrinksBigPicturesToJpegAndKeepsSmallOnes() throws Exception {
        // big.png is 3000 by 2000 but holds JPEG data; with date 1 against small.jpg's date 2 it
        // comes second on the wall, so compdrr.get(1) is the big one.
        picture("big.png", 3000, 2000, 1);
        picture("small.jpg", 400, 300, 2);
        CompileGroupAcivity group = newGroup();
        pick(group, 0, 1);

        String small = group.compdrr.get(0);
        String big = group.compdrr.get(1);
        assertTrue(small.endsWith(".jpg") && big.endsWith(".jpg"));
        assertTrue(small.startsWith(RuntimeEnvironment.getApplication().getExternalCacheDir().getPath()));
        assertEquals(Arrays.toString(new int[]{400, 300}), Arrays.toString(size(small)));
        int[] shrunk = size(big);
        // The shrunk picture keeps the 3:2 ratio: for example 1500 by 1000 gives 1500 * 2 = 1000 *
        // 3 = 3000.
        assertTrue(shrunk[0] < 3000 && shrunk[0] * 2 == shrunk[1] * 3);
        // The compressed copy is smaller on disk than the source picture it was made from.
        assertTrue(new File(big).length() < new File(group.orgdrr.get(1)).length());
    }

    // ---- rules

    @Test
    public void theMostPicturesHoldOnTheWallTheGridAndTheCamera() throws Exception {
        picture("a.jpg", 100, 100, 1);
        picture("b.jpg", 100, 100, 2);
        final SignInPicActivity activity = signIn();
        choose(activity, R.id.item_popupwindows_Photo);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen passes its maximum of one picture to the wall in the "max" extra.
        assertEquals(1, started.intent.getIntExtra("max", 0));
        PhotoWallActivity wall = wall(activity, started);
        assertTrue(tick(wall, 0).isChecked());
        // The second tick is refused and reported with a toast, so only one path comes back in
        // "photopath".
        assertFalse(tick(wall, 1).isChecked());
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        shadowOf(wall).clickMenuItem(0);
        assertEquals(1, shadowOf(wall).getResultIntent().getStringArrayListExtra("photopath").size());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(wall).getResultIntent());
        waitUntil("the picture's tile", new Condition() {
            @Override
            public boolean holds() {
                return activity.img_list.size() == 1 && activity.compdrr.size() == 1;
            }
        });

        // The dialog is opened directly because, once the screen is full, there is no add tile
        // left to tap.
        activity.openDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals("图片数量达到最大值了!", ShadowToast.getTextOfLatestToast());
        // With the screen full, the camera option only shows a toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledPickAddsNothing() throws Exception {
        picture("a.jpg", 100, 100, 1);
        SignInPicActivity activity = signIn();
        // The camera writes a file but reports cancellation, so nothing from it may be added.
        shoot(activity, 100, 100, Activity.RESULT_CANCELED);
        choose(activity, R.id.item_popupwindows_Photo);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        wall(activity, started).onBackPressed();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The sleep and the looper idle give any stray background work time to deliver before the
        // test asserts that nothing arrived.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.compdrr.isEmpty() && activity.orgdrr.isEmpty());
        // Only the add tile remains, with its delete control hidden.
        assertEquals(1, activity.img_list.size());
        assertEquals(View.GONE, activity.img_list.get(0).getDelete().getVisibility());
    }

    @Test
    public void aPhoneWhoseAlbumsTakeNoNewPhotoOpensNoCamera() {
        // Registering FullAlbums under "media" replaces the provider that install set up, so every
        // insert answers null and the screen gets no output Uri for the camera.
        Robolectric.setupContentProvider(FullAlbums.class, "media");
        SignInPicActivity activity = signIn();
        choose(activity, R.id.item_popupwindows_camera);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Albums that take no new picture (the media store's insert answers null). */
    public static class FullAlbums extends HostAlbums {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void withoutTheMemoryCardNoPickerOpens() {
        // Runs after @Before has mounted the storage and overrides it before the screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        final SignInPicActivity activity = signIn();
        waitUntil("the add tile", new Condition() {
            @Override
            public boolean holds() {
                return !activity.img_list.isEmpty();
            }
        });
        // With nothing picked, tile 0 is the add tile.
        activity.img_list.get(0).getpicture().performClick();
        assertEquals("sdcard已拔出，不能选择照片", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theWallShowsExistingJpegAndPngNewestFirstOnceItMayRead() throws Exception {
        // Of these rows only a.jpg and b.png must show: c.gif has another type, gone.jpg's file is
        // deleted after its row is added, and .hidden.jpg starts with a dot.
        File a = picture("a.jpg", 100, 100, 1);
        File b = picture("b.png", 100, 100, 3);
        picture("c.gif", 100, 100, 4);
        picture("gone.jpg", 100, 100, 5).delete();
        picture(".hidden.jpg", 100, 100, 6);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        // With the read permission denied, the wall starts with an empty grid.
        assertEquals(0, grid.getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission result is fed to the wall directly, with the wall's request code 10001,
        // as the system would after the user grants it.
        wall.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil("the wall's pictures", new Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // b.png (date 3) comes before a.jpg (date 1), newest first.
        assertEquals(b.getPath(), grid.getAdapter().getItem(0));
        assertEquals(a.getPath(), grid.getAdapter().getItem(1));

        // a tap previews that one picture, without the page count
        grid.performItemClick(null, 1, 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.photo_pager)).getAdapter().getCount());
        assertEquals(View.GONE, pager.findViewById(R.id.photo_pager_indicator).getVisibility());
    }
}
