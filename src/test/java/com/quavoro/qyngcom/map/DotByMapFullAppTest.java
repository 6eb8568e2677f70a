package com.quavoro.qyngcom.map;

import com.quavoro.qyngcom.FullApp;

import org.junit.experimental.categories.Category;

/** DotByMapTest's jobs, which the full app offers too, in the full app's build. */
@Category(FullApp.class)
public class DotByMapFullAppTest extends DotByMapTest {
}
