/*
 * Full-screen pager over pictures passed in the Intent. The adapter builds a fresh ImageView per
 * page and picks a loader by the form of each entry, while showPageText refreshes the counter and
 * caption on each page change and once for the starting page. The type and description lists may
 * be missing or shorter than the pictures; pages past their end get no caption.
 */
package com.quavoro.qyngcom.photoutils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览: pages through the pictures of "image_urls" (local paths or uploaded file names),
 * starting at "image_index". "SHOWINDEX" = "NOTSHOW" hides the "n/m" indicator; "DESCRIPTION" and
 * "IMAGETYPE", lists parallel to the pictures, give each page its text. A tap on a picture closes
 * the viewer.
 */
public class ImagePagerActivity extends Activity {

    private ArrayList<String> urls;
    private ArrayList<String> descriptions;
    private ArrayList<String> types;
    private ViewPager pager;
    private TextView indicator;
    private TextView description;
    private boolean showIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_image_pager);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing list becomes empty, so the adapter and the bounds check below never see null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        descriptions = getIntent().getStringArrayListExtra("DESCRIPTION");
        types = getIntent().getStringArrayListExtra("IMAGETYPE");
        // Any value other than exactly "NOTSHOW", including none, keeps the indicator.
        showIndex = !"NOTSHOW".equals(getIntent().getStringExtra("SHOWINDEX"));

        pager = (ViewPager) findViewById(R.id.photo_pager);
        indicator = (TextView) findViewById(R.id.photo_pager_indicator);
        description = (TextView) findViewById(R.id.photo_pager_description);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageText(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // An out-of-range start falls back to the first page; with an empty list index stays 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        pager.setCurrentItem(index);
        // A start at page 0 is not reported as a page change, so the starting page's text is set
        // here directly.
        showPageText(index);
    }

    private void showPageText(int position) {
        indicator.setVisibility(showIndex && urls.size() > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden; with an empty list it would read "1/0" but the
        // indicator is gone.
        indicator.setText((position + 1) + "/" + urls.size());
        // Example: type "A" with text "B" shows "A：B"; either one alone shows without the
        // separator; neither hides the caption.
        String type = types != null && position < types.size() ? types.get(position) : null;
        String text = descriptions != null && position < descriptions.size() ? descriptions.get(position) : null;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            sb.append(type);
        }
        if (!TextUtils.isEmpty(text)) {
            if (sb.length() > 0) {
                sb.append("：");
            }
            sb.append(text);
        }
        description.setText(sb);
        description.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = urls.get(position);
            // Files on the phone (picked or taken pictures) and full web addresses load as they
            // are; other names are pictures on the server.
            if (url != null && (LoadImgUtils.isLocalPath(url) || new File(url).isFile())) {
                LoadImgUtils.loadLocalImg(imageView, url, null);
            } else if (url != null && url.startsWith("http")) {
                // Web addresses load through a new xUtils BitmapUtils per page, cached under
                // AppConfig.getImagePath(), with no_picture_big passed to config for both
                // placeholder images.
                new BitmapUtils(ImagePagerActivity.this, AppConfig.getImagePath()).display(imageView, url,
                        LoadImgUtils.config(ImagePagerActivity.this, R.drawable.no_picture_big, R.drawable.no_picture_big));
            } else {
                LoadImgUtils.loadImg(imageView, url);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any page closes the whole viewer.
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are never reused; each is built in instantiateItem and removed here.
            container.removeView((View) object);
        }
    }
}
