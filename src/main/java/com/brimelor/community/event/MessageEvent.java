/*
 * Event holding only a message string, which the no-argument constructor leaves null.
 */
package com.brimelor.community.event;

public class MessageEvent {

    public String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public MessageEvent() {}
}
