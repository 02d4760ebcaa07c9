// Stand-in for the game client's API (not the real client): casting spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class Magic
{
	private Magic()
	{
	}

	public static boolean canCast(SpellBook.Standard spell)
	{
		return spell != null && spell.canCast();
	}

	public static void cast(SpellBook.Standard spell)
	{
		// Only logs; no spell is cast.
		Static.getClient().log("cast " + spell);
	}
}
