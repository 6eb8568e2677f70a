/*
 * Static helpers that build Android dialogs and short notices: platform toasts or the sibling
 * MToast, two- and three-button choice dialogs, single-button confirmations, exit prompts, and
 * loading dialogs produced by MProgressDialog. Most overloads only fill in default texts,
 * listeners or resource lookups and delegate to a fuller overload, so each family funnels into one
 * method that does the real building. Choice and confirmation dialogs are shown at once, while
 * every CreateDialog overload returns a dialog the caller still has to show. The only shared state
 * is the vibrator reference that ShowInfo refreshes on each call.
 */
package com.quavoro.uihelper.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.quavoro.uihelper.R;

/**
 * 此类为对话框帮助类，包含实时消息提示、选择对话框、确认对话框、退出提示及加载对话框
 *
 * 弹出提示 Alert.ShowInfo(Context context, String str, AlertT type)；
 *
 * 信息确认提示 Alert.MakeSureInfo(Context context, String message, String title, OnClickListener clcancel)；
 *
 * 退出提示 Alert.ExitShow(Activity nextActivity, Activity theac)；
 *
 * @deprecated
 */
@Deprecated
public class Alert {

    /**
     * Cached vibrator service; ShowInfo overwrites it on every call, whatever the type, and only
     * the Show_Worn_Long and Show_Worn_Short branches use it.
     */
    private static Vibrator mVibrator;
    /**
     * Builds, shows and returns a dialog with an icon. The texts are crossed over against the
     * button roles: okStr and cli go on the negative button, endStr and cli2 on the positive one,
     * so callers pass text/listener pairs, not roles. setCancelable(false) blocks the back key and
     * setCanceledOnTouchOutside(false) blocks outside taps, so the user can leave it only through
     * a button.
     */
    public static AlertDialog SelectInfoInit(Context context, String message,
                                             String title, int resId, String okStr, String endStr,
                                             OnClickListener cli, OnClickListener cli2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setIcon(resId);// 显示图片

        builder.setPositiveButton(endStr, cli2);
        builder.setNegativeButton(okStr, cli);
        builder.setCancelable(false);
        AlertDialog ad = builder.create();
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        return ad;
    }

