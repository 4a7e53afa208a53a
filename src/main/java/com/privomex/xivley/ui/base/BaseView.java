package com.privomex.xivley.ui.base;

/**
 * The view side of a screen's contract: the presenter registers itself through setPresenter and
 * reports every failure through showError.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * message can be empty; the classic dashboard then only closes its progress dialog.
     */
    void showError(String message);
}
