/*
 * Builds a styled dialog with a title, a message or a custom view, an optional text input and up
 * to three buttons. Callers set values on the nested Builder with chained setters, then call
 * create, which inflates the layout, shows or hides each part according to which values were set,
 * and wires up the buttons. Each button calls its listener, if one was given, with the matching
 * DialogInterface button constant, then dismisses the dialog. getInput reads the text field that
 * create looks up, so it only works after create.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class IdentificationDialog extends Dialog {
    public IdentificationDialog(Context context) {
        super(context);
    }

    /**
     * create uses this constructor with R.style.mystyle_dialog.
     */
    public IdentificationDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create; each setter returns the Builder so calls can be chained,
     * and calling the same setter again overwrites the earlier value.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Background drawable resource for the whole layout; 0, the default, keeps the layout's
         * own background.
         */
        private int backgroung;
        private String confirm_btnText;
        private String cancel_btnText;
        private String neutral_btnText;
        /**
         * Hint for the text input; when it is non-null, the input is shown in place of the
         * message.
         */
        private String et_input;
        private View contentView;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;
        private DialogInterface.OnClickListener neutral_btnClickListener;
        /**
         * Default ARGB text colors for the confirm and cancel buttons, replaced only by the
         * overloads that take a color.
         */
        private int confirm_color = 0xff007aff;
        private int cancel_color = 0xff007aff;

        public Builder setBackgroung(int backgrounglayout) {
            backgroung = backgrounglayout;
            return this;
        }
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Overloads that take a resource id resolve the text through the context at call time
            // and store it as a String, just like the String overloads.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setet_input(String message) {
            this.et_input = message;
            return this;
        }

        public Builder setet_input(int message) {
            this.et_input = (String) context.getText(message);
            return this;
        }

        /**
         * The text field from the layout built by create; it stays unassigned until create runs.
         */
        private EditText Input;

        /**
         * Returns the input's current text; valid only after create has assigned Input.
         */
        public String getInput() {
            return Input.getText().toString();
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int confirmText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(confirmText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirmText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirmText;
            this.confirm_btnClickListener = listener;
            return this;
        }
        /**
         * Like the String overload, but also replaces confirm_color; the matching
         * setNegativeButton overload does the same for cancel_color.
         */
        public Builder setPositiveButton(int color , String confirmText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_color = color;
            this.confirm_btnText = confirmText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancelText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancelText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancelText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancelText;
            this.cancel_btnClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(int color ,String text ,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_color = color;
            this.cancel_btnText = text;
            this.cancel_btnClickListener = listener;
            return this;
        }
        public Builder setNeutralButton(int text,
                                        DialogInterface.OnClickListener listener) {
            this.neutral_btnText = (String) context.getText(text);
            this.neutral_btnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text,
                                        DialogInterface.OnClickListener listener) {
            this.neutral_btnText = text;
            this.neutral_btnClickListener = listener;
            return this;
        }

        public IdentificationDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is final so that the click handlers below can pass it to the listeners
            // and dismiss it.
            final IdentificationDialog dialog = new IdentificationDialog(context,
                    R.style.mystyle_dialog);
            View layout = inflater.inflate(R.layout.dialog_identification, null);
            // The layout fills the dialog's width and wraps its content's height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
            // A null or blank title, for example "  ", centers the message text instead.
            if(title==null||title.trim().length()==0){
                ((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
            }
            // Zero means no background was set.
            if (backgroung != 0) {

                layout.setBackgroundResource(backgroung);
            }


            // The neutral button appears only when all three button texts are set; with confirm
            // and cancel set but neutral null, it and its divider single_line are hidden, leaving
            // two buttons.
            if (neutral_btnText == null || confirm_btnText == null || cancel_btnText ==null ) {
                layout.findViewById(R.id.neutral_btn).setVisibility(
                        View.GONE);
                layout.findViewById(R.id.single_line).setVisibility(View.GONE);
            } else {
                ((Button) layout.findViewById(R.id.neutral_btn)).setText(neutral_btnText);
                // Without a listener, the neutral button only dismisses the dialog.
                if (neutral_btnClickListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    neutral_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ((Button) layout.findViewById(R.id.neutral_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

            // The confirm button shows its text in confirm_color; without a listener, a click only
            // dismisses.
            if (confirm_btnText != null) {
                Button btn = ((Button) layout.findViewById(R.id.confirm_btn));
                btn.setText(confirm_btnText);

                btn.setTextColor(confirm_color);
                if (confirm_btnClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirm_btnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // Without confirm text, the confirm button and the divider second_line are hidden,
                // and cancel gets the single-button background so it stands alone.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.single_btn_select);
            }

            if (cancel_btnText != null) {
                Button btn =((Button) layout.findViewById(R.id.cancel_btn));
                btn.setText(cancel_btnText);
                btn.setTextColor(cancel_color);
                if (cancel_btnClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel_btnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // This mirrors the confirm case: cancel is hidden and confirm takes the
                // single-button background; if both texts are null, both buttons are hidden.
                layout.findViewById(R.id.cancel_btn).setVisibility(
                        View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.single_btn_select);
            }
            // A message takes priority over contentView; the custom view is used only when no
            // message was set.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                View messageView = layout.findViewById(R.id.message);
                ViewGroup messageParent = (ViewGroup) messageView.getParent();
                messageView.setVisibility(View.GONE);
                // The custom view goes right after the hidden message view in the same parent,
                // taking the message's place in the layout order and sized to wrap its content.
                messageParent.addView(contentView, messageParent.indexOfChild(messageView) + 1,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // With a hint set, the input is shown and the message hidden, even if a message was
            // also set.
            if(et_input !=null){
                Input = ((EditText) layout.findViewById(R.id.et_input));

                Input.setHint(et_input);
                Input.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.message).setVisibility(View.GONE);
            }else {
                // Input is assigned in both branches, so getInput can read it after create either
                // way.
                Input = ((EditText) layout.findViewById(R.id.et_input));
                Input.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Neither an outside touch nor the back key closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

    }

}
