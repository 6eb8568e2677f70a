package com.quavoro.qyngcom.bean;

/**
 * Common base of list records such as Notice.
 */
public class SomeThing {
}
