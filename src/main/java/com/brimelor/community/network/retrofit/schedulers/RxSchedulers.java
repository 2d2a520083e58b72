package com.brimelor.community.network.retrofit.schedulers;

import rx.e_2;
import rx.f.c;

/**
 * 切换取线程的工具类
 */

public class RxSchedulers {

    /**
     * Shared stateless transformer; the argument must be an e_2 or the cast throws
     * ClassCastException.
     */
    public static e_2.d threadTransformer = new e_2.d() {
        @Override
        public Object call(Object observable) {
            return ((e_2) observable).g(c.aal()).d(rx.a.b.a_2.WF());
        }
    };



}
