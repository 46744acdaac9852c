package com.example.pdfreaderandroidclient.thread;

/**
 * Thread subclass whose run has an empty body, so a started instance ends at once.
 */
public class TaskThread extends Thread {


    //region [构造函数]

    public TaskThread(String clientGuid) {
        this.clientGuid = clientGuid;
    }

    /**
     * The one-argument constructor leaves authorizationCode null.
     */
    public TaskThread(String clientGuid, String authorizationCode) {
        this.clientGuid = clientGuid;
        this.authorizationCode = authorizationCode;
    }

    //endregion


    //region [常量 - 变量]

    private String clientGuid;
    private String authorizationCode;

    //endregion


    //region [公共方法]

    @Override
    public void run() {

    }

    //endregion


}
