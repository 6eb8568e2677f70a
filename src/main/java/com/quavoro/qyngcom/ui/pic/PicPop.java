/*
 * This view is a search filter panel for picture entries. It inflates a layout with a name field,
 * a category picker, a submitter picker and begin and end date pickers. When confirm is tapped, it
 * copies the text of each field into a PicCollectSearchViewModel that it shares with the host,
 * then calls the listener's onSearch. Reset clears both the fields and the model. The host must
 * call setPicCollectSearchViewModel and setOnPicPopListener before confirm does anything. It must
 * also forward onActivityResult so the person selector can consume its results.
 */
package com.quavoro.qyngcom.ui.pic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.PicCollectSearchViewModel;
import com.quavoro.qyngcom.bean.crm.CustomPerson;
import com.quavoro.qyngcom.ui.crm.selector.PersonSelector;
import com.quavoro.qyngcom.utils.DatePickerUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.widget.AutoGravityClearTextView;

import java.util.List;

public class PicPop extends LinearLayout {
    private Context mContext;
    private View contentView;
    private EditText et_pic_name;
    private AutoGravityClearTextView tv_pic_type;
    private AutoGravityClearTextView tv_pic_person;
    private TextView tvBegintime;
    private TextView tvEndtime;
    private Button btn_sure;
    private Button btn_reset;
    /**
     * The model is shared with the host and is written only by getText and setNUll. It stays null
     * until setPicCollectSearchViewModel is called, and both writers skip it while it is null.
     */
    private PicCollectSearchViewModel picmodel;
    private OnPicPopListener onPicPopListener;
    private PersonSelector personSelector;
    private static  final  int REQUEST_CODE_CIRCLE= 1000;

    /**
     * Holds the index of the category last picked in TypeDialog and is used to preselect that row.
     * -1 means no row is preselected. setNUll does not touch it, so after a reset the dialog still
     * highlights the earlier choice.
     */
    private   int checkedItem=-1;

    public PicPop(Context context) {
        super(context);
    }

    public PicPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With attachToRoot set to true, the inflated children are added to this LinearLayout, and
        // the returned view is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_pic, this, true);
        et_pic_name=(EditText)contentView.findViewById(R.id.et_pic_name);
        tv_pic_type=(AutoGravityClearTextView) contentView.findViewById(R.id.tv_pic_type);
        tv_pic_person=(AutoGravityClearTextView) contentView.findViewById(R.id.tv_pic_person);
        tvBegintime=(TextView) contentView.findViewById(R.id.tv_begintime);
        tvEndtime=(TextView) contentView.findViewById(R.id.tv_endtime);
        btn_reset=(Button) contentView.findViewById(R.id.btn_reset);
        btn_sure=(Button) contentView.findViewById(R.id.btn_sure);

