package com.quavoro.qyngcom;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 新手指引: a few pages to swipe through, opened from the settings; the button on the last page
 * closes it.
 */
public class FreshGuideActivity extends ToolBarActivity {

    private final String[] pages = {
            "首页：常用功能都在这里，点击图标进入对应功能",
            "消息：工作、审批和系统通知集中在消息中查看",
            "客户：管理您的圈子和客户",
            "我：个人资料、会员认证、帮助和系统设置"
    };
    private ViewPager vpGuide;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_guide);
        setTitle("新手指引");
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        btnStart = (Button) findViewById(R.id.btn_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(FreshGuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(18);
                page.setPadding(40, 0, 40, 0);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
