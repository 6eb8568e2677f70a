/*
 * Reuses NewSingleSelectActivity unchanged under its own activity class.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;

public class CustomerChargeSelectedActivity extends NewSingleSelectActivity {
}
