/*
 * Overrides the render request, content flag, layout, source id and visibility methods of
 * OpenGLTextureView, each passing straight to the superclass. Instances come through subclasses
 * such as CameraView or classes in this package.
 */
package app.view;

import android.content.Context;
import android.view.ViewGroup;

import com.valvirex.sdk.otf.OpenGLTextureView;

public class MemberListener extends OpenGLTextureView {

	/**
	 * The protected constructor keeps other packages from creating this view directly.
	 */
	protected MemberListener(Context context) {
		super(context);
	}

	@Override
	public void requestRender() {
		super.requestRender();
	}

	@Override
	public void setContent(boolean active) {
		super.setContent(active);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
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
