package app.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * The gear and vials a run crafts at the singing bowl: the option the bowl offers, the crystal
 * shards it costs and the crystalline and corrupted item ids.
 */
public enum EquipKind
{
	TIER_1_HELM("Crystal helm (basic)", 40, 23886, 23840),
	TIER_1_BODY("Crystal body (basic)", 40, 23889, 23843),
	TIER_1_LEGS("Crystal legs (basic)", 40, 23892, 23846),
	TIER_1_STAFF("Crystal staff (basic)", 20, 23898, 23852),
	TIER_2_STAFF("Crystal staff (attuned)", 60, 23899, 23853),
	TIER_3_STAFF("Crystal staff (perfected)", 0, 23900, 23854),
	TIER_3_BOW("Crystal bow (perfected)", 0, 23903, 23857),
	VIAL("Vial", 10, 23879);

	@Getter
	private final String option;
	@Getter
	private final int shards;
	private final int[] ids;

	EquipKind(String option, int shards, int... ids)
	{
		this.option = option;
		this.shards = shards;
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}

	public List<Integer> getItemIds()
	{
		return Arrays.stream(ids).boxed().collect(Collectors.toList());
	}
}
