package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

/**
 * Crafts the pending kinds, the first one first, at the start room's singing bowl.
 */
@TaskDesc(name = "Crafting at the singing bowl", priority = 4, blocking = true)
public class RoomNineStageTask extends GauntletTask
{
	@Inject
	public RoomNineStageTask(TaskContext ctx)
	{
		super(ctx, TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.CREATING_T3_STAFF, TaskCategory.PREPARE_BOSS_FIGHT);
	}

	@Override
	public boolean performAction()
	{
		Player local = Players.getLocal();
		Navigator navigator = context.getNavigator();
		if (local == null || navigator == null || !navigator.getCurrentRoom().isSameRoom(local.getWorldLocation()))
		{
			return false;
		}
		List<EquipKind> pending = context.getPendingList();
		if (pending.isEmpty())
		{
			return false;
		}
		if (Dialog.isViewingOptions())
		{
			Dialog.chooseOption(pending.get(0).getOption());
			return true;
		}
		TileObject bowl = TileObjects.getNearest(object -> GameIds.CRAFTING_OBJECT_IDS.contains(object.getId()));
		if (bowl == null || local.isMoving())
		{
			return false;
		}
		bowl.interact("Sing-crystal");
		return true;
	}
}
