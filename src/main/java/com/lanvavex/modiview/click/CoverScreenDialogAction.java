/*
 * Unless a cover already shows, marks coverShowing, converts the ad for the cover, opens it in a
 * new CoverDialog and stores that dialog where the close-button handler dismisses it.
 */
package com.lanvavex.modiview.click;

import android.view.View;

import com.lanvavex.modiview.ModiView;

public class CoverScreenDialogAction implements ClickAction {

	CoverDialog coverDialog;

	@Override
	public void performAction(ModiView modiView, View clickView) {
		if (modiView.coverShowing) {
			return;
		}
		modiView.coverShowing = true;
		View coverView = ClickDispatcher.viewConverter.convert(modiView.getContext(),
				modiView.getModiViewId(), modiView.ad,true);
		coverDialog = new CoverDialog(modiView.getContext(), coverView);
		coverDialog.showDialog();
		ClickDispatcher.currentCoverDialog = coverDialog;
	}

}
