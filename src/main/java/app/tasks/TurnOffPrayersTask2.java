/*
 * Runs in the OUTSIDE category and turns off all active prayers. performAction returns false when
 * no prayer is on and true after calling disableAll.
 */
package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = Integer.MAX_VALUE, blocking = true)
public class TurnOffPrayersTask2 extends GauntletTask {

    @Inject
    public TurnOffPrayersTask2(final TaskContext ctx) {
        super(ctx, outsideRegions());
    }

    private static TaskCategory[] outsideRegions() {
        final TaskCategory[] array = new TaskCategory[1];
        array[0] = TaskCategory.OUTSIDE;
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
