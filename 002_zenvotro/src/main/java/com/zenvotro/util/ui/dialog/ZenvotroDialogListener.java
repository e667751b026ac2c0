package com.zenvotro.util.ui.dialog;

import java.util.EventListener;

/**
 * Told which button closed a ZenvotroMessageDialog.
 */
public interface ZenvotroDialogListener extends EventListener
{
	public void dialogActionPerformed (ZenvotroDialogEvent event);
}
