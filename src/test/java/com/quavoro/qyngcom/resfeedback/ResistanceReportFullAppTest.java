package com.quavoro.qyngcom.resfeedback;

import com.quavoro.qyngcom.FullApp;

import org.junit.experimental.categories.Category;

/** ResistanceReportTest's jobs, which the full app offers too, in the full app's build. */
@Category(FullApp.class)
public class ResistanceReportFullAppTest extends ResistanceReportTest {
}
