/*
 * Builds a two-button prompt dialog. The Builder only stores the title, message, button texts,
 * colours and listeners. The dialog is made only when create() runs, so the setters can be called
 * in any order before it. Fields whose setter never ran keep Java's defaults: null text and colour
 * 0, which is fully transparent. Each button is a TextView from dialog_rider whose click is
 * forwarded to the caller's listener together with the dialog.
 */
package com.dalvebex.rider.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvebex.rider.R;

/**
 * 提示对话框：title, message and two buttons in the caller's colours (layout dialog_rider). A
 * button click only calls its listener with BUTTON_NEGATIVE or BUTTON_POSITIVE; the listener
 * dismisses the dialog.
 */
public class RiderDialog extends Dialog {

    public RiderDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private int negativeColor;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private int positiveColor;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * @param color a colour value (not a resource id), e.g. ContextCompat.getColor(...)
         */
        public Builder setNegativeButton(String text, int color, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeColor = color;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, int color, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveColor = color;
            this.positiveListener = listener;
            return this;
        }

        public RiderDialog create() {
            // Final so both anonymous click handlers can capture it and hand this same dialog to
            // the caller's listener.
            final RiderDialog dialog = new RiderDialog(context);
            // Android accepts window features only before content is set, so this has to come
            // before setContentView below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent; the view gets its parent only when setContentView attaches
            // it to the dialog window.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rider, null);
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);

            TextView tvNegative = (TextView) view.findViewById(R.id.tv_dialog_negative);
            tvNegative.setText(negativeText);
            tvNegative.setTextColor(negativeColor);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored listener is read at click time, not when create() runs, but
                    // setNegativeButton after create() would still not change the button's text or
                    // colour.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            TextView tvPositive = (TextView) view.findViewById(R.id.tv_dialog_positive);
            tvPositive.setText(positiveText);
            tvPositive.setTextColor(positiveColor);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            // Everything above only configures the detached view; nothing shows until the caller
            // calls show() on the returned dialog.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