    /**
     * Chooses the presentation by type: Show_Sys uses a short platform toast; Show_info and
     * Show_Worn use a silent MToast with the info or warning animation, the first short and the
     * second long, because the four-argument MToast.show defaults to LENGTH_LONG; Show_Worn_Long
     * and Show_Worn_Short vibrate and then show a sounding MToast. Any other value, including
     * null, shows nothing.
     */
    public static void ShowInfo(Context context, String str, AlertT type) {
        // Looked up before the type check, so it happens even for the silent branches.
        mVibrator = (Vibrator) context.getApplicationContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        if (type == AlertT.Show_Sys) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        } else if (type == AlertT.Show_info) {
            MToast.show(context, str, false, R.drawable.info_pop_left, Toast.LENGTH_SHORT).show();
        } else if (type == AlertT.Show_Worn) {
            MToast.show(context, str, false, R.drawable.worn_pop_left).show();
        } else if (type == AlertT.Show_Worn_Long) {
            long[] pattern = {0, 100, 50, 2000, 50};// 等待0ms,震动100ms,等待50ms,震动2000ms,等待50ms,-1表示不重复
            // The whole run lasts 0 + 100 + 50 + 2000 + 50 = 2200 ms; vibrate returns at once, so
            // the toast below appears while it runs.
            mVibrator.vibrate(pattern, -1);
            // Sound on with the default sound resource, and long duration through the
            // four-argument MToast.show.
            MToast.show(context, str, true, R.drawable.worn_pop_left).show();
        } else if (type == AlertT.Show_Worn_Short) {
            // A single 100 ms pulse, paired with a short sounding toast built on the application
            // context.
            mVibrator.vibrate(100);
            MToast.show(context.getApplicationContext(), str, true,
                    R.drawable.worn_pop_left, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 系统Toast 与ShowInfo(Context context,String str,AlertT.Show_Sys)等效
     *
     * @param str
     */
    public static void ShowInfo(Context context, String str) {
        ShowInfo(context, str, AlertT.Show_Sys);
    }

    /**
     * str is a string resource id resolved through the context before delegating; an unknown id
     * makes getString throw.
     */
    public static void ShowInfo(Context context, int str) {
        ShowInfo(context, context.getString(str));
    }

    public static void ShowInfo(Context context, int str, AlertT type) {
        ShowInfo(context, context.getString(str), type);
    }

    /**
     * 图像选择提示对话框（带图片）
     *
     * @param message
     *            提示
     * @param title
     *            主题
     * @param resid
     *            图片资源id
     * @param oK
     *            确定
     * @param channel
     *            取消
     * @param oKlk
     *            确定监听
     * @param nologlk
     *            取消监听
     */
    public static AlertDialog SelectInfo(Context context, String message,
                                         String title, int resid, String oK, String channel,
                                         OnClickListener oKlk, OnClickListener nologlk) {
        // Same construction as SelectInfoInit: the oK text with oKlk sits on the negative button
        // and the channel text with nologlk on the positive one. The dialog is shown, cannot be
        // closed by back key or outside tap, and is returned so the caller can dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setIcon(resid);// 显示图片
        builder.setPositiveButton(channel, nologlk);
        builder.setNegativeButton(oK, oKlk);
        builder.setCancelable(false);
        AlertDialog ad = builder.create();
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        return ad;
    }

    /**
     * 图像选择提示对话框（带图片），取消按钮关闭对话框
     *
     * @param message
     *            提示
     * @param title
     *            主题
     * @param resid
     *            图片资源id
     * @param oK
     *            确定
     * @param channel
     *            取消
     * @param oKlk
     *            确定监听
     */
    public static void SelectInfo(Context context, String message, String title,
                                  int resid, String oK, String channel, OnClickListener oKlk) {
        // Fills the positive (channel) button with a listener that only dismisses; the returned
        // dialog is dropped, so this overload gives the caller no handle on it.
        SelectInfo(context, message, title, resid, oK, channel, oKlk,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 图像选择提示对话框（带图片），取消按钮文字为“取消”
     *
     * @param message
     *            提示
     * @param title
     *            主题
     * @param resid
     *            图片资源id
     * @param oK
     *            确定
     * @param oKlk
     *            确定监听
     */
    public static void SelectInfo(Context context, String message, String title,
                                  int resid, String oK, OnClickListener oKlk) {
        // Supplies the default 取消 text for the dismiss-only button.
        SelectInfo(context, message, title, resid, oK, "取消", oKlk);
    }

    /**
     * 基本选择提示对话框
     */
    public static void SelectInfo(Context context, String message, String title,
                                  String cush, String ok, OnClickListener nolog,
                                  OnClickListener ksklog) {
        // Unlike the icon variants this one never calls setCancelable(false), so the back key can
        // close it without running either listener. ok with ksklog forms the positive button, cush
        // with nolog the negative one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(ok, ksklog);
        builder.setNegativeButton(cush, nolog);
        AlertDialog ad = builder.create();
        ad.show();
    }

    public static void SelectInfo(Context context, String message, String title,
                                  int resid, OnClickListener nolog, OnClickListener ksklog) {
        // nolog becomes the listener of the 确定 button, and ksklog that of the 取消 button. The
        // dialog shows resid and cannot be cancelled.
        SelectInfo(context, message, title, resid, "确定", "取消", nolog, ksklog);
    }

    /**
     * 基本选择提示对话框
     */
    public static void SelectInfo(Context context, String message,
                                  String title, OnClickListener nolog, OnClickListener ksklog) {
        // Because the strings are passed in cush, ok order, 确定 lands on the negative button with
        // nolog and 取消 on the positive button with ksklog; the exit prompts below rely on this by
        // passing their action first and a dismiss second.
        SelectInfo(context, message, title, "确定", "取消", nolog, ksklog);
    }

    /**
     * 三按钮选择提示对话框
     *
     * @param message
     *            提示
     * @param title
     *            主题
     * @param ok
     *            否定按钮文字
     * @param cancle
     *            中立按钮文字
     * @param other
     *            肯定按钮文字
     */
    public static void SelectInfo(Activity activity, String message,
                                  String title, String ok, String cancle, String other,
                                  OnClickListener oKlk, OnClickListener ocl,
                                  OnClickListener nologlk) {
        // other with nologlk becomes the positive button, ok with oKlk the negative and cancle
        // with ocl the neutral one; the icon is the platform star drawable. The dialog stays
        // cancelable by the back key and is not returned.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setIcon(android.R.drawable.btn_star)
                .setTitle(title)
                .setPositiveButton(other, nologlk)
                .setNegativeButton(ok, oKlk)
                .setNeutralButton(cancle, ocl).create().show();
    }

    /**
     * 信息确认提示
     *
     * @param message
     *            提示
     * @param title
     *            主题
     * @param clcancel
     *            确认监听
     */
    public static void MakeSureInfo(Context context, String message,
                                    String title, OnClickListener clcancel) {
        // Single-button notice: 确认 runs clcancel, and the back key can still close the dialog
        // without it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认", clcancel);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 信息确认提示
     *
     * @param message
     *            提示
     * @param title
     *            主题
     */
    public static void MakeSureInfo(Context context, String message,
                                    String title) {
        // The default listener only dismisses the dialog.
        MakeSureInfo(context, message, title, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    public static void MakeSureInfo(Context context, String message) {
        MakeSureInfo(context, message, "提示:");
    }

    /**
     * 退出提示
     */
    public static void ExitShow(final Activity nextActivity,
                                final Activity theac, String info, String title) {
        // The first listener lands on the 确定 button (see the five-argument SelectInfo): it starts
        // a new instance of nextActivity's class and finishes theac, so nextActivity is used only
        // for its runtime class. The second, on 取消, just dismisses.
        SelectInfo(theac, info, title, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(theac, nextActivity.getClass());
                theac.startActivity(intent);
                theac.finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the overload above, but takes the target class directly, so no instance of the
     * next activity is needed.
     */
    public static void ExitShow(final Class<?> nextActivityClass, final Activity theac,
                                String info, String title) {
        SelectInfo(theac, info, title, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(theac, nextActivityClass);
                theac.startActivity(intent);
                theac.finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills in a default question and title, passed in info-then-title order.
     */
    public static void ExitShow(final Activity nextActivity, Activity theac) {
        ExitShow(nextActivity, theac, "确定要退出吗？", "提示：");
    }

    /**
     * 退出提示
     *
     * @param theac
     *            当前活动的Activity;
     */
    public static void ExitShow(final Activity theac) {
        // 确定 finishes theac without starting another activity; 取消 dismisses the prompt.
        SelectInfo(theac, "确定要退出吗？", "提示：", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                theac.finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Argument order here is title before info, whereas the four-argument overload with a next
     * activity takes info before title; both reach SelectInfo as (theac, info, title, ...).
     */
    public static void ExitShow(final Activity theac, String title, String info) {
        SelectInfo(theac, info, title, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                theac.finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示自定义对话框*
     */
    public static void MAlertDilog(Context context) {
        // Starts the MAlertDialog activity with an explicit intent and no extras.
        Intent intent = new Intent(context, MAlertDialog.class);
        context.startActivity(intent);
    }

    /**
     * 创建自定义对话框
     *
     * @param info
     *            显示内容
     * @param isCancle
     *            是否取消
     * @param canceledOnTouchOutside
     *            是否取消因素
     */
    public static Dialog CreateDialog(Context context, String info,
                                      boolean isCancle, boolean canceledOnTouchOutside) {
        // Only builds the loading dialog: it is returned unshown, so the caller must call show()
        // and later dismiss() it.
        return MProgressDialog.CreateDialog(context, info, isCancle,
                canceledOnTouchOutside);
    }

    public static Dialog CreateDialog(Context context, String info,
                                      boolean isCancle, boolean canceledOnTouchOutside,
                                      int animationId) {
        return MProgressDialog.CreateDialog(context, info, isCancle,
                canceledOnTouchOutside, animationId);
    }

    public static Dialog CreateDialog(Context context, int strId,
                                      boolean isCancle, boolean canceledOnTouchOutside,
                                      int animationId) {
        // Resolves strId through the context, then delegates with the explicit animation.
        return Alert.CreateDialog(context, context.getString(strId), isCancle,
                canceledOnTouchOutside, animationId);
    }

    /**
     * 创建自定义对话框使用默认加载文字“加载中”
     *
     * @param isCancle
     *            是否取消
     * @param canceledOnTouchOutside
     *            是否取消因素
     */
    public static Dialog CreateDialog(Context context, boolean isCancle,
                                      boolean canceledOnTouchOutside, int animationId) {
        // Default text 加载中 with the caller's two flags.
        return Alert.CreateDialog(context, "加载中", isCancle,
                canceledOnTouchOutside, animationId);
    }

    /**
     * 创建自定义对话框，不可取消
     *
     * @param strId
     *            显示内容资源id
     */
    public static Dialog CreateDialog(Context context, int strId,
                                      int animationId) {
        // Back key and outside taps are both disabled, so only code can close this dialog.
        return Alert.CreateDialog(context, context.getString(strId), false,
                false, animationId);
    }

    /**
     * 创建自定义对话框使用默认加载文字“加载中”
     *
     * @param isCancle
     *            是否取消，同时决定点击外部是否取消
     */
    public static Dialog CreateDialog(Context context, boolean isCancle,
                                      int animationId) {
        // One flag drives both settings: true lets the back key and outside taps close it, false
        // allows neither.
        return Alert.CreateDialog(context, "加载中", isCancle, isCancle,
                animationId);
    }

    public static Dialog CreateDialog(Context context, String info) {
        // No animation argument, so MProgressDialog falls back to its default loading animation;
        // neither back key nor outside tap closes it.
        return Alert.CreateDialog(context, info, false, false);
    }

    public static Dialog CreateDialog(Context context, String info,
                                      boolean isCancle) {
        // isCancle also decides whether an outside tap cancels.
        return Alert.CreateDialog(context, info, isCancle, isCancle);
    }

    public static Dialog CreateDialog(Context context, int strId,
                                      boolean isCancle, boolean canceledOnTouchOutside) {
        return Alert.CreateDialog(context, context.getString(strId), isCancle,
                canceledOnTouchOutside);
    }

    public static Dialog CreateDialog(Context context, int strId) {
        return Alert.CreateDialog(context, context.getString(strId));
    }

}
