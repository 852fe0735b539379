/*
 * Runs SingleChatPresenter's send and load bodies on BackgroundExecutor, each task tagged with the
 * same serial key so they execute one at a time in submission order. Built only through create, it
 * assigns sender from SingleMessageSenderSingleton itself so the field is set before any send.
 */
package com.ixnetor.community.mvp.presenter.chat;

import android.content.Context;

import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.helper.SingleMessageSenderSingleton;

import org.androidannotations.api.BackgroundExecutor;

/**
 * @类名:SingleChatPresenterBackground
 * @功能描述:在后台串行执行发送消息和加载记录
 */

public final class SingleChatPresenterBackground extends SingleChatPresenter{
    private Context context;
    private SingleChatPresenterBackground(Context context) {
        super(context);
        this.context = context;
        initSender();
    }
    public static SingleChatPresenterBackground create(Context context) {
        return new SingleChatPresenterBackground(context);
    }

    private void initSender() {
        sender = SingleMessageSenderSingleton.getInstance(context);
    }
    @Override
    public void sendMessage(final BaseMessage message) {
        // A delay of 0 queues the task at once; the serial string is shared with loadRecords.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendMessage", 0, "SingleChatMessageRecordPresenter") {
            @Override
            public void execute() {
                try {
                    SingleChatPresenterBackground.super.sendMessage(message);
                } catch (Throwable throwable) {
                    // A failure in the task is handed to the default uncaught-exception handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    @Override
    public void loadRecords(final String targetId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMessageRecords", 0, "SingleChatMessageRecordPresenter") {
            @Override
            public void execute() {
                try {
                    // Calls the inherited body directly; calling loadRecords here would submit the
                    // task again.
                    SingleChatPresenterBackground.super.loadRecords(targetId);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
