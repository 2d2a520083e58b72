/*
 * Pairs the view and presenter of the mood publishing screen: the view builds its widgets and
 * image grid and is told about loading and the outcome, while the presenter checks the input and
 * publishes it.
 */
package com.brimelor.community.module.mood.moodissued;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.recycleview.BaseRecyclerAdapter2;

import java.util.List;

public class MoodIssuedContract {



    public interface View2 extends BaseView<Presenter> {
        void initViews();
        BaseRecyclerAdapter2 createImageAdapter();
        void showLoading();
        void hideLoading();
        void onIssued(boolean sucess, String message);
    }

    public interface Presenter {
        void onDetach();
        /**
         * Images are local file paths; address may be empty.
         */
        void publish(String moodId, String content,List<String> images,String address);
    }
}
