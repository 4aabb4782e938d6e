/*
 * Dialog whose content its Builder builds in code: a message, up to two password fields and a row
 * of up to two buttons. The Builder collects settings, create() builds the views, and the Builder
 * keeps references to the new input fields so listeners can read them through getInput and
 * getInputHintRepeat. The buttons never dismiss the dialog on their own, so a listener that
 * accepts the input must call dismiss on the dialog it receives.
 */
package com.raltarex.popu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带一个或两个密码输入框的对话框; 按钮不自动关闭对话框, 由监听决定
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle = "";
        private String mMessage = "";
        private int mInputCount = 0;
        private String mInputHint = "";
        private String mInputHintRepeat = "";
        private String mPositiveText, mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;
        /**
         * These point at the fields of the most recent create(), and are null before create or
         * when fewer inputs were requested.
         */
        private EditText mInput, mInputRepeat;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /** 输入框个数: 1为密码, 2为密码加确认 */
        public Builder setInput(int count) {
            // Any value of 2 or more gives two fields, and 0 or less gives none.
            mInputCount = count;
            return this;
        }

        public Builder setInputHint(String hint) {
            mInputHint = hint;
            return this;
        }

        public Builder setInputHintRepeat(String hint) {
            mInputHintRepeat = hint;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** 第一个输入框的内容 */
        public String getInput() {
            // Returns "" rather than null when no field exists, so callers can compare it without
            // a null check.
            return mInput == null ? "" : mInput.getText().toString();
        }

        /** 确认输入框的内容 */
        public String getInputHintRepeat() {
            // Returns "" when fewer than two fields were created, for example after setInput(1).
            return mInputRepeat == null ? "" : mInputRepeat.getText().toString();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(mTitle);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels with the screen density and truncates: at density 2.0 the
            // padding is 32 px on each side, and at 1.5 it is 24 px.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            content.addView(message);
            mInput = mInputCount >= 1 ? addPasswordInput(content, mInputHint) : null;
            // Each create() replaces both references, so after a second dialog is built from the
            // same Builder, the getters read the new dialog's fields.
            mInputRepeat = mInputCount >= 2 ? addPasswordInput(content, mInputHintRepeat) : null;
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left and the positive button
            // on the right.
            addButton(buttons, dialog, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }

        private EditText addPasswordInput(LinearLayout content, String hint) {
            EditText input = new EditText(mContext);
            input.setHint(hint);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            content.addView(input);
            return input;
        }

        private void addButton(LinearLayout buttons, final CustomDialog dialog, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is left out, and a single remaining button takes
            // the full row width.
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is forwarded with the dialog and its BUTTON_ constant, but nothing
                    // here dismisses the dialog. A button with text and no listener does nothing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the buttons present.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
