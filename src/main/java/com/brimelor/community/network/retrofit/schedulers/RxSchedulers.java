package com.brimelor.community.network.retrofit.schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 切换取线程的工具类
 */

public class RxSchedulers {

    /**
     * Shared stateless transformer; the argument must be an Observable or the cast throws
     * ClassCastException.
     */
    public static Observable.Transformer threadTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };



}
