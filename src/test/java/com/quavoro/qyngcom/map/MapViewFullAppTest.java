package com.quavoro.qyngcom.map;

import com.quavoro.qyngcom.FullApp;

import org.junit.experimental.categories.Category;

/** MapViewTest's jobs, which the full app offers too, in the full app's build. */
@Category(FullApp.class)
public class MapViewFullAppTest extends MapViewTest {
}
