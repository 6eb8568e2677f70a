/*
 * Builds a grid of feature entries inside a custom view and opens a screen for the entry the user
 * taps. The constructors inflate the layout, find the grid and register this view as its click
 * listener, then fill the grid. Each grid item pairs a title with a drawable id, and both are
 * taken from two arrays by the same index. Taps are matched on the item's title string, and some
 * entries first check for a logged-in user through MApplication, sending the user to LoginActivity
 * if there is none.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.DayaoAssistantActivity;
import com.quavoro.qyngcom.GamesCenterActivity;
import com.quavoro.qyngcom.GressesCenterActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.MapMeasureActivity;
import com.quavoro.qyngcom.NewsCenterActivity;
import com.quavoro.qyngcom.ProductCenterActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AppFrgment_Adapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.appmodel;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.ui.experiment.RecodesActivity;
import com.quavoro.qyngcom.ui.navigation.NavigationActivity;
import com.quavoro.qyngcom.ui.trace.TraceCenterActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.DivLineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 不能使用
 * 这只是一个公共View使用的
 */
@Deprecated
public class AppFragment_pubview extends viewroot implements AdapterView.OnItemClickListener {

    /**
     * Holds one appmodel per grid cell; initdata fills it and hands it to the adapter.
     */
    List<appmodel> list = new ArrayList<appmodel>();
    AppFrgment_Adapter adapter;
    /**
     * images and text are parallel arrays read by the same index, eight entries each; for example,
     * index 4 pairs "物流追溯" with ic_user_icon_logistics. initdata walks text's length, so images
     * must be at least as long.
     */
    private int[] images = new int[] {R.drawable.imgbtn_af_news,
            R.drawable.imgbtn_af_product,
            R.drawable.imgbtn_af_weed,
            R.drawable.imgbtn_af_games,
            R.drawable.ic_user_icon_logistics,
            R.drawable.ic_icon_m_acr,

            R.drawable.imgbtn_af_drugdelivery,
            R.drawable.imgbtn_af_more};
    private String[] text = new String[] {"新闻中心","产品中心","杂草中心",
            "游戏中心","物流追溯","圈地",
            "打药助手","期待更多"};
    Context context;

    public AppFragment_pubview(Context context) {
        super(context);
        this.context=context;
        // The order matters because initdata sets the adapter on gv_info, and gv_info is only
        // assigned in initView.
        initView(context);
        initdata();
    }

    public AppFragment_pubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
        initdata();
    }

    /**
     * 实例化对象
     * @param context
     */
    private void initView(Context context){
        // Passing true as the last argument attaches the layout to this view, and inflate then
        // returns this view, so the lookup below searches the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.appfragment_view, this, true);
        gv_info = (DivLineGridView) view.findViewById(R.id.gv_info);
        // Grid taps are routed to onItemClick below.
        gv_info.setOnItemClickListener(this);

    }

    /**
     * 初始化数据，适配器等
     */
    private void initdata() {

        for (int i = 0; i < text.length; i++) {
            appmodel appmodel = new appmodel();
            appmodel.setTitel(text[i]);
            // The drawable resource id is stored as the model's id, and the adapter receives it
            // together with the title.
            appmodel.setId(images[i]);
            list.add(appmodel);
        }
        adapter = new AppFrgment_Adapter(context, list);
        gv_info.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Actions are chosen by the tapped item's title, not by its position, so reordering the
        // arrays keeps each action, while a title with no matching branch does nothing.
        String titel = ((appmodel) gv_info.getItemAtPosition(position)).getTitel();
        if (titel.equals("新闻中心")){
            context.startActivity(new Intent(context, NewsCenterActivity.class));

        }else if (titel.equals("产品中心")){
            Intent intent = new Intent(context,ProductCenterActivity.class);
            context.startActivity(intent);

        }else if (titel.equals("杂草中心")){
            context.startActivity(new Intent(context,GressesCenterActivity.class));

        }else if (titel.equals("游戏中心")) {
            // The games screen needs a logged-in user; without one the tap opens LoginActivity
            // instead.
            if (MApplication.getUsermodel() != null)
                context.startActivity(new Intent(context, GamesCenterActivity.class));
            else
                context.startActivity(new Intent(context, LoginActivity.class));

        }else if (titel.equals("物流追溯")){
            UserModel usermodel = MApplication.getUsermodel();
            if (usermodel != null){
                // Users of type 抗联专家 also need a circle user from MApplication. Without one, a
                // confirm dialog is shown, and only onSure opens TraceCenterActivity; cancelling
                // or dismissing it does nothing.
                if (usermodel.getUserType().equals(UserTypeEnum.抗联专家.name())){
                    if (MApplication.getCircleUser() != null){
                        Intent intent = new Intent(context,TraceCenterActivity.class);
                        context.startActivity(intent);
                    }else {
                        AlertDialogUtil.confirmDialog(context, "温馨提示", "请选择您需要服务的客户", new AlertDialogUtil.onAlertDialogListener() {
                            @Override
                            public void onSure() {
                                Intent intent = new Intent(context,TraceCenterActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }else {
                    // Any other logged-in user type goes straight to TraceCenterActivity.
                    Intent intent = new Intent(context,TraceCenterActivity.class);
                    context.startActivity(intent);
                }
            }else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }


        }else if (titel.equals("示范试验")) {
            // Both experiment branches require login and differ only in the ExperienceType sent
            // under the "intent_key_expType" extra.
            if (MApplication.getUsermodel() != null){
                Intent intent = new Intent(context, RecodesActivity.class);
                intent.putExtra("intent_key_expType", ExperienceType.示范试验);
                context.startActivity(intent);
            }else
                context.startActivity(new Intent(context, LoginActivity.class));

        }else if (titel.equals("探索试验")){
            if (MApplication.getUsermodel() != null){
                Intent intent = new Intent(context, RecodesActivity.class);
                intent.putExtra("intent_key_expType", ExperienceType.探索试验);
                context.startActivity(intent);
            }else
                context.startActivity(new Intent(context, LoginActivity.class));

        }else if (titel.equals("定点导航")){
            context.startActivity(new Intent(context, NavigationActivity.class));

        }else if (titel.equals("打药助手")){
            context.startActivity(new Intent(context, DayaoAssistantActivity.class));

        }else if (titel.equals("期待更多")){
            // This entry opens no screen and only shows a short toast.
            ToastUtil.showShort(R.string.no_development);
        }else if(titel.equals("圈地")){
            // MapMeasureActivity is started with startActivity, not for a result, and
            // key_need_backdata is set to false.
            Intent intent=new Intent(context, MapMeasureActivity.class);
            intent.putExtra("key_need_backdata",false);
            context.startActivity(intent);
        }
    }
}