        tv_pic_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeDialog();
            }
        });

        tvBegintime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The begin picker's limit is the current end date, or today in yyyy-MM-dd form
                // when no end date is set. This keeps the two fields from crossing.
                String selectDate = tvEndtime.getText().toString();
                if (TextUtils.isEmpty(selectDate)) {
                    selectDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
                }
                // The current begin text goes in first. Null and the end date (or today) are
                // passed in the two following positions. The end picker passes the begin date and
                // today in those same positions, so each field bounds the other.
                DatePickerUtil.createDatePicker(mContext, tvBegintime.getText().toString(), null, selectDate, new DatePickerUtil.OnDateSelectLisener() {
                    @Override
                    public void onSelect(String date) {
                        tvBegintime.setText(date);
                    }

                    @Override
                    public void onCancle() {
                        // Cancelling clears the field instead of keeping the earlier date.
                        tvBegintime.setText("");
                    }
                });
            }
        });

        tvEndtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String beginDate = tvBegintime.getText().toString();
                // The end picker's second bound is always today, whatever the begin date is.
                String endDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
                DatePickerUtil.createDatePicker(mContext, tvEndtime.getText().toString(), beginDate, endDate, new DatePickerUtil.OnDateSelectLisener() {
                    @Override
                    public void onSelect(String date) {
                        tvEndtime.setText(date);
                    }

                    @Override
                    public void onCancle() {
                        tvEndtime.setText("");

                    }
                });
            }
        });
        tv_pic_person.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single-choice selector over the seller list. The chosen name only fills the
                // view here; it reaches the model when confirm calls getText.
                personSelector
                        .setTitle("选择提交人")
                        .setMultipleChoice(false)
                        .setUrl(API.Customer.getAllSalerList())
                        .start(new PersonSelector.OnPersonSelectorListener() {
                            @Override
                            public void onResult(boolean isOK, List<CustomPerson> persons) {
                                if (isOK) {
                                    // Multiple choice is off, so only the first entry is used.
                                    // This relies on a non-empty list whenever isOK is true.
                                    CustomPerson person = persons.get(0);
                                    tv_pic_person.setText(person.SalerName);
                                }
                            }
                        });

            }
        });

        btn_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNUll();
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is filled before the callback, so the listener reads the new values.
                // If either the model or the listener is missing, no search fires.
                getText();
                if(picmodel!=null && onPicPopListener!=null){
                    onPicPopListener.onSearch();
                }
            }
        });

        // Created at the end of init, before any click can reach it. The cast means this view must
        // be inflated with an Activity context; any other context throws ClassCastException.
        personSelector = new PersonSelector((Activity) context);

    }

    /**
     * Builds a new dialog on each tap over the two fixed category labels, with checkedItem
     * preselected.
     */
    private void TypeDialog() {
        final String[] items = { "作物", "杂草"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("类别选择");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping an item dismisses the dialog at once, so no confirm button is needed.
                // The index is kept for the next opening.
                dialog.dismiss();
                checkedItem = which;
                tv_pic_type.setText(items[which]);

            }
        });
        builder.create().show();
    }

    /**
     * Empties every field and, if a model is set, sets its five values to empty strings. It does
     * not trigger a search itself.
     */
    private void setNUll() {
        tv_pic_type.setText("");
        et_pic_name.setText("");
        tv_pic_person.setText("");
        tvBegintime.setText("");
        tvEndtime.setText("");
        if(picmodel!=null){
            picmodel.setType("");
            picmodel.setCreateManName("");
            picmodel.setName("");
            picmodel.setBeginTime("");
            picmodel.setEndTime("");
        }

    }

    /**
     * Copies the raw text of each field. Untouched fields reach the model as empty strings, never
     * as null.
     */
    private void getText() {
        String type=tv_pic_type.getText().toString();
        String name=et_pic_name.getText().toString();
        String createManName=tv_pic_person.getText().toString();
        String begintime=tvBegintime.getText().toString();
        String endtime=tvEndtime.getText().toString();
        if(picmodel!=null){
            picmodel.setType(type);
            picmodel.setCreateManName(createManName);
            picmodel.setName(name);
            picmodel.setBeginTime(begintime);
            picmodel.setEndTime(endtime);
        }
    }
    /**
     * The callback carries no arguments; the listener reads the filter values from the shared
     * model.
     */
    public    interface OnPicPopListener{
        void onSearch();
    }

    public void setPicCollectSearchViewModel(PicCollectSearchViewModel picmodel){
        this.picmodel=picmodel;
    }

    public  void  setOnPicPopListener(OnPicPopListener onPicPopListener){
        this.onPicPopListener=onPicPopListener;
    }

    /**
     * Only OK results with data are handled. The person selector gets the first chance and returns
     * when it consumes the result. Otherwise request code 1001 clears the filter and runs a search
     * with empty values.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (personSelector.onActivityResult(requestCode, resultCode, data))return;
            if (requestCode == 1001 && data != null) {
                setNUll();
                onPicPopListener.onSearch();
            }
        }
    }

}
