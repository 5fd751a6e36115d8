/*
 * Abstract internal frame for heavyweight content. It hands InternalHeavyFrameAdapterChase to the
 * parent constructor in place of the default adapter, and supplies empty activation, deactivation
 * and stop-animation hooks for subclasses to override. isHeavyWeight reports true.
 */
package jp.jalrefen.chase.mainpanel;

/*
 * InternalHeavyFrameChase : an internal frame holding heavyweight components;
 * InternalHeavyFrameAdapterChase calls these hooks around (de)activation.
 */
@SuppressWarnings("serial")
public abstract class InternalHeavyFrameChase extends InternalFrameChase {

	public InternalHeavyFrameChase(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable, new InternalHeavyFrameAdapterChase());
	}

	void aboutTobeActivated() {
	}

	void activated() {
	}

	void aboutTobeDeactivated() {
	}

	void deactivated() {
	}

	void stopAllAnimations() {
	}

	public boolean isHeavyWeight() {
		return true;
	}
}
