package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

/**
 * Turn off all prayers
 */
@TaskDesc(priority = 10, name = "Turning off prayers")
public class TurnOffPrayersTask extends GauntletTask
{
    private static int[] numbers;
    
    static {
        initNumbers();
    }
    
    @Inject
    public TurnOffPrayersTask(final TaskContext taskContext) {
        super(taskContext, new TaskCategory[] { TaskCategory.FIRST_ROTATION_CREATE, TaskCategory.PREPARE_BOSS_FIGHT, TaskCategory.CREATING_T3_STAFF });
    }
    
    @Override
    public boolean isPaused() {
        return TurnOffPrayersTask.numbers[2] != 0;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    @Override
    public boolean performAction() {
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return TurnOffPrayersTask.numbers[1] != 0;
        }
        if (isZero(context.getNavigator().getCurrentRoom().isSameRoom(local.getWorldLocation()) ? 1 : 0)) {
            return TurnOffPrayersTask.numbers[1] != 0;
        }
        final Prayer[] values = Prayer.values();
        final int length = values.length;
        int i = TurnOffPrayersTask.numbers[1];
        while (isLess(i, length)) {
            final Prayer prayer = values[i];
            if (isTrue(Prayers.isEnabled(prayer) ? 1 : 0)) {
                Prayers.toggle(prayer);
                return TurnOffPrayersTask.numbers[2] != 0;
            }
            ++i;
            if (null != null) {
                return (0x7E ^ 0x70) + (0x36 ^ 0x34) - (0x99 ^ 0x8D) + (0x89 ^ 0x97) > 0;
            }
        }
        return TurnOffPrayersTask.numbers[1] != 0;
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initNumbers() {
        (TurnOffPrayersTask.numbers = new int[4])[0] = "   ".length();
        TurnOffPrayersTask.numbers[1] = (0xa3 ^ 0x9d) & ~(0xbc ^ 0x82);
        TurnOffPrayersTask.numbers[2] = " ".length();
        TurnOffPrayersTask.numbers[3] = "  ".length();
    }
}
