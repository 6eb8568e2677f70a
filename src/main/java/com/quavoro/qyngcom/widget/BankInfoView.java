/*
 * Binds a CircleBankModel into the bank info layout. It loads the background image by picture id
 * and fills in the account name and a spaced account number, showing a hint when either value is
 * empty.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleBankModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

public class BankInfoView extends LinearLayout {
    private TextView tvAccountNumber;

    public BankInfoView(Context context) {
        super(context);
        init(context);
    }

    public BankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_jxs_extend_bankinfo, this);
        initView();
    }

    /**
     * bankModel must be non-null, since its getters are called without a check.
     */
    public void initData(CircleBankModel bankModel) {
        LoadImgUtils.loadImg(imgBackground, bankModel.getPicId());
        if (TextUtils.isEmpty(bankModel.getAccountName())) {
            tvAccountName.setHint("账户名称");
        } else {
            tvAccountName.setText(bankModel.getAccountName());
        }
        if (TextUtils.isEmpty(bankModel.getBankAccount())) {
            tvAccountNumber.setHint("银行账号");
        } else {
            String bankAccount = bankModel.getBankAccount();
            String text = "";
            // Spaces are removed first, then one space follows every fourth character: "6222 0212
            // 3456 7" comes from 13 digits whatever spacing they had. A length divisible by four
            // leaves a trailing space.
            char[] charArray = bankAccount.replace(" ", "").toCharArray();
            int index = 0;
            for (int i = 0; i < charArray.length; i++) {
                text = text + charArray[i];
                index++;
                if (index == 4) {
                    text += " ";
                    index = 0;
                }
            }
            tvAccountNumber.setText(text);
        }
    }

    private ImageView imgBackground;
    private TextView tvAccountName;

    private void initView() {
        imgBackground = (ImageView) findViewById(R.id.img_background);
        tvAccountName = (TextView) findViewById(R.id.tv_account_name);
        tvAccountNumber = (TextView) findViewById(R.id.tv_account_number);
    }
}
