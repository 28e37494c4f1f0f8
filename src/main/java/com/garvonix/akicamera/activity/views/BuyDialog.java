/*
 * Shows a centered, title-less purchase prompt whose title, description and two button labels come
 * from the caller, and reports the user's choice through DialogCallBackInterface. The constructor
 * inflates R.layout.buy_dialog, finds the four views and registers the dialog itself as click
 * listener for both buttons. onClick then dismisses the dialog before calling cancel() or
 * buyOne(packageId). The getters and setters read and rewrite the title and description views
 * after construction.
 */
package com.garvonix.akicamera.activity.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvonix.akicamera.R;

public class BuyDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the user's choice; buyOne gets the packageId given to the constructor, unchanged.
     */
    public interface DialogCallBackInterface {
        public void cancel();
        public void buyOne(int packageId);
    }

    private final DialogCallBackInterface dismissInterface;
    private final int packageId;
    private final Context context;
    private final TextView title;
    private final TextView description;
    private final Button buttonBuyOk;
    private final Button buttonCancel;

    public BuyDialog(Context context, int packageId, boolean cancelable, DialogCallBackInterface dismissInterface,
                String buyTitle, String buyDescription, String buttonOkText, String buttonCancelText) {
        super(context);
        this.context = context;
        setCancelable(cancelable);
        this.packageId = packageId;
        this.dismissInterface = dismissInterface;
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_dialog);
        // The window spans the full width and only as much height as the layout needs, with a
        // transparent background so only the layout's own drawing shows; gravity is set both
        // through setGravity and directly on the attributes.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        title = (TextView) findViewById(R.id.buyDialogTitle);
        title.setText(buyTitle);
        description = (TextView) findViewById(R.id.buyDialogDescription);
        description.setText(buyDescription);
        buttonBuyOk = (Button) findViewById(R.id.buttonDialogOk);
        buttonBuyOk.setText(buttonOkText);
        buttonBuyOk.setOnClickListener(this);
        buttonCancel = (Button) findViewById(R.id.buttonDialogCancel);
        buttonCancel.setText(buttonCancelText);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then call back; a null callback just closes the dialog.
        // Closing by back press or outside touch when cancelable is true does not come through
        // onClick, so cancel() is not called then.
        if (v == buttonCancel) {
            dismiss();
            if (dismissInterface != null) {
                dismissInterface.cancel();
            }
        }
        if (v == buttonBuyOk) {
            dismiss();
            if (dismissInterface != null) {
                dismissInterface.buyOne(packageId);
            }
        }
    }

    public int getPackageId() {
        return packageId;
    }

    /**
     * Returns the text now shown, which reflects any later setBuyTitle call rather than the
     * constructor argument.
     */
    public String getBuyTitle() {
        return title.getText().toString();
    }

    public void setBuyTitle(String title) {
        this.title.setText(title);
    }

    public String getBuyDescription() {
        return description.getText().toString();
    }

    public void setBuyDescription(String description) {
        this.description.setText(description);
    }
}
