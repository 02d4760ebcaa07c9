// Stand-in for the game client's plug-in framework (not the real client): asks whether recording may change; a listener may cancel it.
package gg.normetro.client.event;

import lombok.Data;

@Data
public class RecordingChangeRequested
{
	private boolean cancelled;
}
