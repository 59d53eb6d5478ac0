// Replacement for the fancy dialog library (not served by any reachable registry), written from its
// caller: Builder.build() shows a real dialog with the title, the icon, the background colour and
// two buttons in their texts and colours; each runs its listener and closes the dialog.
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog {

    public static class Builder {
        private final Activity activity;
        private String title, positiveText, negativeText;
        private int backgroundColor, positiveColor, negativeColor, iconRes;
        private boolean cancellable;
        private FancyAlertDialogListener positive, negative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setNegativeBtnBackground(int color) {
            negativeColor = color;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        /**
         * The visibility argument is not stored, so build() adds the icon view whatever is passed,
         * whereas the library's builder uses it to show or hide the icon.
         */
        public Builder setIcon(int iconRes, Icon visibility) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            positive = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            negative = listener;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(backgroundColor);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            layout.addView(icon);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            layout.addView(titleView);
            LinearLayout buttons = new LinearLayout(activity);
            buttons.addView(button(dialog, negativeText, negativeColor, negative));
            buttons.addView(button(dialog, positiveText, positiveColor, positive));
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.setCancelable(cancellable);
            dialog.show();
            return dialog;
        }

        private Button button(final Dialog dialog, String text, int color, final FancyAlertDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setBackgroundColor(color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
