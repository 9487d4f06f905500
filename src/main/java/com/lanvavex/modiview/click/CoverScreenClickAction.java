/*
 * Opens a full-screen cover for the space unless coverShowing is set. It shows the converted cover
 * view in a new CoverDialog and records that dialog as the current one, for the id-1 close button.
 */
package com.lanvavex.modiview.click;

import android.view.View;

import com.lanvavex.modiview.ModiView;

public class CoverScreenClickAction implements ClickAction {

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
