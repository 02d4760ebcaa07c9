// Stand-in for the game client's API (not the real client): a non-player character.
package net.runelite.api;

import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class NPC extends Actor implements Identifiable
{
	private final int id;
	private String[] actions = new String[0];
	private NPCComposition composition = new NPCComposition();

	public NPC(int id, String name, WorldPoint worldLocation)
	{
		super(name, worldLocation);
		this.id = id;
	}

	public boolean hasAction(Predicate<String> test)
	{
		for (String action : actions)
		{
			if (action != null && test.test(action))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	protected String describe()
	{
		return "NPC " + id;
	}
}
