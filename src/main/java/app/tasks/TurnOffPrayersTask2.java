package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

/**
 * Returns false when no prayer is on and true only after disabling them all; the task runs only in
 * the OUTSIDE region.
 */
@TaskDesc(name = "Turning off prayers", priority = Integer.MAX_VALUE, blocking = true)
public class TurnOffPrayersTask2 extends Task2 {

    @Inject
    public TurnOffPrayersTask2(final BotContext ctx) {
        super(ctx, outsideRegions());
    }

    private static Region[] outsideRegions() {
        final Region[] array = new Region[1];
        array[0] = Region.OUTSIDE;
        return array;
    }

    @Override
    public boolean performAction() {
        if (!Prayers.anyActive()) {
            return false;
        }
        Prayers.disableAll();
        return true;
    }
}
