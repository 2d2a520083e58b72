package com.brimelor.community.base;

/**
 * View side of a contract. The presenter hands itself over through setPresenter.
 * Some views receive it untyped instead (their presenters call attachPresenter, bindPresenter or
 * attachView); those views override the matching method and cast.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    /**
     * Empty defaults, so a view that takes the typed presenter overrides only setPresenter.
     */
    default void attachPresenter(Object presenter) {
    }

    default void bindPresenter(Object presenter) {
    }

    default void attachView(Object presenter) {
    }
}
