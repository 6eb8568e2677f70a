/*
 * Invisible dispatch activity for a push message. It reads a serialized JpushModel from the intent
 * extras under the key JpushModel.getSerialversionuid(), opens MsgTrailActivity when the info type
 * is "示范试验", and finishes at once. Helper methods read the class name of the top task's activity
 * through ActivityManager.getRunningTasks(1) and call the app foreground when that name starts
 * with the package name.
 */
package com.quavoro.qyngcom;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.JpushModel;

import java.util.List;

public class BrodoctActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it=getIntent();
        getJpush(it);
        // Finishes right after dispatching, so this activity never stays on the back stack.
        finish();
    }

    protected void getJpush(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                // A missing extras bundle becomes an empty one, so the lookup returns null and
                // nothing is started.
                bundle = new Bundle();
            }
            JpushModel jp = (JpushModel) bundle.getSerializable(JpushModel.getSerialversionuid());

            if (jp != null) {
                // Only this info type opens a screen; any other type is ignored.
                if(jp.getInfoType().equals("示范试验")){
                    Intent intent2 = new Intent(this,
                            MsgTrailActivity.class);
                    startActivity(intent2);
                }
            }
        }

    }

    /**
     * 获取正在运行的Activity
     */
    private String getRunningActivityName(){
        ActivityManager activityManager=(ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, the most recent, whose top activity is
        // read.
        String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
        return runningActivity;
    }


    /**
     * 判断程序是否运行在前台
     */
    public boolean isRunningForeground(Context mContext) {
        String packageName = getPackageName(mContext);
        String topActivityClassName = getTopActivityName(mContext);
        System.out.println("packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        // Prefix test, e.g. package "com.quavoro.qyngcom" with top
        // "com.quavoro.qyngcom.MainActivity" gives true; another app's class or a null on either
        // side gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            Out.e( "---> isRunningForeGround");
            return  true;
        } else {
            Out.e( "---> isRunningBackGround");
        }
        return false;
    }


    public String getPackageName(Context mContext){
        return mContext.getPackageName();
    }

    /**
     * 获取栈顶的Activity名字
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName=null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE)) ;
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
        // A null task list leaves the name null, which isRunningForeground reports as background.
        if(runningTaskInfos != null){
            ComponentName topActivity=runningTaskInfos.get(0).topActivity;
            topActivityClassName=topActivity.getClassName();
        }
        return topActivityClassName;
    }
}
