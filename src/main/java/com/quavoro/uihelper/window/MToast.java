/*
 * A Toast subclass whose show() can also play a raw sound resource, plus static factories that
 * inflate a layout with an animation view and a message, place it near the bottom of the screen
 * and return the toast unshown. The factory overloads narrow down to the nine-argument show, which
 * creates the toast and sets its view, duration and gravity. Each MToast keeps at most one
 * MediaPlayer, created on a sounding show and released when that playback completes.
 */
package com.quavoro.uihelper.window;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoro.kit.utils.media.AnimotionView;
import com.quavoro.uihelper.R;

/**
 * 覆盖Toast，实现视觉和听觉的显示
 */
public class MToast extends Toast {

    /**
     * Created when a sound is played, and released when that playback completes.
     */
    private MediaPlayer mPlayer;// 配置音乐播放器
    /**
     * Read on every show(), so setIsSound changes later shows of the same toast.
     */
    private boolean isSound;// 是否声音
    /**
     * Context and raw sound id used to create the player lazily in show().
     */
    private Context mContext;
    private int mSoundId;


    /**
     * 构造函数，默认不播放声音
     *
     * @param context
     */
    public MToast(Context context) {
        this(context, false);
    }

    /**
     * @param context
     * @param isSound 是否声音
     */
    public MToast(Context context, boolean isSound) {
        // Sound off, but the default warning sound is still stored in case setIsSound(true) is
        // called later.
        this(context, isSound, R.raw.quavoro_music_worn);
    }

    /**
     * @param context
     * @param soundId 声音资源ID
     */
    public MToast(Context context, int soundId) {
        // Passing only a sound id turns sound on.
        this(context, true, soundId);
    }

    /**
     * @param context
     * @param isSound 是否启用声音
     * @param soundId 声音ID
     */
    public MToast(Context context, boolean isSound, int soundId) {
        super(context);
        inti(context, isSound, soundId);
    }

    private void inti(Context context, boolean isSound, int soundId) {
        this.isSound = isSound;
        mContext = context;
        mSoundId = soundId;
    }

    /**
     * override 显示Toast，当设置声音时，设置声音
     */
    @Override
    public void show() {
        // The toast is queued first; the sound then starts at once rather than waiting for the
        // toast to appear.
        super.show();
        if (isSound) {
            // A player left from an earlier show that has not yet completed is reused instead of a
            // second one being created.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(mContext, mSoundId);// 配置声音，如果项目没有声音资源库，创建对象时会导
                // 致空指针，避免使用
                // 监听
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {// 声音播放完成后，释放资源
                        // Released after each playback; the next show creates a new player.
                        mp.stop();
                        mp.release();// 释放资源
                        // The identity check keeps the field from being cleared when it already
                        // holds a different player.
                        if (mPlayer == mp)
                            mPlayer = null;
                    }
                });
            }
            mPlayer.start();// 播放声音
        }
    }

    /**
     * 设置是否开启声音
     *
     * @param isSound 是否声音
     */
    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
    }


    public static MToast show(Context context, CharSequence text,
                              boolean iSound) {
        // Defaults: baseui_mtoast layout, info animation and LENGTH_LONG; the toast is returned
        // unshown, so callers chain show().
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, R.drawable.info_pop_left, iSound, Toast.LENGTH_LONG);
    }

    public static MToast show(Context context, CharSequence text,
                              boolean iSound, int animationId) {
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animationId, iSound, Toast.LENGTH_LONG);
    }

    /**
     * Sound is forced on with the given soundId; duration is long.
     */
    public static MToast show(Context context, CharSequence text,
                              int animationId, int soundId) {
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animationId, true, soundId, Toast.LENGTH_LONG);
    }

    /**
     * 获得实例
     *
     * @param context
     * @param text
     * @param iSound
     * @param animationId
     * @param duration
     * @return
     */
    public static MToast show(Context context, CharSequence text,
                              boolean iSound, int animationId, int duration) {
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animationId, iSound, duration);
    }

    /**
     * Unlike the overloads above this one defaults to LENGTH_SHORT; testmType is passed on as the
     * animation drawable id.
     */
    public static MToast show(Context context, CharSequence text,
                              int resource, int animation, int tv_msg, int testmType,
                              boolean iSound) {
        return show(context, text, resource, animation, tv_msg, testmType,
                iSound, Toast.LENGTH_SHORT);
    }

    /**
     * 初始化实例，使用默认声音
     *
     * @param context
     * @param text
     * @param resource
     * @param animation
     * @param tv_msg
     * @param testmType
     * @param iSound
     * @param duration
     * @return
     */
    public static MToast show(Context context, CharSequence text, int resource,
                              int animation, int tv_msg, int testmType, boolean iSound,
                              int duration) {
        // Adds the default warning sound resource.
        return show(context, text, resource, animation, tv_msg, testmType,
                iSound, R.raw.quavoro_music_worn, duration);
    }

    /**
     * 初始化实例
     *
     * @param context
     * @return
     */
    public static MToast show(Context context, CharSequence text, int resource,
                              int animation, int tv_msg, int animationId, boolean iSound,
                              int soundId, int duration) {
        // animation and tv_msg are view ids looked up inside the inflated resource layout, and
        // animationId is the drawable handed to the AnimotionView, which starts before the toast
        // is shown.
        MToast toast = new MToast(context, iSound, soundId);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        View view = inflate.inflate(resource, null);
        // A view inflated with a null parent carries no layout params, so wrap-content params are
        // set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView msgView = (TextView) view.findViewById(tv_msg);
        AnimotionView ani = (AnimotionView) view.findViewById(animation);
        ani.setPictureAnimotion(animationId);
        ani.start();
        msgView.setText(text);

        toast.setView(view);// 设置Toast要显示的view
        toast.setDuration(duration);
        // The vertical offset is 85 dp converted to pixels and truncated: density 2.0 gives 170
        // px, density 1.5 gives 127.5, cut to 127.
        toast.setGravity(Gravity.BOTTOM, 0,
                (int) (85 * (metrics.density)));// 设置在屏幕中显示的位置

        return toast;
    }

}
