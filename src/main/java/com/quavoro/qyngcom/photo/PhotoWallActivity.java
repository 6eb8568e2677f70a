/*
 * Shows the device's JPEG and PNG images in a grid, newest first, and returns the paths the user
 * checks. onCreate builds the adapter with the max extra. Once READ_EXTERNAL_STORAGE is granted,
 * it loads up to 10000 paths on a background thread and appends them to list on the UI thread.
 * Tapping a cell opens ImagePagerActivity for that single image, and the menu item returns the
 * checked paths under photopath.
 */
package com.quavoro.qyngcom.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlbumHelper;
import com.quavoro.qyngcom.utils.ImageBucket;
import com.quavoro.qyngcom.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoWallActivity extends ToolBarActivity {

	private PhotoWallAdapter adapter;
	private GridView mPhotoWall;

	private PhotoWallActivity me;

	/**
	 * Backs the adapter. It is filled only on the UI thread after loading and is read by position
	 * in the click handler.
	 */
	private ArrayList<String> list = new ArrayList<>();
	private ArrayList<ImageItem> dataList;
	public static List<ImageBucket> contentList ;

	private String currentFolder = null;

	private boolean isLatest = false;

	private AlbumHelper helper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        me = this;

		mPhotoWall = (GridView) findViewById(R.id.photo_wall_grid);
		int max = getIntent().getIntExtra("max",1);
		ScreenUtils.initScreen(me);
        adapter = new PhotoWallAdapter(this,list,max);
		mPhotoWall.setAdapter(adapter);
		mPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?>a, View v,int position, long id) {
				ArrayList<String> strings = new ArrayList<>();
				strings.add(list.get(position));
				Intent intent = new Intent(me, ImagePagerActivity.class);

				intent.putExtra("image_urls",  strings);
				intent.putExtra("image_index", 1);
				intent.putExtra("SHOWINDEX", "NOTSHOW");
				startActivity(intent);
			}
		});
		checkPermission();
    }

	private void checkPermission() {
		List<String> permissions = new ArrayList<>();
		int readCheckSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Only the read permission is checked. When it is missing, loading waits for
		// onRequestPermissionsResult with request code 10001.
		if (readCheckSelfPermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (permissions.size()>0){
			String []perML= new String[permissions.size()];
			permissions.toArray(perML);
			ActivityCompat.requestPermissions(this,perML,10001);
		}else {
			init();
		}
	}

	private void init(){
		setRefreshing(true,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = getLatestImagePaths(10000);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (paths != null) {
							list.addAll(paths);
							adapter.notifyDataSetChanged();
						}
						// The refresh indicator is turned off even when the query returned no
						// list.
						setRefreshing(false,false);
					}
				});
			}
		}).start();
	}

	private ArrayList<String> getLatestImagePaths(int maxCount) {
		// Sorted ascending by DATE_MODIFIED, so the walk starts at the last row to get the newest
		// images first.
		Cursor mCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA},
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
		ArrayList<String> list = null;
		if (mCursor!=null){
			if (mCursor.isClosed()){

			}else {
				// 从最新修改的图片开始向前遍历
				if (mCursor.moveToLast()) {
					list = new ArrayList<>();
					while (true) {
						// Rows with an unreadable or empty path, a missing file, or a dot-prefixed
						// name are skipped and do not count toward maxCount.
						int columnIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String path = "";
						try {
							path = mCursor.getString(columnIndex);
						}catch (Exception e){

						}
						if (!TextUtils.isEmpty(path)) {
							File file = new File(path);
							if (file.exists()&&!file.getName().startsWith("."))
								list.add(path);
						}
						// Stops once maxCount paths are kept or the cursor passes the first row.
						// For example, maxCount 2 with rows A, B (missing file), C from newest
						// gives A then C.
						if (list.size() < maxCount && mCursor.moveToPrevious()) {
							continue;
						}
						break;
					}
				}

			}
			mCursor.close();
		}
		// Null when the cursor is null, closed or empty, and the caller then leaves the grid
		// unchanged.
		return list;
	}

	private ArrayList<String> getSelectImagePaths(){
		HashMap<Integer, String> checkMap = adapter.getCheckMap();
		if (checkMap == null)
			return null;
		ArrayList<String>list = new ArrayList<>();
		// Order follows HashMap iteration, not the order the user checked items or their grid
		// order.
		for (Map.Entry<Integer,String> entry : checkMap.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItem(menu);
		return true;
	}

	private void addMenuItem(Menu menu){
		// Item id 0 is the one onOptionsItemSelected treats as confirm.
		MenuItem mi = menu.add(Menu.NONE, 0, 0, "确定");
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == 0) {
			ArrayList<String> selectImagePaths = getSelectImagePaths();
			Intent intent = new Intent();
			intent.putStringArrayListExtra("photopath",selectImagePaths);
			// Returns RESULT_OK even with nothing checked. A null map from the adapter sends a
			// null list, which PhotoSelector skips.
			setResult(RESULT_OK,intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 10001){
			for (int i =0;i<permissions.length;i++){
				if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
					// A denial leaves the grid empty with no further prompt.
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
						init();
					}
				}
			}
		}
	}
}
