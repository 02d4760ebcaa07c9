// Stand-in for the game client's API (not the real client): the chat dialog.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().getDialogOptions().isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return Static.getClient().getDialogOptions().contains(option);
	}

	public static void chooseOption(String option)
	{
		// Only logs, as continueSpace does too; the dialog state is left unchanged.
		Static.getClient().log("chooseOption " + option);
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	public static void continueSpace()
	{
		Static.getClient().log("continueSpace");
	}
}
