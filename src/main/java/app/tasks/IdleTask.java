package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class IdleTask extends GauntletTask
{
    /**
     * Always returns true without acting.
     */
    @Override
    public boolean performAction() {
        return true;
    }
    
    @Inject
    public IdleTask(final TaskContext ctx) {
        super(ctx, TaskCategory.BOSS_FIGHT);
    }
}
