package com.zenvotro.util.ui.dialog;

import java.util.EventObject;

/**
 * The button chosen in a ZenvotroMessageDialog: OK_OPTION (OK or Yes), NO_OPTION,
 * CANCEL_OPTION or CLOSED_OPTION (closed by the window).
 */
public class ZenvotroDialogEvent extends EventObject
{
	public static final int CLOSED_OPTION = -1;
	public static final int OK_OPTION = 3;
	public static final int NO_OPTION = 4;
	public static final int CANCEL_OPTION = 5;

	private int selectedOption;

	public ZenvotroDialogEvent (Object source, int selectedOption)
	{
		super (source);
		this.selectedOption = selectedOption;
	}

	public int getSelectedOption ()
	{
		return selectedOption;
	}
}
