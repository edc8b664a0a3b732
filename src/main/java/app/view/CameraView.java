/*
 * A texture view that carries a participant id on top of the rendering behaviour it inherits from
 * MemberListener. Every overridden setter only forwards to the superclass, so any change to them
 * goes there.
 */
package app.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 参会人视频窗口
 * 
 */
public class CameraView extends MemberListener {

	/**
	 * Stays 0 until setParticipantId is called, and nothing in this class reads it for rendering.
	 */
	private int participantId;

	public CameraView(Context context) {
		super(context);
	}

	public int getParticipantId() {
		return participantId;
	}

	@Override
	public void setContent(boolean active) {
		super.setContent(active);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	@Override
	public void setSourceID(String sourceId) {
		super.setSourceID(sourceId);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
