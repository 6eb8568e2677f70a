package com.quavoro.qyngcom.bean;

import java.io.Serializable;

/**
 * 问题的基类，QuestionsHistory 在其上加点赞、评论、收藏数。
 */
public class Question implements Serializable {
}
