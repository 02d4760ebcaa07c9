package app.tasks;

/**
 * The stage of a run; each task acts only in the stages it names.
 */
public enum TaskCategory
{
	OUTSIDE,
	FIRST_ROTATION_EXPLORE,
	FIRST_ROTATION_CREATE,
	DEMI_BOSS_EXPLORE,
	CREATING_T3_STAFF,
	PREPARE_BOSS_FIGHT,
	EXTRA_FOOD_EXPLORE,
	AFK,
	BOSS_FIGHT,
	GIVE_UP
}
