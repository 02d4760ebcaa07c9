/*
 * Runs in the OUTSIDE category. When the config's waitAfterAttempt option is on and
 * Movement.shouldWalk agrees, it walks to a random tile within a fixed rectangle, then sleeps for
 * 100.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking to random tile", priority = 12, blocking = true)
public class WalkToRandomTileTask extends GauntletTask {

    private final RectangularArea area;

    @Override
    public boolean performAction() {
        // Does nothing until the config's waitAfterAttempt check passes.
        if (!context.getConfig().waitAfterAttempt()) {
            return false;
        }
        // When walking is not needed, no move is issued and the method returns false, the same
        // result as when the config check fails.
        if (Movement.shouldWalk()) {
            Movement.walkTo(this.area.getRandomTile());
            sleep(100);
            return true;
        }
        return false;
    }

    private static TaskCategory[] outsideRegions() {
        final TaskCategory[] array = new TaskCategory[1];
        array[0] = TaskCategory.OUTSIDE;
        return array;
    }

    @Inject
    public WalkToRandomTileTask(final TaskContext ctx) {
        super(ctx, outsideRegions());
        // The rectangle is built from two x,y corner pairs plus a final argument of 1, and it is
        // fixed when the task is constructed.
        this.area = new RectangularArea(3027, 6124, 3037, 6125, 1);
    }
}
