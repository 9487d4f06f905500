/*
 * Opens the full-screen cover unless one is already showing. It sets coverShowing, converts the ad
 * in cover form and shows it in a new CoverDialog. It then publishes the dialog for the close
 * button.
 */
package com.lanvavex.modiview.click;

import android.view.View;

import com.lanvavex.modiview.ModiView;

public class CoverScreenAction implements ClickAction {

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
