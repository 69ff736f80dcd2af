/*
 * Lays out title, message and one button vertically with 16 dp padding; each setter fills its view
 * and returns the dialog for chaining, and a button click hands this dialog to the listener.
 */
package ui.dialog.alert.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the alert-prompt dialog library (not served): a dialog with a title, a text and
 * one button. Its views carry the framework's dialog ids (title, message, button1).
 */
public class AlertPromptDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;

    public interface OnPositiveListener {
        void onClick(AlertPromptDialog dialog);
    }

    public AlertPromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        contentView.setId(android.R.id.message);
        positiveButton = new Button(context);
        positiveButton.setId(android.R.id.button1);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    /**
     * The kind of prompt; the stand-in draws every kind alike.
     */
    public AlertPromptDialog setType(int type) {
        return this;
    }

    public AlertPromptDialog setAnimationEnabled(boolean enabled) {
        getWindow().setWindowAnimations(enabled ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public AlertPromptDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public AlertPromptDialog setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public AlertPromptDialog setPositiveButton(String text, OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(view -> listener.onClick(this));
        return this;
    }
}
