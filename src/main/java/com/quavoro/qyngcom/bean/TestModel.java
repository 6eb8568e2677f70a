/*
 * One test question stored through the xUtils @Table annotation with id as key. It holds ids,
 * number, text, picture URL, correct answer, type, four option texts A to D, the user's answer and
 * a mark flag. isCorrect compares MyAnswer with Answer as comma-separated sets of choices, so the
 * order in which the choices were given does not matter.
 */
package com.quavoro.qyngcom.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Arrays;

@Table
public class TestModel implements  Serializable {
    @Id
    public int id;

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String Pid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperId() {
        return PaperId;
    }

    public void setPaperId(String paperId) {
        PaperId = paperId;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }

    public String getMyAnswer() {
        return MyAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        MyAnswer = myAnswer;
    }

    private static final long serialVersionUID = -7345430674797390508L;
    public String PaperId;
    public String Num;
    public String Content;
    public String PicUrl;
    public String Answer;
    public String Type;
    public String A;
    public String B;
    public String C;
    public String D;
    public String MyAnswer;


    public boolean isMark() {
        return isMark;
    }

    public void setMark(boolean mark) {
        isMark = mark;
    }

    /**
     * The mark flag is kept apart from the answers; setting it changes neither isCorrect nor
     * MyAnswer.
     */
    private boolean isMark ;

    /**
     * An empty or null MyAnswer counts as wrong. Otherwise both strings are split on commas,
     * sorted and compared position by position. Answer "A,C" against MyAnswer "C,A" sorts to [A,
     * C] on both sides and returns true, while "A,C" against "A" fails the length check and
     * returns false.
     */
    public boolean isCorrect(){
        if(!TextUtils.isEmpty(MyAnswer)){
            String[] list1 = Answer.split(",");
            String[] list2 = MyAnswer.split(",");
            // Sorting makes the check order-independent; without it "C,A" would not match "A,C".
            Arrays.sort(list1);
            Arrays.sort(list2);
            //题目答案的总数是否和自己答案的总数相同
            if (list1.length == list2.length) { //如果不相同，则错
                for (int j = 0; j < list1.length; j++) {
                    if (list1[j] == null )
                        continue;
                    //如果有一个不相同则为错误
                    if (!list1[j].equals(list2[j])) {
                        //有一个不相同，就跳出。答案错误。
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }else {
            return false;
        }
    }

    public static String getSerialversionuid() {
        return serialVersionUID+"";
    }
}
