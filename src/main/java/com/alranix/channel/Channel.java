package com.alranix.channel;

/**
 * A billing channel that ChannelService chooses among and forwards pay, exit and more to.
 */
public interface Channel {
    void onPay(int payId);

    void onPause();

    void onResume();

    void onExit();

    void onMore();

    int getMobileType();
}
