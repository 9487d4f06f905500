/*
 * Click listener that closes the Dialog passed to its constructor by calling dismiss() on each
 * click of the view it is set on.
 */
package com.lanvavex.modiview.convert;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final Dialog dialog;
	final VideoConverter host;

    DialogDismissListener(VideoConverter host,Dialog dialog){
        this.dialog = dialog;
		this.host = host;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
