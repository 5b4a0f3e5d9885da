/*
 * Close-button click handler that reaches the modal view through its ModalAdListener and calls
 * onCloseBtnClicked.
 */
package com.jd.jdadsdk;

import android.view.View;

class ModalCloseClickListener implements View.OnClickListener {

	final ModalAdListener	parent;

	ModalCloseClickListener(ModalAdListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.modalView.onCloseBtnClicked();
	}
}
