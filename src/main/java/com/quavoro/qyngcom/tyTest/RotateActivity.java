/*
 * Declares an Activity with a Button and a RotateLoading field and no methods.
 */
package com.quavoro.qyngcom.tyTest;

import android.app.Activity;
import android.widget.Button;

public class RotateActivity extends Activity{
    private Button button;
    private RotateLoading rotateLoading;
}
