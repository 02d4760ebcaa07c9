// Stand-in for the game client's API (not the real client): an item in the inventory or equipment.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item implements Identifiable
{
	private final int id;
	private String name;
	private int quantity;
	private int slot;
	private String[] actions;

	public Item(int id, String name, int quantity, int slot, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.slot = slot;
		this.actions = actions;
	}

	public ItemComposition getComposition()
	{
		return new ItemComposition(name);
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.any(actions, wanted);
	}

	public void interact(String... actions)
	{
		// Only appends to the action log, unlike the real client, which sends the menu action to
		// the game.
		Static.getClient().log("interact Item " + id + " " + Actions.join(actions));
	}

	/** Interacts through a raw menu entry. */
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().log("interact Item " + id + " menu " + identifier + " " + opcode + " " + param0 + " " + param1);
	}

	public void useOn(Item target)
	{
		Static.getClient().log("useOn Item " + id + " -> Item " + (target == null ? null : target.getId()));
	}

	public void useOn(TileObject target)
	{
		Static.getClient().log("useOn Item " + id + " -> "
			+ (target == null ? "null" : target.getClass().getSimpleName() + " " + target.getId()));
	}
}
