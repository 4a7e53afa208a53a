package net.lanlatra.android.view.schedule;

import android.view.ViewTreeObserver;

/**
 * Once the board is laid out, its size is known: the editor is filled in, and outside the
 * tutorial its hints are shown.
 */
class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final AbstractSchedule activity;

	EditorLayoutListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first, so the setup runs once even though layout passes repeat.
		activity.editor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.configureButtons();
		if (!activity.tutorial) {
			activity.showTutorial();
		}
	}
}
