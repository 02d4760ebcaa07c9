package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name="Depositing",priority=25,blocking=true)
public class DepositTask extends GauntletTask
{
	private static int[] ints;

	static
	{
		initInts();
	}

	private static boolean isTrue(int o1)
	{
		return o1 != 0;
	}

	private static boolean isNull(Object o1) {
		return o1 == null;
	}

	private static boolean isZero(int x) {
		return x == 0;
	}

	private static void initInts() {
		ints = new int[6];
		ints[0] = 1;
		ints[1] = 0;
		ints[2] = 27;
		ints[3] = 2;
		ints[4] = 10;
		ints[5] = 36086;
	}

	private static boolean atLeast(int i, int i1) {
		return i >= i1;
	}

	@Inject
	public DepositTask(TaskContext ctx)
	{
		super(ctx, outsideCategory());
	}

	private static TaskCategory[] outsideCategory()
	{
		TaskCategory[] p=new TaskCategory[ints[0]];
		p[ints[1]]=TaskCategory.OUTSIDE;
		return p;
	}

	@Override
	public boolean performAction()
	{
		if (isZero(context.getConfig().deposit()?ints[0]:ints[1])) return ints[1]!=0;
		int free = Inventory.getFreeSlots();
		if (atLeast(free, ints[2])) return ints[1]!=0;

		if (isTrue((!DepositBox.isOpen()) ? ints[1]:ints[0]))
		{
			DepositBox.depositInventory();
			DepositBox.close();
			sleep(ints[0]+ints[0]);
			return ints[0]!=0;
		}

		if (atLeast(free, ints[4])) return ints[1]!=0;

		int[] DEPOSIT_BOX = {
				ints[5]
		};
		TileObject depositBox = TileObjects.getNearest(DEPOSIT_BOX);
		if (isNull(depositBox)) return ints[1]!=0;

		depositBox.interact(ints[1]);
		return ints[0]!=0;
	}
}
