package com.brimelor.community.base;

/**
 * A page that Fork_BaseFm can inflate: its layout and the text of its title bar.
 */
public interface IBaseFragment {
    /**
     * The layout resource that onCreateView inflates.
     */
    int getLayoutId();

    /**
     * A null or empty value keeps the layout's own title text.
     */
    String getTitle();
}
